/*
 * Feedback from a user with text, images and a tag. It does not extend Resource, and state holds
 * one of the STATE_ codes.
 */
package com.obnonex.entity.action;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Feedback implements Serializable {

    public static final int STATE_CREATE = 0;
    public static final int STATE_RECEIVE = 1;
    public static final int STATE_FINISH = 2;

    private String id;

    private String content;// 描述内容
    private List<String> imgs; // 图片
    private String tag;// 标签

    private long uid;
    private long time;
    /**
     * Defaults to 0, which is STATE_CREATE.
     */
    private int state;//0 未接收 1收到 2 完成


}
