// Stand-in for WiFi-Master-Key auth SDK com.lantern.auth.openapi.WkLogin: the WiFi key app is not installed, so sign-in is not done.
package com.lantern.auth.openapi;

import android.app.Activity;

public class WkLogin {
    public static boolean login(Activity activity) {
        return false;
    }
}
