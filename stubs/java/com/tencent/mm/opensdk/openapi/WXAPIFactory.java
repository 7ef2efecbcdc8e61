// Stand-in for WeChat OpenSDK com.tencent.mm.opensdk.openapi.WXAPIFactory: sign-in is "not done"; a share is answered to the app's wxapi.WXEntryActivity
// and a payment to its wxapi.WXPayEntryActivity, both "not done" (cancelled) unless a test's own call (setShared, setPaid) makes them sent or paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {
    static final String RESP_ERR = "wx_resp_errcode", RESP_TYPE = "wx_resp_type";
    private static boolean shared, paid;

    /** Only a test calls this. */
    public static void setShared(boolean isShared) {
        shared = isShared;
    }

    /** Only a test calls this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                boolean pay = req instanceof PayReq;
                if (!pay && (!(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message == null)) return false;
                // Opens the app's own entry activity at once with a fixed answer, where the SDK
                // hands the request to the WeChat app, which answers later.
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(RESP_TYPE, pay ? 5 : 2)
                        .putExtra(RESP_ERR, (pay ? paid : shared) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(RESP_ERR)) return false;
                final int type = intent.getIntExtra(RESP_TYPE, 2);
                BaseResp resp = type == 2 ? new SendMessageToWX.Resp() : new BaseResp() {
                    @Override
                    public int getType() {
                        return type; // 5: a payment's answer
                    }
                };
                resp.errCode = intent.getIntExtra(RESP_ERR, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
