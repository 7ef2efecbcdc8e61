/*
 * A read action on a target. Duration is a boxed Long that stays null unless set, and equality
 * covers only action and duration.
 */
package com.obnonex.entity.action;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 阅读的数据类
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Read extends BaseAction implements Serializable {

    public static final int ACTION_OPEN = 1;
    public static final int ACTION_CLOSE = 2;

    private int action; // 1 开启 2 关闭
    private Long duration;


}
