/*
 * A Lombok @Data bean tying a game id to a discern id, type and step; the STEP_ constants number
 * the steps 0 to 3 as accept, validate user, result and identify.
 */
package com.obnonex.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class DiscernConfig implements Serializable {

    private int id;

    private int gameId;

    private int discernId;

    private int discernType;

    private int step;
    //-------------------------------------------------------------
    //验证步骤：接受认证
    public static final int STEP_ACCEPT = 0;
    //验证步骤：验证身份
    public static final int STEP_VALIDATE_USER = 1;
    //验证步骤：认证结果
    public static final int STEP_RESULT = 2;
    //验证步骤：识别通道
    public static final int STEP_IDENTIFY = 3;
}
