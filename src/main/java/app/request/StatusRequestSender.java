/*
 * Sends a product-status request. kdprd is encrypted with an empty key and with the stored regID,
 * regID and statusProduk are encrypted with an empty key, and the device's Android ID, model,
 * manufacturer and OS version are encrypted when present. Each cipher result passes through
 * CipherHelper.encode before going into a HashMap under fixed keys. Api.sendRequestWithProgress
 * then sends the map with the dialog_loading layout and reports through callback.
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

public abstract class StatusRequestSender {

    public static void send(LifecycleOwner lifecycleOwner, String kdprd, String statusProduk, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);

        // Ambil regid user dari sharedpreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");  // Default "" jika tidak ditemukan

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);

        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        // Persiapkan data deviceinfo
        String surveyorId = deviceInfo.androidId;
        String komisi = deviceInfo.deviceModel;
        String imei = deviceInfo.deviceManufacturer;
        String osVersion = deviceInfo.osVersion;

        String locb = "", locv = "", key = "";
        try {
            locb = CipherHelper.encode(cipherHelper.encrypt(kdprd, ""));
            // With no regID stored, the key here is the same empty string as in the line above.
            locv = CipherHelper.encode(cipherHelper.encrypt(kdprd, regid));
            key = CipherHelper.encode(cipherHelper.encrypt(regid, ""));
            // statusProduk is overwritten in place, so after this line the parameter holds the
            // encoded ciphertext, not the caller's value.
            statusProduk = CipherHelper.encode(cipherHelper.encrypt(statusProduk, ""));

            // Enkripsi jika ada
            if (surveyorId != null && !surveyorId.isEmpty()) {
                surveyorId = CipherHelper.encode(cipherHelper.encrypt(surveyorId, ""));
            }
            if (komisi != null && !komisi.isEmpty()) {
                komisi = CipherHelper.encode(cipherHelper.encrypt(komisi, ""));
            }
            if (imei != null && !imei.isEmpty()) {
                imei = CipherHelper.encode(cipherHelper.encrypt(imei, ""));
            }
            if (osVersion != null && !osVersion.isEmpty()) {
                osVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion, ""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        map.put("G0001", "ST001");
        map.put("1001", locb);
        map.put("1011", locv);
        map.put("1111", key);
        map.put("0111", statusProduk);
        map.put("2020", surveyorId);
        map.put("2121", komisi);
        map.put("2222", imei);
        map.put("1212", osVersion);

        Api.sendRequestWithProgress(lifecycleOwner, 1, map, R.layout.dialog_loading, callback);
    }
}
