/*
 * Parses the cashier page JSON into public display fields and into private order details that are
 * read through the Lombok getters. Parsing is lenient. A null or malformed string leaves every
 * field at its default, and each missing key falls back to the optX default or to the explicit
 * default given here.
 */
package com.zennora.open.xpay.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/** The cashier page parsed from its JSON ("payPageResp"); payParams is that whole JSON, sent back with every pay request. */
@Getter
public class PayPageInfo {
  /**
   * Amount in hundredths of the currency unit; it is also used to build the default price text.
   */
  public int amountFen;
  public List<Integer> channelTypes = new ArrayList<Integer>();
  public JSONObject payParams = new JSONObject();
  public String priceText;
  public String productName;
  public int timeoutMinutes;

  private String outTradeId;
  private String nonceStr;
  private String payType;
  private int channelStyle;
  private boolean xCoinEnabled;
  private int availableXCoinCount;
  private String xCoinRate;
  private String coinAmountStr;
  private String mixedCoinAmount;
  private String feedback;
  private boolean adEnabled;
  private String adId;
  private String adPosition;
  /**
   * Starts as an all-empty PayOrderInfo, so getOrderInfo never returns null, even when parsing
   * stops early.
   */
  private PayOrderInfo orderInfo = new PayOrderInfo(null);

  public PayPageInfo(String payPageResp) {
    // Null input keeps the defaults: an empty channel list, an empty payParams, null texts and
    // zero amounts.
    if (payPageResp == null) {
      return;
    }
    try {
      payParams = new JSONObject(payPageResp);
    } catch (JSONException e) {
      // Malformed JSON stops here too. The assignment above never ran, so payParams keeps its
      // fresh empty object.
      return;
    }
    JSONObject o = payParams;
    amountFen = o.optInt("amountFen");
    JSONArray channels = o.optJSONArray("channelTypes");
    // A missing channelTypes array leaves the list empty. Entries that are not numbers become 0
    // through optInt.
    for (int i = 0; channels != null && i < channels.length(); i++) {
      channelTypes.add(channels.optInt(i));
    }
    // Without priceText, the amount is formatted instead. For example, amountFen 1999 gives 1999 /
    // 100.0 = 19.99, shown as ¥19.99.
    priceText = o.optString("priceText", String.format("¥%.2f", amountFen / 100.0));
    productName = o.optString("productName");
    // The timeout is 15 minutes when the key is absent. payType defaults to cash in the same way
    // just below.
    timeoutMinutes = o.optInt("timeoutMinutes", 15);
    outTradeId = o.optString("outTradeId");
    nonceStr = o.optString("nonceStr");
    payType = o.optString("payType", "cash");
    channelStyle = o.optInt("channelStyle");
    xCoinEnabled = o.optBoolean("xCoinEnabled");
    availableXCoinCount = o.optInt("availableXCoinCount");
    // The default is null rather than empty, so callers can test whether the key was present.
    // hasFeedback relies on the same rule for feedback.
    xCoinRate = o.optString("xCoinRate", null);
    coinAmountStr = o.optString("coinAmount", "0");
    mixedCoinAmount = o.optString("mixedCoinAmount", "0");
    feedback = o.optString("feedback", null);
    adEnabled = o.optBoolean("adEnabled");
    adId = o.optString("adId");
    adPosition = o.optString("adPosition");
    orderInfo = new PayOrderInfo(o.optJSONObject("orderInfo"));
  }

  public boolean hasFeedback() {
    return feedback != null;
  }
}
