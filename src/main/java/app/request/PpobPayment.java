/*
 * Builds and sends four bill-payment requests that share one payload shape. They differ in the
 * request code under key D0001 and in which arguments fill keys 1101, 0111 and 0110. Each method
 * reads regID from the default shared preferences into a local named uid and collects device
 * details through DeviceInfoProvider. Values are encrypted and encoded through CipherHelper inside
 * one try block, placed in a HashMap, and passed to Api.sendRequestWithProgress with the caller's
 * callback. Keys 1001 and 1011 carry one value encrypted without and with regID, and 1111 carries
 * regID itself encrypted. Device details go under 2020, 2121, 2222 and 1212 in every method.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DeviceInfo;
import com.quasarix.otoreport.library.DeviceInfoProvider;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.HashMap;

/**
 * Abstract, with only static methods. Each call creates its own map and CipherHelper, so nothing
 * is shared between calls.
 */
public abstract class PpobPayment {

    /**
     * Request code 10112.
     */
    public static void payBill(LifecycleOwner owner, String customerId, String productCode, String bpjsClass, String noOfMonth, ApiCallback callback) {
        Context con = com.quasarix.otoreport.network.Api.resolveContext(owner);
        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipher = new CipherHelper();

        // Despite its name, uid holds the regID preference, not uuid. It is the second encrypt
        // argument for key 1011 and is encrypted on its own for key 1111.
        String uid = PreferenceManager.getDefaultSharedPreferences(con).getString("regID", "");

        // device details
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(con);
        String brand = info.deviceManufacturer;
        String model = info.deviceModel;
        String device = info.device;
        String serial = info.serialNumber;

        String enc_cu = "";
        String enc_pi = "";
        String enc_uid = "";
        // values that are empty or not reached are sent as given
        String enc_pc = productCode;
        String enc_cl = bpjsClass;
        String enc_nm = noOfMonth;
        String enc_brand = brand;
        String enc_model = model;
        String enc_device = device;
        String enc_serial = serial;


        try {
            // In this method customerId fills keys 1001 and 1011, while checkBill, buyPrepaid and
            // buyPostpaid put productCode there.
            enc_cu = CipherHelper.encode(cipher.encrypt(customerId, ""));
            enc_pi = CipherHelper.encode(cipher.encrypt(customerId, uid));
            enc_uid = CipherHelper.encode(cipher.encrypt(uid, ""));

            // When null or empty, productCode keeps its original value, null included. bpjsClass
            // and noOfMonth are replaced by empty strings instead, so a null bpjsClass is sent as
            // an empty string under 0111.
            if (productCode != null && !productCode.isEmpty()) {
                enc_pc = CipherHelper.encode(cipher.encrypt(productCode, ""));
            }
            if (bpjsClass != null && !bpjsClass.isEmpty()) {
                enc_cl = CipherHelper.encode(cipher.encrypt(bpjsClass, ""));
            } else {
                enc_cl = "";
            }
            if (noOfMonth != null && !noOfMonth.isEmpty()) {
                enc_nm = CipherHelper.encode(cipher.encrypt(noOfMonth, ""));
            } else {
                enc_nm = "";
            }

            if (brand != null && !brand.isEmpty()) {
                enc_brand = CipherHelper.encode(cipher.encrypt(brand, ""));
            }
            if (model != null && !model.isEmpty()) {
                enc_model = CipherHelper.encode(cipher.encrypt(model, ""));
            }
            if (device != null && !device.isEmpty()) {
                enc_device = CipherHelper.encode(cipher.encrypt(device, ""));
            }
            if (serial != null && !serial.isEmpty()) {
                enc_serial = CipherHelper.encode(cipher.encrypt(serial, ""));
            }

        } catch (Exception e) {
            // If encrypting uid throws, the steps after it never run. In that case 1101 carries
            // productCode unencrypted and 0111 and 0110 carry bpjsClass and noOfMonth as passed.
            Log.e("exxx", "Gagal error", e);
        }

        // For request 10112, key 1101 carries the product code, 0111 the class and 0110 the month
        // count.
        params.put("D0001", "10112");
        params.put("1001", enc_cu);
        params.put("1011", enc_pi);
        params.put("1111", enc_uid);
        params.put("1101", enc_pc);
        params.put("0111", enc_cl);

        params.put("0110", enc_nm);

        // brand
        params.put("2020", enc_brand);
        //model
        params.put("2121", enc_model);
        // device
        params.put("2222", enc_device);
        //serial
        params.put("1212", enc_serial);

        Api.sendRequestWithProgress(owner, 1, params, R.layout.dialog_loading, callback);
    }

