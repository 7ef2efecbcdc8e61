/*
 * Reads five credential strings from a JSON object. A null object is treated as empty, so every
 * field becomes an empty string and never null.
 */
package com.zennora.open.xpay.model;

import org.json.JSONObject;

import lombok.Getter;

/** The merchant's order credentials that come with the pay page. */
@Getter
public class PayOrderInfo {
  private String appid;
  private String channelNo;
  private String openId;
  private String secret;
  private String sessionKey;

  public PayOrderInfo(JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // optString returns an empty string for a missing key, so the getters never return null.
    appid = json.optString("appid");
    channelNo = json.optString("channelNo");
    openId = json.optString("openId");
    secret = json.optString("secret");
    sessionKey = json.optString("sessionKey");
  }
}
