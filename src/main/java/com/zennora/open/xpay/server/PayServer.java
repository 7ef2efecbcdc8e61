/*
 * Sends order, ad and settlement requests to the pay backend and hands typed results back. Each
 * public method builds a JSON body and picks a path and a Parser for the answer. request then runs
 * the HTTP call on a new thread and turns a failed status or an exception into an ErrorInfo.
 * deliver posts the outcome to the main looper. A callback gets an ErrorInfo with a null result,
 * or a null error with the parsed result.
 */
package com.zennora.open.xpay.server;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zennora.open.xpay.XPay;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the pay backend for the channel order of a cashier page. Every answer is JSON: {"status":0,"data":...}
 * on success, otherwise {"status":n,"code":"...","msg":"..."}. Callbacks run on the main thread.
 */
public class PayServer {
  private static final PayServer instance = new PayServer();
  /**
   * Bound to the main looper, so every callback runs on the UI thread, whichever worker thread
   * produced it.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public interface PayCallback<T> {
    void onResult(ErrorInfo err, T result);
  }

  private interface Parser<T> {
    T parse(JSONObject answer) throws Exception;
  }

  public static PayServer getInstance() {
    return instance;
  }

  public void requestWeChatPay(String payType, String coinAmount, String payAmount, JSONObject payParams,
      PayCallback<PayReq> callback) {
    // The WeChat parser copies the data fields into the SDK's PayReq, which WeChatManager sends.
    // If data is absent, parse throws, and request reports that as NETWORK_ERROR.
    post("xpay/order/wechat", order(payType, coinAmount, payAmount, payParams), new Parser<PayReq>() {
      @Override
      public PayReq parse(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        PayReq req = new PayReq();
        req.appId = data.optString("appId");
        req.partnerId = data.optString("partnerId");
        req.prepayId = data.optString("prepayId");
        req.packageValue = data.optString("packageValue");
        req.nonceStr = data.optString("nonceStr");
        req.timeStamp = data.optString("timeStamp");
        req.sign = data.optString("sign");
        return req;
      }
    }, callback);
  }

  public void requestAlipay(String payType, String coinAmount, String payAmount, JSONObject payParams,
      PayCallback<String> callback) {
    // Alipay, wallet and coin orders share one body shape and return the data field as a plain
    // string.
    post("xpay/order/alipay", order(payType, coinAmount, payAmount, payParams), DATA, callback);
  }

  public void requestWallet(String payType, String coinAmount, String payAmount, JSONObject payParams,
      PayCallback<String> callback) {
    post("xpay/order/wallet", order(payType, coinAmount, payAmount, payParams), DATA, callback);
  }

  public void requestCoinPay(String payType, String coinAmount, String payAmount, JSONObject payParams,
      PayCallback<String> callback) {
    post("xpay/order/coin", order(payType, coinAmount, payAmount, payParams), DATA, callback);
  }

  /** The answer's data is the ad image as URL-safe Base64. */
  public void requestAdImage(String adId, PayCallback<String> callback) {
    try {
      // adId is URL-encoded into the query, and null becomes an empty id. The body is null, so the
      // GET sends nothing.
      request("GET", "xpay/ad?adId=" + URLEncoder.encode(adId == null ? "" : adId, "UTF-8"), null, DATA, callback);
    } catch (Exception e) {
      // Encoding failures still reach the callback, on the main thread like every other answer.
      deliver(callback, new ErrorInfo("PARAM_ERROR", e.toString()), null);
    }
  }

  /** Settles the coins held for an order that was left unpaid. */
  public void settleCoin(int coinAmount, String openId, String sessionKey, String channelNo, String nonceStr,
      String outTradeId, String appid, String secret, PayCallback<Pair<Boolean, String>> callback) {
    JSONObject body = new JSONObject();
    // The values go into the body as given. An exception from put is swallowed, leaving only the
    // keys added before it.
    try {
      body.put("coinAmount", coinAmount).put("openId", openId).put("sessionKey", sessionKey)
          .put("channelNo", channelNo).put("nonceStr", nonceStr).put("outTradeId", outTradeId)
          .put("appid", appid).put("secret", secret);
    } catch (Exception ignored) {
    }
    post("xpay/coin/settle", body, new Parser<Pair<Boolean, String>>() {
      @Override
      public Pair<Boolean, String> parse(JSONObject answer) {
        // data is read as a boolean, false when absent, and paired with the msg text of the
        // answer.
        return Pair.create(answer.optBoolean("data"), answer.optString("msg"));
      }
    }, callback);
  }

