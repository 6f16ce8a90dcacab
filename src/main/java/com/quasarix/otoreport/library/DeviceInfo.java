package com.quasarix.otoreport.library;

/** What the request senders tell the server about this device (filled by DeviceInfoProvider). */
public class DeviceInfo {
    public String androidId;
    public String deviceModel;
    public String deviceManufacturer;
    public String device;
    public String productId;
    public String serialNumber;
    public String osVersion;
    public String versionName;
    public String versionCode;
    public String bluetoothMac;
    public String wifiMac;
    public String platform;
    public String deviceInfo;
    public String ispInfo;
    public String locInfo;
    public String imsi;
}
