package com.obnonex.entity.app;

import lombok.Data;

@Data
public class ServeState {

    /**
     * 状态:
     * STATE_NORMAL 正常
     * STATE_DISABLE 下架、维护中
     */
    public static final int STATE_NORMAL = 0;
    /**
     * The meaning of time depends on state: next maintenance while 0, next reopening while 1.
     */
    public static final int STATE_DISABLE = 1;

    /**
     * 自增Id
     */
    private int id;

    /**
     * 状态:
     * STATE_NORMAL 正常
     * STATE_DISABLE 下架、维护中
     */
    private int state;

    /**
     * 根据状态来用，如果正常，表示下次维护时间，如果是维护，表示下次开服时间
     */
    private long time;

    /**
     * 标题
     */
    private String title;

    /**
     * 详情
     */
    private String info;

    /**
     * 海报
     */
    private String poster;

}
