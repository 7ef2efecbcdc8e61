/*
 * Routes notification taps and a few system broadcasts. Each tap action starts MainActivity from
 * the application context, with an "ation" extra naming the target and sometimes a bundle or a
 * key. Boot, screen-on and user-present broadcasts are only logged. Notifications built by
 * WifiKeyBroadcastReceiver send their taps here with the wifikey transfer action.
 */
package com.obnonex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.MainActivity;
import com.obnonex.data.DataUtils;
import cm.common.util.Logger;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every comparison puts the literal first, so a null action matches no branch instead of
		// throwing.
		String action = intent.getAction();
		if ("notification.click.action.app".equals(action)) {
			DataUtils.launchApp(context, context.getPackageName(), false);
		} else if ("notification.click.action.car.join".equals(action)) {
			Intent tIntent = new Intent(App.getInstance(), MainActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
			// context, not an activity. SINGLE_TOP lets a MainActivity already on top receive the
			// extras instead of a new copy being stacked.
			tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			tIntent.putExtra("ation", "notification.action.goto.car.auto");
			App.getInstance().startActivity(tIntent);
		} else if ("notification.click.action.main.message".equals(action)) {
			Bundle bundle = intent.getBundleExtra(Bundle.class.getName());
			Intent tIntent = new Intent(App.getInstance(), MainActivity.class);
			tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			tIntent.putExtra("ation", "notification.click.action.main.message");
			tIntent.putExtra(Bundle.class.getName(), bundle);
			App.getInstance().startActivity(tIntent);
		}else if("notification.click.action.auction.logger".equals(action)){
			Intent tIntent = new Intent(App.getInstance(), MainActivity.class);
			tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			tIntent.putExtra("ation", "notification.click.action.auction.logger");
			App.getInstance().startActivity(tIntent);
		}else if("notification.click.action.wifikey.transfer".equals(action)){
			// The value is whatever the sender stored under "cover-url". It is forwarded as "key",
			// and nothing is launched when it is null or empty.
			String url = intent.getStringExtra("cover-url");
			if(!StringUtils.isEmpty(url)){
				Intent tIntent = new Intent(App.getInstance(), MainActivity.class);
				tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				tIntent.putExtra("ation", "main.goto.view");
				tIntent.putExtra("key", url);
				App.getInstance().startActivity(tIntent);
			}
		}else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			Logger.debug(getClass().getSimpleName(), action + "");
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			Logger.debug(getClass().getSimpleName(), action + "");
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			Logger.debug(getClass().getSimpleName(), action + "");
		}
	}
}
