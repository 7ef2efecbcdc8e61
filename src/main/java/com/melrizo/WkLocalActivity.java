/*
 * Receives login and pay results delivered by intent, decodes them with WkSDKResp.decode, and
 * rebroadcasts them to this app's own package. handleIntent posts a Message to messageHandler,
 * where what 0 means success and 1 means failure, and arg1 0 means login and 1 means pay. The
 * handler then calls sendResultBroadcast and finishes the activity. onDestroy drops any messages
 * still queued.
 */
package com.melrizo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lantern.auth.stub.WkSDKResp;

/**
 * 登录与支付的外部回调
 */
public class WkLocalActivity extends Activity {

    // handle callback message when login/pay succeeded or failed.
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    int feature = msg.arg1;
                    // On success the message object is turned into a string; for pay it is
                    // mRetCode 0, so data becomes "0".
                    String data = "" + msg.obj;
                    sendResultBroadcast(feature, data);
                    finish();
                    break;
                }

                case 1: {
                    int feature = msg.arg1;
                    // Failure broadcasts an empty code, and the mRetMsg carried in msg.obj is not
                    // forwarded.
                    sendResultBroadcast(feature, "");
                    finish();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest result when the running activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing queued messages stops the handler from broadcasting or calling finish after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void handleIntent(Intent intent) {
        // 从intent中解析出WkSDKResp对象
        WkSDKResp decode = WkSDKResp.decode(intent);
        if (decode == null) {
            Log.i("WkSDKResp", "decode is null");
            return;
        }

        Log.i("WkSDKResp", "feature = " + decode.mWhat);

        // 对应login
        if ("login".equals(decode.mWhat)) {
            // decode.mData即为票据
            String authCode = decode.mData;
            // A null code, or one of 10 characters or fewer, is treated as a login failure.
            if (authCode != null && authCode.length() > 10) {
                Message.obtain(messageHandler, 0, 0, 0, authCode).sendToTarget();
            } else {
                // 登录失败
                Message.obtain(messageHandler, 1, 0, 0, decode.mRetMsg).sendToTarget();
            }
        }

        // 对应pay
        else if ("pay".equals(decode.mWhat)) {
            // 支付成功
            if (decode.mRetCode == 0) {
                Message.obtain(messageHandler, 0, 1, 0, decode.mRetCode).sendToTarget();
            }
            // 支付失败
            else {
                Message.obtain(messageHandler, 1, 1, 0, decode.mRetMsg).sendToTarget();
            }
        }
    }

    // 发送结果广播
    public void sendResultBroadcast(int feature, String data) {
        Intent intent = new Intent();
        // A feature other than 0 or 1 sends an intent with no action set.
        if (feature == 0) {
            intent.setAction("action.wifikey.login");
        } else if (1 == feature) {
            intent.setAction("action.wifikey.pay");
        }
        intent.putExtra("wifikey_code", data);
        intent.putExtra("login_mode", "");
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
