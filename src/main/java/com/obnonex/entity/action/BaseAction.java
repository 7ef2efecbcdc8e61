/*
 * Adds an id, a user id and a time to a Resource target, and equals and hashCode ignore the
 * inherited target fields.
 */
package com.obnonex.entity.action;

import com.obnonex.entity.Resource;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 行为的基础数据类
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class BaseAction extends Resource implements Serializable {


    private String id;
    private long uid;
    private long time;


}
