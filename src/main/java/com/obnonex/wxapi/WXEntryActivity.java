/*
 * Receives WeChat SDK callbacks by passing each incoming intent to IWXAPI.handleIntent, both on
 * creation and on reuse, and closes itself after any request or response. A successful response of
 * type 2 triggers a server call through ApiClient. Any other successful response is read as an
 * authorization result, and its code is broadcast only to this app's own package.
 */
package com.obnonex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cm.common.util.Logger;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleWxIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleWxIntent(intent);
	}
	
	protected void handleWxIntent(Intent intent) {
		IWXAPI api = App.getInstance().getWxApi();
		// Without an API instance the intent is ignored and the activity stays open, because
		// finish is only reached from onReq or onResp.
		if (api != null) {
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Logger.log(this.getClass().getSimpleName(), "onReq");
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Logger.log(this.getClass().getSimpleName(), "onResp");
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED: // 发送被拒绝
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL: // 发送取消
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (2 == baseResp.getType()) {
				requestShare(); // 分享
			} else {
				// The cast relies on every successful response that is not type 2 being a
				// SendAuth.Resp.
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				String code = resp.code;
				
				Intent intent = new Intent();
				intent.setAction("action.wifikey.login");
				intent.putExtra("wifikey_code", code);
				intent.putExtra("login_mode", "weixin");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
			break;
		}
		// Denied, cancelled and unlisted error codes all fall through to here, so the activity
		// finishes after every response.
		finish();
	}
	
	/** 分享到微信 */
	protected void requestShare() {
		ResponseCallback ob = new ResponseCallback() {
			@Override
			public void onError(Throwable error) {
				Logger.log("分享到微信", "错误 -> " + error);
			}
			
			@Override
			public void onSuccess(Object data) {
				if (data == null) {
					Logger.log("分享到微信", "失败");
				}
			}
		};
		// Both callback branches only log: null data is logged as a failure, and non-null data is
		// silent.
		ApiClient.getInstance().notifyEffortByType2(ob, 34);
	}
}
