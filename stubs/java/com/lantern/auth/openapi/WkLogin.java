// Stand-in for WiFi-Master-Key auth SDK com.lantern.auth.openapi.WkLogin: the WiFi key app is not installed, so sign-in is not done; the answer comes back through the app's callback activity.
package com.lantern.auth.openapi;

import android.app.Activity;
import android.content.Intent;

public class WkLogin {
    public static boolean login(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.melrizo.WkLocalActivity")
                .putExtra("what", "login").putExtra("retcode", -1).putExtra("retmsg", "not done"));
        return false;
    }
}
