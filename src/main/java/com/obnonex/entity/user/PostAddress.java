/*
 * Holds one shipping address record, keyed by a string id and tied to its owner through uid. The
 * default flag, uid and time are primitive longs, so unset values read as zero rather than null.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户收货地址表
 */
@Data
public class PostAddress implements Serializable {
    private String id;
    /**
     * 收货地址
     */
    private String content;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 用户名字
     */
    private String userName;
    /**
     * 邮政编码
     */
    private String postCode;
    /**
     * 备注
     */
    private String remark;
    /**
     * 是否是默认地址
     */
    private long defaultAddress;
    /**
     * 用户编号
     */
    private long uid;
    /**
     * 添加时间
     */
    private long time;
}
