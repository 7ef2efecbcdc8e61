/*
 * Carries a client device's hardware, system, app and push-notification details as one
 * serializable value. Pixel sizes, SDK level and similar numbers are all kept as strings with no
 * parsing or range checks; only the app version code is typed, as an Integer that may be null.
 */
package com.obnonex.entity.user;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, so two devices are
 * equal only when all values match, nulls included.
 */
@Data
public class Device implements Serializable {
    /**
     * 设备唯一码
     */
    private String deviceUUID;
    /**
     * 设备型号
     */
    private String deviceModel;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 系统版本
     */
    private String deviceSysVersion;
    private String deviceSysVersionCode;
    /**
     * 本地化型号
     */
    private String localizedModel;
    private String adIdentifier;
    /**
     * 设备像素宽
     */
    private String deviceWidth;
    /**
     * 设备像素高
     */
    private String deviceHeight;
    /**
     * DeviceImeiOrImsi
     */
    private String deviceImei;
    /**
     * Build.MANUFACTURER
     */
    private String deviceManufacturer;
    /**
     * Build.PRODUCT
     */
    private String deviceProduct;
    /**
     * Build.BRAND
     */
    private String deviceBrand;
    /**
     * Build.BOARD
     */
    private String deviceBoard;
    /**
     * Build.SERIAL
     */
    private String deviceSerial;
    /**
     * Build.VERSION.SDK
     */
    private String deviceSdk;
    /**
     * 应用版本
     */
    private String appVersion;
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 应用版本号
     */
    private Integer appCode;
    /**
     * 推送ID
     */
    private String wkPushId;
    /**
     * 设备推送令牌
     */
    private String deviceToken;
}