  /**
   * Shared parser that returns the data field as a string, empty when absent.
   */
  private static final Parser<String> DATA = new Parser<String>() {
    @Override
    public String parse(JSONObject answer) {
      return answer.optString("data");
    }
  };

  /**
   * The common order body. payParams is nested whole under its own key, so the backend gets every
   * field the caller put in it.
   */
  private static JSONObject order(String payType, String coinAmount, String payAmount, JSONObject payParams) {
    JSONObject body = new JSONObject();
    try {
      body.put("payType", payType).put("coinAmount", coinAmount).put("payAmount", payAmount)
          .put("payParams", payParams);
    } catch (Exception ignored) {
    }
    return body;
  }

  private <T> void post(String path, JSONObject body, Parser<T> parser, PayCallback<T> callback) {
    request("POST", path, body, parser, callback);
  }

  private <T> void request(final String method, final String path, final JSONObject body, final Parser<T> parser,
      final PayCallback<T> callback) {
    // A fresh thread for each request, with no queue. Calls made at the same time run in parallel,
    // and their callbacks may arrive in any order.
    new Thread(new Runnable() {
      @Override
      public void run() {
        ErrorInfo err = null;
        T result = null;
        try {
          // The base comes from the system property obnonex.backend, or else from the local
          // default. The paths here have no leading slash because the default base ends with one.
          HttpURLConnection conn = (HttpURLConnection) new URL(
              System.getProperty("obnonex.backend", "http://127.0.0.1:8090/") + path).openConnection();
          conn.setRequestMethod(method);
          // 10 s to connect and 15 s for each read. A timeout throws and becomes NETWORK_ERROR.
          conn.setConnectTimeout(10000);
          conn.setReadTimeout(15000);
          // Only POST passes a body. Writing it switches the connection to output and sends the
          // JSON as UTF-8.
          if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
          }
          // For status 400 and above, the error stream is read, so the server's JSON error can
          // still be parsed for its code and msg.
          InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          byte[] buf = new byte[4096];
          // Copies the answer in 4 KB chunks. A null stream leaves the buffer empty.
          for (int n; in != null && (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
          }
          conn.disconnect();
          // An empty answer is parsed as {}. Its status then reads as 0, so an empty answer below
          // 400 counts as success and the parser finds no data.
          JSONObject answer = new JSONObject(bytes.size() == 0 ? "{}" : bytes.toString("UTF-8"));
          // Either an HTTP error or a non-zero status fails. For example, HTTP 200 with
          // {"status":2,"code":"A","msg":"B"} gives ErrorInfo A, B.
          if (conn.getResponseCode() >= 400 || answer.optInt("status") != 0) {
            // Without a code, the HTTP status is used. For example, 502 with an empty body gives
            // code 502 and the default failure message.
            err = new ErrorInfo(answer.optString("code", String.valueOf(conn.getResponseCode())),
                answer.optString("msg", "支付请求失败"));
          } else {
            // An exception from the parser falls through to the catch below, like a network
            // failure.
            result = parser.parse(answer);
          }
        } catch (Exception e) {
          XPay.getInstance().log(-1, path + ": " + e);
          // Every exception, bad JSON included, gets the same code and a generic retry message.
          // The detail goes only to the error log.
          err = new ErrorInfo("NETWORK_ERROR", "网络异常，请稍后重试");
        }
        // Reached exactly once per request, whether it succeeded or failed.
        deliver(callback, err, result);
      }
    }).start();
  }

  private <T> void deliver(final PayCallback<T> callback, final ErrorInfo err, final T result) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        callback.onResult(err, result);
      }
    });
  }
}
