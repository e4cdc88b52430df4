package com.beltavo.zhyl.staff;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Application: keeps the instance for get() and the device MAC used in request signs.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Wi-Fi MAC address, or a fixed placeholder when none can be read.
     */
    public String macAddress;

    public static MyApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        macAddress = readMacAddress();
    }

    private String readMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                return info.getMacAddress();
            }
        } catch (SecurityException e) {
            // ACCESS_WIFI_STATE not granted: use the placeholder below.
        }
        return "02:00:00:00:00:00";
    }
}
