/*
 * Builds and sends one request carrying a product code, three optional text fields, a T/M flag and
 * four device-info values. Each value is run through CipherHelper.encrypt and then
 * CipherHelper.encode. kdprd is encrypted once with an empty key and once with the stored regID,
 * and regID itself is sent encrypted with an empty key. The results are collected in a HashMap
 * under fixed keys and passed to Api.sendRequestWithProgress with the dialog_loading layout, so
 * the outcome arrives only through callback.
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

public abstract class OptionalRequestSender {
    public static void send(LifecycleOwner lifecycleOwner, String kdprd, String desc, String cekNope, String deskripsiNope, String noPend, ApiCallback callback) {
        // The Context derived from the lifecycle owner is used for both the preference lookup and
        // DeviceInfoProvider.
        Context context = Api.resolveContext(lifecycleOwner);
        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");  // Default "" jika tidak ditemukan

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String surveyorId = deviceInfo.androidId;
        String komisi = deviceInfo.deviceModel;
        String imei = deviceInfo.deviceManufacturer;
        String osVersion = deviceInfo.osVersion;

        String locb = "", locv = "";
        String key = "";
        String dataKodearea = desc, dataTipe = deskripsiNope, dataNonpln = noPend;

        // If any encrypt call throws, the block stops there and the error is only logged. Values
        // not yet processed keep their initial contents, and the request is still sent.
        try {
            locb = CipherHelper.encode(cipherHelper.encrypt(kdprd, ""));
            locv = CipherHelper.encode(cipherHelper.encrypt(kdprd, regid));
            key = CipherHelper.encode(cipherHelper.encrypt(regid, ""));

            // enkripsi data lainnya
            if (desc != null && !desc.isEmpty()) {
                dataKodearea = CipherHelper.encode(cipherHelper.encrypt(desc, ""));
            }
            // A null or empty noPend, and deskripsiNope on the next line, is sent as an empty
            // string. A null or empty desc above is left as it was, so a null desc reaches the map
            // as null.
            dataNonpln = noPend != null && !noPend.isEmpty() ? CipherHelper.encode(cipherHelper.encrypt(noPend, "")) : "";
            dataTipe = deskripsiNope != null && !deskripsiNope.isEmpty() ? CipherHelper.encode(cipherHelper.encrypt(deskripsiNope, "")) : "";

            // enkripsi data deviceinfo jika ada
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

        map.put("D0001", "10140");
        map.put("1001", locb);
        map.put("1011", locv);
        map.put("1111", key);
        map.put("1101", dataKodearea);
        map.put("0100", dataTipe);
        map.put("0111", dataNonpln);
        // hanya "T" atau "M" yang dikirim, selain itu kosong
        if (!"T".equals(cekNope) && !"M".equals(cekNope)) {
            map.put("0110", "");
        } else {
            map.put("0110", cekNope);
        }
        map.put("2020", surveyorId);
        map.put("2121", komisi);
        map.put("2222", imei);
        map.put("1212", osVersion);

        // Kirim request dengan callback
        Api.sendRequestWithProgress(lifecycleOwner, 1, map, R.layout.dialog_loading, callback);
    }
}
