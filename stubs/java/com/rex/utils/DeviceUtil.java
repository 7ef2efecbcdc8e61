// Stand-in for com.rex.utils.DeviceUtil (device helpers).
package com.rex.utils;

import android.content.Context;

public class DeviceUtil {
	public static String getPackageName(Context context) { return context.getPackageName(); }
}
