/*
 * A report on a target with a reason code, a state, text and images.
 */
package com.obnonex.entity.action;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * With no callSuper given, Lombok equality compares only the fields declared in this class.
 */
@Data
public class Report extends BaseAction implements Serializable {


    public static final int TYPE_AD_CHEAT = 0;
    public static final int TYPE_SEX = 1;
    public static final int TYPE_VIOLENT = 2;
    public static final int TYPE_POLITY_OPPOSE = 3;
    public static final int TYPE_OTHER = 4;
    public static final int TYPE_PLEAD = 5;
    public static final int TYPE_FEEDBACK = 6;


    public static final int STATE_SUBMIT = 0;
    public static final int STATE_PROCESS = 1;


    /**
     * One of the TYPE_ constants, from 0 to 6.
     */
    private int type;
    /**
     * Defaults to 0, which is STATE_SUBMIT.
     */
    private int state;
    private String content;
    private List<String> imgs;


}
