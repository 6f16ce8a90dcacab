/*
 * Sends one request built from a product code, an inquiry type and the device's Android ID, model,
 * manufacturer and OS version. kdprd is encrypted twice, once with an empty key and once with the
 * stored regID, and regID and tipeinquiry are encrypted with an empty key. Each result is encoded
 * with CipherHelper.encode. The values go into a HashMap under fixed keys, and
 * Api.sendRequestWithProgress sends them with the dialog_loading layout, reporting back through
 * callback.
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

public abstract class SecureRequestSender {

    public static void send(LifecycleOwner lifecycleOwner, String kdprd, String tipeinquiry, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);

        // Ambil regid user dari sharedpreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");  // Default "" jika tidak ditemukan

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        // Persiapkan data deviceinfo
        String surveyorId = deviceInfo.androidId;
        String komisi = deviceInfo.deviceModel;
        String imei = deviceInfo.deviceManufacturer;
        // Despite its name, key holds the OS version and is sent under "1212".
        String key = deviceInfo.osVersion;

        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        String kdtrx = "", locb = "", locv = "";
        try {
            // 1. gunakan key kosong
            kdtrx = CipherHelper.encode(cipherHelper.encrypt(kdprd, ""));
            // 2. gunakan regid
            locb = CipherHelper.encode(cipherHelper.encrypt(kdprd, regid));
            locv = CipherHelper.encode(cipherHelper.encrypt(regid, ""));
            // tipeinquiry is encrypted unconditionally. The device fields below are encrypted only
            // when non-null and non-empty, so an empty device value is sent as an empty string.
            tipeinquiry = CipherHelper.encode(cipherHelper.encrypt(tipeinquiry, ""));

            // 3. enkripsi jika ada data
            if (surveyorId != null && !surveyorId.isEmpty()) {
                surveyorId = CipherHelper.encode(cipherHelper.encrypt(surveyorId, ""));
            }
            if (komisi != null && !komisi.isEmpty()) {
                komisi = CipherHelper.encode(cipherHelper.encrypt(komisi, ""));
            }
            if (imei != null && !imei.isEmpty()) {
                imei = CipherHelper.encode(cipherHelper.encrypt(imei, ""));
            }
            if (key != null && !key.isEmpty()) {
                key = CipherHelper.encode(cipherHelper.encrypt(key, ""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        map.put("D0001", "1012");
        map.put("1001", kdtrx);
        map.put("1011", locb);
        map.put("1101", tipeinquiry);
        map.put("1111", locv);
        map.put("2020", surveyorId);
        map.put("2121", komisi);
        map.put("2222", imei);
        map.put("1212", key);

        Api.sendRequestWithProgress(lifecycleOwner, 1, map, R.layout.dialog_loading, callback);
    }
}
