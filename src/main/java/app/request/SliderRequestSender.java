/*
 * Sends a slider request built from an image title, a slider value and the device's Android ID,
 * model, manufacturer and OS version. imgtitle is encrypted once with an empty key and once with
 * the stored regID, and regID is encrypted with an empty key. The constant "sldr2" and, when
 * non-empty, intslider are encrypted with regID. Each result is encoded by CipherHelper.encode,
 * placed in a HashMap under fixed keys and sent by Api.sendRequest with callback, without the
 * loading layout the other senders pass.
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

import java.util.HashMap;

public abstract class SliderRequestSender {
    public static void send(LifecycleOwner lifecycleOwner, String imgtitle, String intslider, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);

        // Ambil regid user dari sharedpreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");  // Default "" jika tidak ditemukan

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        // Persiapkan data deviceinfo
        String KeyF = deviceInfo.androidId;
        String KeyC2 = deviceInfo.deviceModel;
        String KeyC3 = deviceInfo.deviceManufacturer;
        String KeyC4 = deviceInfo.osVersion;

        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        String locb = "", locv = "", key = "";
        // sldrkey and jnsslider start with their plain values, so they are sent unencrypted if
        // encryption throws before reaching them.
        String sldrkey = "sldr2", imgkey = "", jnsslider = intslider;

        try {
            locb = CipherHelper.encode(cipherHelper.encrypt(imgtitle, ""));
            locv = CipherHelper.encode(cipherHelper.encrypt(imgtitle, regid));
            key = CipherHelper.encode(cipherHelper.encrypt(regid, ""));
            sldrkey = CipherHelper.encode(cipherHelper.encrypt("sldr2", regid));
            imgkey = "";

            if (!"".isEmpty()) {
                imgkey = CipherHelper.encode(cipherHelper.encrypt("", regid));
            }

            // An empty intslider is sent as-is. A null one throws here, and since the catch only
            // logs, the device fields that follow are then sent in plain form.
            if (!intslider.isEmpty()) {
                jnsslider = CipherHelper.encode(cipherHelper.encrypt(intslider, regid));
            }

            // Enkripsi jika ada
            if(KeyF != null && !KeyF.isEmpty()){
                KeyF = CipherHelper.encode(cipherHelper.encrypt(KeyF, ""));
            }
            if(KeyC2 != null && !KeyC2.isEmpty()){
                KeyC2 = CipherHelper.encode(cipherHelper.encrypt(KeyC2, ""));
            }
            if(KeyC3 != null && !KeyC3.isEmpty()){
                KeyC3 = CipherHelper.encode(cipherHelper.encrypt(KeyC3, ""));
            }
            if(KeyC4 != null && !KeyC4.isEmpty()){
                KeyC4 = CipherHelper.encode(cipherHelper.encrypt(KeyC4, ""));
            }
        }catch (Exception e){
            Log.e("exxx", "Gagal error", e);
        }

        map.put("G0001", "H1001");
        map.put("1001", locb);
        map.put("1011", locv);
        map.put("1101", sldrkey);
        // Keys "1110" and "0100" are sent with constant empty values.
        map.put("1110", "");
        map.put("0010", imgkey);
        map.put("0110", jnsslider);
        map.put("0100", "");
        map.put("1111", key);
        map.put("2020", KeyF);
        map.put("2121", KeyC2);
        map.put("2222", KeyC3);
        map.put("1212", KeyC4);

        Api.sendRequest(lifecycleOwner, 1, map, callback);
    }
}
