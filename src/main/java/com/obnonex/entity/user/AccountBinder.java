/*
 * Serializable record that links an account identifier to a uid, with a type code, credentials and
 * device details.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class AccountBinder implements Serializable {
    public static final int TYPE_PHONE  = 0;
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_WIFI   = 2;

    private String unionId;
    /**
     * Boxed Long, so it can be null, unlike the primitive time and type.
     */
    private Long uid;
    private long time;
    private int type;

    private String password;

    private String clientId;
    private String deviceId;
}
