/*
 * Builds two account requests and sends them to the server. Each method reads regID, and
 * submitAccount also the stored uuid, from the default shared preferences. It reads manufacturer,
 * model, device and serial from DeviceInfoProvider. It runs each value through
 * CipherHelper.encrypt and then encode, and puts the results in a HashMap under numeric-string
 * keys. The map goes to Api.sendRequestWithProgress along with the caller's callback. Both methods
 * share keys 1001, 1011, 1111 and the device keys 2020, 2121, 2222 and 1212, but they use
 * different request-type entries. No state is kept between calls, since everything comes from
 * preferences, device details and arguments.
 */
package app.request;

import android.content.Context;
import android.content.SharedPreferences;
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
 * Declared abstract and holds only static methods, so callers use it without creating an instance.
 */
public abstract class AccountRequest {

    /**
     * Sends request q1001 with the customer id, image code, class name and the stored
     * uuid, each encrypted with the registration id.
     */
    public static void submitAccount(LifecycleOwner owner, String customerId, String image_code, String class_name,
            ApiCallback callback) {

        // The Context is resolved from the lifecycle owner first, because both the preference
        // reads and the device details below need it.
        Context con = com.quasarix.otoreport.network.Api.resolveContext(owner);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        // regID and uuid default to empty strings when absent, so the isEmpty check on uid below
        // never meets null. regID is used as the second encrypt argument for customer-bound
        // fields, and it is also encrypted on its own for key 1111.
        String regID = prefs.getString("regID", "");
        String uid = prefs.getString("uuid", "");

        // device details
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(con);
        String brand = info.deviceManufacturer;
        String model = info.deviceModel;
        String device = info.device;
        String serial = info.serialNumber;

        HashMap<String, String> params = new HashMap<>();
        String enc_cu = "";
        String enc_pi = "";
        String enc_uid = "";
        // values that are empty or not reached are sent as given
        String enc_image = image_code;
        String enc_class_name = class_name;

        String enc_brand = brand;
        String enc_model = model;
        String enc_device = device;
        String enc_serial = serial;

        CipherHelper cipher = new CipherHelper();

        try {
            // The customer id is encrypted twice: without regID for key 1001 and with regID for
            // key 1011. The server receives both forms.
            enc_cu = CipherHelper.encode(cipher.encrypt(customerId, ""));
            enc_pi = CipherHelper.encode(cipher.encrypt(customerId, regID));
            enc_uid = CipherHelper.encode(cipher.encrypt(regID, ""));
            // image_code is encrypted without the null or empty check that class_name gets. If
            // this call throws, every later step is skipped, and class name, uuid and device
            // fields keep their initial form.
            enc_image = CipherHelper.encode(cipher.encrypt(image_code, regID));
            if(class_name != null && !class_name.isEmpty()) {
                enc_class_name = CipherHelper.encode(cipher.encrypt(class_name, regID));
            }
            // The stored uuid is overwritten in place. Key uuid therefore carries the encrypted
            // value when one was stored, and an empty string otherwise.
            if (!uid.isEmpty()) {
                uid = CipherHelper.encode(cipher.encrypt(uid, regID));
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
            // A failure is only logged, and the request below is still built and sent with
            // whatever values were set before it.
            Log.e("exxx", "Gagal error", e);
        }
        // Key D0001 selects request q1001 here, whereas checkAccount uses key G0001 with Q1001.
        params.put("D0001", "q1001");
        params.put("1001", enc_cu);
        params.put("1011", enc_pi);
        params.put("0101", enc_image);
        params.put("1101", enc_class_name);
        params.put("uuid", uid);
        params.put("1111", enc_uid);

        // brand
        params.put("2020", enc_brand);
        //model
        params.put("2121", enc_model);
        // device
        params.put("2222", enc_device);
        //serial
        params.put("1212", enc_serial);

        // The response is handled only through the caller's callback; this method returns nothing.
        Api.sendRequestWithProgress(owner, 1, params, R.layout.dialog_loading, callback);
    }

    /**
     * Sends request Q1001 with the customer id in both encrypted forms, the encrypted regID and
     * the device details. Unlike submitAccount, it sends no image code, class name or uuid.
     */
    public static void checkAccount(LifecycleOwner owner, String customerId, ApiCallback callback) {

        Context con = com.quasarix.otoreport.network.Api.resolveContext(owner);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        String regID = prefs.getString("regID", "");

        HashMap<String, String> params = new HashMap<>();
        String enc_cu = "";
        String enc_pi = "";
        String enc_uid = "";

        // device details
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(con);
        String brand = info.deviceManufacturer;
        String model = info.deviceModel;
        String device = info.device;
        String serial = info.serialNumber;

        // values that are empty or not reached are sent as given
        String enc_brand = brand;
        String enc_model = model;
        String enc_device = device;
        String enc_serial = serial;

        CipherHelper cipher = new CipherHelper();

        try {
            enc_cu = CipherHelper.encode(cipher.encrypt(customerId, ""));
            enc_pi = CipherHelper.encode(cipher.encrypt(customerId, regID));
            enc_uid = CipherHelper.encode(cipher.encrypt(regID, ""));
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
        params.put("G0001", "Q1001");
        params.put("1001", enc_cu);
        params.put("1011", enc_pi);
        params.put("1111", enc_uid);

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
}
