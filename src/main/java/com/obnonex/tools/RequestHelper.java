/*
 * Fills a Device from Build constants, display metrics, AppUtil version data and a random id
 * stored in shared preferences. The same id is returned on every call until the app's data is
 * cleared.
 */
package com.obnonex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obnonex.entity.user.Device;

import java.util.UUID;

/**
 * Describes this device for the server: a per-install id, model, system, screen and app version.
 */
public class RequestHelper {

    /** A random id made on first use and kept in the app's preferences. */
    private static synchronized String deviceUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        // The method is synchronized so that two first calls on different threads can't each
        // create and store a different id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already return
            // the new id to the next call.
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static Device getDevice(Context context) {
        Device device = new Device();
        device.setDeviceUUID(deviceUuid(context));
        device.setDeviceModel(Build.MODEL);
        device.setDeviceName(Build.DEVICE);
        device.setLocalizedModel(Build.MODEL);
        device.setDeviceSysVersion(Build.VERSION.RELEASE);
        // The SDK level is sent both as sysVersionCode and as deviceSdk, as text. The screen size
        // below is also sent as text.
        device.setDeviceSysVersionCode("" + Build.VERSION.SDK_INT);
        device.setDeviceSdk("" + Build.VERSION.SDK_INT);
        device.setDeviceManufacturer(Build.MANUFACTURER);
        device.setDeviceProduct(Build.PRODUCT);
        device.setDeviceBrand(Build.BRAND);
        device.setDeviceBoard(Build.BOARD);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        device.setDeviceWidth("" + dm.widthPixels);
        device.setDeviceHeight("" + dm.heightPixels);
        device.setAppVersion(AppUtil.getVersionName(context));
        device.setAppCode(AppUtil.getVersionCode(context));
        device.setAppName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        return device;
    }
}
