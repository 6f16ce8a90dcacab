/*
 * Gathers build, package, settings and telephony values into a new DeviceInfo on each call. Values
 * that can be missing or refused become "" or Build.UNKNOWN instead of an exception or null, so
 * callers get a filled object. The Wi-Fi field is always "".
 */
package com.quasarix.otoreport.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** Reads the device values that the request senders put into slots 2020/2121/2222/1212. */
public class DeviceInfoProvider {

    /**
     * The annotation only silences lint. Permission checks still happen at runtime, which is why
     * the serial and subscriber-id reads sit in try blocks.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        // Objects.toString turns a null setting into "", as it does for the Bluetooth address
        // below.
        info.androidId = java.util.Objects.toString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "");
        info.deviceModel = Build.MODEL;
        info.deviceManufacturer = Build.MANUFACTURER;
        info.device = Build.DEVICE;
        info.productId = Build.PRODUCT;
        info.osVersion = Build.VERSION.RELEASE;
        info.platform = "Android " + Build.VERSION.SDK_INT;
        info.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
        info.locInfo = Locale.getDefault().toString();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.versionName = java.util.Objects.toString(pi.versionName, "");
            info.versionCode = String.valueOf(pi.versionCode);
        } catch (Exception e) {
            info.versionName = "";
            info.versionCode = "";
        }
        // Serial, MAC addresses and the subscriber id are hidden from apps on current Android:
        // what the system answers (or "") is sent.
        try {
            info.serialNumber = Build.getSerial();
        } catch (Exception e) {
            info.serialNumber = Build.UNKNOWN;
        }
        info.bluetoothMac = java.util.Objects.toString(Settings.Secure.getString(context.getContentResolver(), "bluetooth_address"), "");
        info.wifiMac = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the ISP field is "" rather than null.
        info.ispInfo = tm != null ? tm.getNetworkOperatorName() : "";
        try {
            info.imsi = tm != null ? tm.getSubscriberId() : "";
        } catch (Exception e) {
            info.imsi = "";
        }
        return info;
    }
}
