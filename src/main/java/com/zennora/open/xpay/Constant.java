/*
 * Maps pay-type codes to the channel names that the result screen shows.
 */
package com.zennora.open.xpay;

public class Constant {
  /** Channel name of a pay type (0 coin, 1 WeChat, 2 Alipay, 3 wallet); also the ad position shown under that channel. */
  public static String getUsePayString(int payType) {
    switch (payType) {
      case 0:
        return "coin";
      case 1:
        return "weixin";
      case 2:
        return "alipay";
      case 3:
        return "wifi";
      // Any other code, negatives included, gives an empty string, so the label shows blank.
      default:
        return "";
    }
  }
}