    /** Request code 10110. */
    public static void checkBill(LifecycleOwner owner, String productCode, String areaCode, String customerId, String customerPin, ApiCallback callback) {
        // Fills 1001 and 1011 from productCode rather than customerId. areaCode goes to 1101,
        // customerId to 0111 and customerPin to 0110.
        Context con = com.quasarix.otoreport.network.Api.resolveContext(owner);
        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipher = new CipherHelper();

        String uid = PreferenceManager.getDefaultSharedPreferences(con).getString("regID", "");

        // device details
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(con);
        String brand = info.deviceManufacturer;
        String model = info.deviceModel;
        String device = info.device;
        String serial = info.serialNumber;

        String enc_cu = "";
        String enc_pi = "";
        String enc_uid = "";
        // enc_pin starts empty rather than holding customerPin. The PIN therefore leaves either
        // encrypted or as an empty string, even when a failure stops the try block early.
        String enc_pin = "";
        // values that are empty or not reached are sent as given
        String enc_area = areaCode;
        String enc_customer = customerId;
        String enc_brand = brand;
        String enc_model = model;
        String enc_device = device;
        String enc_serial = serial;


        try {
            enc_cu = CipherHelper.encode(cipher.encrypt(productCode, ""));
            enc_pi = CipherHelper.encode(cipher.encrypt(productCode, uid));
            enc_uid = CipherHelper.encode(cipher.encrypt(uid, ""));

            // When null or empty, areaCode passes through unchanged, whereas customerId and
            // customerPin become empty strings.
            if (areaCode != null && !areaCode.isEmpty()) {
                enc_area = CipherHelper.encode(cipher.encrypt(areaCode, ""));
            }
            if (customerId != null && !customerId.isEmpty()) {
                enc_customer = CipherHelper.encode(cipher.encrypt(customerId, ""));
            } else {
                enc_customer = "";
            }
            if (customerPin != null && !customerPin.isEmpty()) {
                enc_pin = CipherHelper.encode(cipher.encrypt(customerPin, ""));
            } else {
                enc_pin = "";
            }

            if (brand != null && !brand.isEmpty()) {
                enc_brand = CipherHelper.encode(cipher.encrypt(brand, ""));
            }
            if (model != null && !model.isEmpty()) {
                enc_model = CipherHelper.encode(cipher.encrypt(model, ""));
            }
            if (device != null && !device.isEmpty()) {
                enc_device = CipherHelper.encode(cipher.encrypt(device, ""));
            }
            if (serial != null && !serial.isEmpty()) {
                enc_serial = CipherHelper.encode(cipher.encrypt(serial, ""));
            }

        } catch (Exception e) {
            // The failure is only logged; the map below is filled with whatever the variables hold
            // at this point.
            Log.e("exxx", "Gagal error", e);
        }

        params.put("D0001", "10110");
        params.put("1001", enc_cu);
        params.put("1011", enc_pi);
        params.put("1111", enc_uid);
        params.put("1101", enc_area);
        params.put("0111", enc_customer);

        params.put("0110", enc_pin);

        // brand
        params.put("2020", enc_brand);
        //model
        params.put("2121", enc_model);
        // device
        params.put("2222", enc_device);
        //serial
        params.put("1212", enc_serial);

        Api.sendRequestWithProgress(owner, 1, params, R.layout.dialog_loading, callback);
    }

