/*
 * Two ticket request builders follow one sequence: read regID from the default preferences, read
 * the device's Android ID, model, manufacturer and OS version, encrypt and encode values with
 * CipherHelper, place them in a HashMap under fixed keys, then call Api.sendRequestWithProgress
 * with the dialog_loading layout and callback. sendText carries only the product code plus an
 * "act" entry. sendDetail adds contacts, trigger time, channel and ticket data, each encrypted
 * with regID as the key, and uses a different request constant. In both, kdprd goes out twice,
 * once encrypted with an empty key and once with regID.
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

public abstract class TicketRequestSender {
    /**
     * Returns nothing, so the server's answer reaches the caller only through callback.
     */
    public static void sendText(LifecycleOwner lifecycleOwner, String kdprd, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);

        // Ambil regid user dari sharedpreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");  // Default "" jika tidak ditemukan

        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);

        // Persiapkan data deviceinfo
        String surveyorId = deviceInfo.androidId;
        String komisi = deviceInfo.deviceModel;
        String imei = deviceInfo.deviceManufacturer;
        String osVersion = deviceInfo.osVersion;

        String locb = "", locv = "", key = "";
        try {
            // The same kdprd is encrypted under two keys, the empty string and regID. regID itself
            // goes out encrypted with an empty key under "1111".
            locb = CipherHelper.encode(cipherHelper.encrypt(kdprd, ""));
            locv = CipherHelper.encode(cipherHelper.encrypt(kdprd, regid));
            key = CipherHelper.encode(cipherHelper.encrypt(regid, ""));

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

        map.put("G0001", "G1001");
        map.put("act", "txttkt");
        map.put("1001", locb);
        map.put("1011", locv);
        map.put("1111", key);
        map.put("2020", surveyorId);
        map.put("2121", komisi);
        map.put("2222", imei);
        map.put("1212", osVersion);

        Api.sendRequestWithProgress(lifecycleOwner, 1, map, R.layout.dialog_loading, callback);
    }

    /**
     * Extends sendText with four caller values. contacts, triggerTime, channel and data are
     * encrypted unconditionally, with no null or empty check.
     */
    public static void sendDetail(LifecycleOwner lifecycleOwner, String kdprd, String contacts, String triggerTime, String channel, String data, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);

        // Ambil regid user dari sharedpreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");  // Default "" jika tidak ditemukan

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);

        // Persiapkan data deviceinfo
        String surveyorId = deviceInfo.androidId;
        String komisi = deviceInfo.deviceModel;
        String imei = deviceInfo.deviceManufacturer;
        String osVersion = deviceInfo.osVersion;

        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        String locb = "", locv = "", key = "";
        // Each starts as the raw input, so if encryption throws before its line, the unencrypted
        // value is what gets sent.
        String csCont = contacts, csTime = triggerTime, ch = channel, tiket = data;

        try {
            locb = CipherHelper.encode(cipherHelper.encrypt(kdprd, ""));
            locv = CipherHelper.encode(cipherHelper.encrypt(kdprd, regid));
            key = CipherHelper.encode(cipherHelper.encrypt(regid, ""));
            // These four use regID as the key, unlike the device fields below, which use an empty
            // key. With no regID stored, both keys are the empty string.
            csCont = CipherHelper.encode(cipherHelper.encrypt(contacts, regid));     // kontak
            csTime = CipherHelper.encode(cipherHelper.encrypt(triggerTime, regid));  // jadwalkan kontak
            tiket = CipherHelper.encode(cipherHelper.encrypt(data, regid));          // tiket
            // channel is encrypted after data, but in the map it sits under "1103", ahead of
            // tiket's "1104". The order of puts does not matter, since HashMap keeps no insertion
            // order.
            ch = CipherHelper.encode(cipherHelper.encrypt(channel, regid));          // channel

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

        map.put("D0001", "10108");
        map.put("1001", locb);
        map.put("1011", locv);
        map.put("1101", csCont);          // kontak
        map.put("1102", csTime);          // jadwalkan kontak
        map.put("1103", ch);              // channel
        map.put("1104", tiket);           // tiket
        map.put("1111", key);
        map.put("2020", surveyorId);
        map.put("2121", komisi);
        map.put("2222", imei);
        map.put("1212", osVersion);

        Api.sendRequestWithProgress(lifecycleOwner, 1, map, R.layout.dialog_loading, callback);
    }
}
