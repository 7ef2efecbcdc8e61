// Stand-in for WiFi-Master-Key auth SDK com.lantern.auth.stub.WkSDKResp: the login/pay answer carried in the callback intent's extras.
package com.lantern.auth.stub;

import android.content.Intent;

public class WkSDKResp {
    public String mWhat;
    public int mRetCode;
    public String mRetMsg;
    public String mData;

    public static WkSDKResp decode(Intent intent) {
        if (intent == null || !intent.hasExtra("what")) {
            return null;
        }
        WkSDKResp resp = new WkSDKResp();
        resp.mWhat = intent.getStringExtra("what");
        resp.mRetCode = intent.getIntExtra("retcode", -1);
        resp.mRetMsg = intent.getStringExtra("retmsg");
        resp.mData = intent.getStringExtra("data");
        return resp;
    }
}