    /**
     * Request code 10111.
     */
    public static void buyPrepaid(LifecycleOwner owner, String productCode, String customerId, String nominal, String customerPin, ApiCallback callback) {
        // Uses the same key layout as checkBill, with customerId under 1101, nominal under 0111
        // and customerPin under 0110, sent as request 10111.
        Context con = com.quasarix.otoreport.network.Api.resolveContext(owner);
        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipher = new CipherHelper();

        String uid = PreferenceManager.getDefaultSharedPreferences(con).getString("regID", "");

        // device details
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(con);
        String brand = info.deviceManufacturer;
        String model = info.deviceModel;
        String device = info.device;
        String serial = info.serialNumber;

        String enc_cu = "";
        String enc_pi = "";
        String enc_uid = "";
        // As in checkBill, the PIN starts empty, so it is sent only in encrypted form or as an
        // empty string.
        String enc_pin = "";
        // values that are empty or not reached are sent as given
        String enc_customer = customerId;
        String enc_nom = nominal;
        String enc_brand = brand;
        String enc_model = model;
        String enc_device = device;
        String enc_serial = serial;


        try {
            enc_cu = CipherHelper.encode(cipher.encrypt(productCode, ""));
            enc_pi = CipherHelper.encode(cipher.encrypt(productCode, uid));
            enc_uid = CipherHelper.encode(cipher.encrypt(uid, ""));

            // When null or empty, customerId keeps its original value, null included. nominal and
            // customerPin are replaced by empty strings instead, so a null nominal is sent as an
            // empty string under 0111.
            if (customerId != null && !customerId.isEmpty()) {
                enc_customer = CipherHelper.encode(cipher.encrypt(customerId, ""));
            }
            if (nominal != null && !nominal.isEmpty()) {
                enc_nom = CipherHelper.encode(cipher.encrypt(nominal, ""));
            } else {
                enc_nom = "";
            }
            if (customerPin != null && !customerPin.isEmpty()) {
                enc_pin = CipherHelper.encode(cipher.encrypt(customerPin, ""));
            } else {
                enc_pin = "";
            }

            if (brand != null && !brand.isEmpty()) {
                enc_brand = CipherHelper.encode(cipher.encrypt(brand, ""));
            }
            if (model != null && !model.isEmpty()) {
                enc_model = CipherHelper.encode(cipher.encrypt(model, ""));
            }
            if (device != null && !device.isEmpty()) {
                enc_device = CipherHelper.encode(cipher.encrypt(device, ""));
            }
            if (serial != null && !serial.isEmpty()) {
                enc_serial = CipherHelper.encode(cipher.encrypt(serial, ""));
            }

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        // The D0001 code is the only difference between this payload and the one buyPostpaid
        // builds from the same arguments.
        params.put("D0001", "10111");
        params.put("1001", enc_cu);
        params.put("1011", enc_pi);
        params.put("1111", enc_uid);
        params.put("1101", enc_customer);
        params.put("0111", enc_nom);

        params.put("0110", enc_pin);

        // brand
        params.put("2020", enc_brand);
        //model
        params.put("2121", enc_model);
        // device
        params.put("2222", enc_device);
        //serial
        params.put("1212", enc_serial);

        Api.sendRequestWithProgress(owner, 1, params, R.layout.dialog_loading, callback);
    }

    /**
     * Same payload as buyPrepaid, sent with request code 10109.
     */
    public static void buyPostpaid(LifecycleOwner owner, String productCode, String customerId, String nominal, String customerPin, ApiCallback callback) {
        // Builds the same map as buyPrepaid for the same arguments, except for the D0001 value
        // 10109. A key or encryption change made in only one of the two leaves their payloads out
        // of step.
        Context con = com.quasarix.otoreport.network.Api.resolveContext(owner);
        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipher = new CipherHelper();

        String uid = PreferenceManager.getDefaultSharedPreferences(con).getString("regID", "");

        // device details
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(con);
        String brand = info.deviceManufacturer;
        String model = info.deviceModel;
        String device = info.device;
        String serial = info.serialNumber;

        String enc_cu = "";
        String enc_pi = "";
        String enc_uid = "";
        String enc_pin = "";
        // values that are empty or not reached are sent as given
        String enc_customer = customerId;
        String enc_nom = nominal;
        String enc_brand = brand;
        String enc_model = model;
        String enc_device = device;
        String enc_serial = serial;


        try {
            // As in checkBill and buyPrepaid, productCode rather than customerId fills keys 1001
            // and 1011.
            enc_cu = CipherHelper.encode(cipher.encrypt(productCode, ""));
            enc_pi = CipherHelper.encode(cipher.encrypt(productCode, uid));
            enc_uid = CipherHelper.encode(cipher.encrypt(uid, ""));

            if (customerId != null && !customerId.isEmpty()) {
                enc_customer = CipherHelper.encode(cipher.encrypt(customerId, ""));
            }
            if (nominal != null && !nominal.isEmpty()) {
                enc_nom = CipherHelper.encode(cipher.encrypt(nominal, ""));
            } else {
                enc_nom = "";
            }
            if (customerPin != null && !customerPin.isEmpty()) {
                enc_pin = CipherHelper.encode(cipher.encrypt(customerPin, ""));
            } else {
                enc_pin = "";
            }

            if (brand != null && !brand.isEmpty()) {
                enc_brand = CipherHelper.encode(cipher.encrypt(brand, ""));
            }
            if (model != null && !model.isEmpty()) {
                enc_model = CipherHelper.encode(cipher.encrypt(model, ""));
            }
            if (device != null && !device.isEmpty()) {
                enc_device = CipherHelper.encode(cipher.encrypt(device, ""));
            }
            if (serial != null && !serial.isEmpty()) {
                enc_serial = CipherHelper.encode(cipher.encrypt(serial, ""));
            }

        } catch (Exception e) {
            // Errors are logged and the request still goes out with the values set before the
            // failure.
            Log.e("exxx", "Gagal error", e);
        }

        params.put("D0001", "10109");
        params.put("1001", enc_cu);
        params.put("1011", enc_pi);
        params.put("1111", enc_uid);
        params.put("1101", enc_customer);
        params.put("0111", enc_nom);

        params.put("0110", enc_pin);

        // brand
        params.put("2020", enc_brand);
        //model
        params.put("2121", enc_model);
        // device
        params.put("2222", enc_device);
        //serial
        params.put("1212", enc_serial);

        // Like the other three methods, this returns nothing; the result reaches the caller only
        // through the callback.
        Api.sendRequestWithProgress(owner, 1, params, R.layout.dialog_loading, callback);
    }
}
