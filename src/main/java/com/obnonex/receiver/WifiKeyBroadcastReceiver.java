/*
 * Receives login, payment and push broadcasts. Login and pay forward their values to an optional
 * Handler as messages 2 and 3. A push id is stored in CacheData. A transfer push has its JSON
 * payload parsed and becomes a system notification whose tap is delivered to
 * NotificationBroadcastReceiver.
 */
package com.obnonex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.CacheData;

import java.util.Map;

public class WifiKeyBroadcastReceiver extends BroadcastReceiver {
	Handler handler = null;

	public WifiKeyBroadcastReceiver(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action.wifikey.login".equals(action)) {
			String wifikeyCode = intent.getStringExtra("wifikey_code");
			String loginMode = intent.getStringExtra("login_mode");

			Bundle bundle = new Bundle();
			bundle.putString("wifikey_code", wifikeyCode);
			bundle.putString("login_mode", loginMode);

			// With no handler, login and pay events are dropped silently instead of throwing.
			if (handler != null) {
				handler.obtainMessage(2, bundle).sendToTarget();
			}
		} else if ("action.wifikey.pay".equals(action)) {
			String wifikeyCode = intent.getStringExtra("wifikey_code");

			if (handler != null) {
				handler.obtainMessage(3, wifikeyCode).sendToTarget();
			}
		} else if ("com.lantern.push.action.GET_PUSH_ID".equals(action)) {
			String pushId = intent.getStringExtra("push_client_id");
			CacheData.getInstance().setPushId(pushId);
		} else if ("com.lantern.push.action.TRANSFER".equals(action)) {
			String pushMsg = intent.getStringExtra("push_msg");
			try {
				// A parse failure, or a field that is not a String (a ClassCastException), is
				// caught and logged, so a malformed push shows nothing.
				Map<?, ?> dataMap = JsonUtil.fromJson(pushMsg, Map.class);
				if (dataMap != null) {
					String title = (String) dataMap.get("title");
					String content = (String)dataMap.get("message");
					String key = (String)dataMap.get("url");
					String coverUrl = (String)dataMap.get("icon");
					showNotification(title,content,key,coverUrl,"notification.click.action.wifikey.transfer");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Returns without notifying when content is null or empty. The url argument travels as the
	 * "cover-url" extra, which NotificationBroadcastReceiver forwards to MainActivity as "key".
	 */
	protected void showNotification(String title , String content , String url, String coverUrl,String action) {
		if (StringUtils.isEmpty(content)) {
			return;
		}
		
		Intent tIntent = new Intent(App.getInstance(), NotificationBroadcastReceiver.class);
		tIntent.setAction(action);
		tIntent.putExtra("cover-url", url);

		// Seconds since the epoch serve as both the PendingIntent request code and the
		// notification id. Two pushes in the same second share one slot: at 5,001 ms and 5,999 ms
		// both give 5. FLAG_UPDATE_CURRENT then overwrites the first one's extras, and notify
		// replaces its notification.
		int requestCode = (int) (System.currentTimeMillis() / 1000);
		// FLAG_IMMUTABLE is added only from API 23, where the constant exists.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), requestCode, tIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));

		Notification notification = new Notification.Builder(App.getInstance()).setContentTitle(title).setContentText(content)
				.setSmallIcon(App.getInstance().getApplicationInfo().icon).setOngoing(false).setContentIntent(pendingIntent)
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(requestCode, notification);
	}
}
