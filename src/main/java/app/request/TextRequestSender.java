/*
 * Two request builders share one pattern: read regID from the default preferences, read device
 * info, encrypt with CipherHelper and encode, fill a HashMap under fixed keys, then call
 * Api.sendRequestWithProgress with the dialog_loading layout. sendText carries only the product
 * code, encrypted once with an empty key and once with regID, plus an "act" entry. sendDetail adds
 * desc, encrypted with regID and sent under "0111", and uses a different request constant. Both
 * send regID encrypted with an empty key, plus the device's Android ID, model, manufacturer and OS
 * version.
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

public abstract class TextRequestSender {

    /**
     * Builds and sends the request for kdprd alone. Nothing is returned, so the caller learns the
     * outcome only through callback.
     */
    public static void sendText(LifecycleOwner lifecycleOwner, String kdprd, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);

        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");

        // Persiapkan data deviceinfo
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String surveyorId = deviceInfo.androidId;
        String komisi = deviceInfo.deviceModel;
        String imei = deviceInfo.deviceManufacturer;
        String key = deviceInfo.osVersion;

        String locb = "", locv = "", encRegid = "";

        try{
            locb = CipherHelper.encode(cipherHelper.encrypt(kdprd, ""));
            locv = CipherHelper.encode(cipherHelper.encrypt(kdprd, regid)); // Gunakan regid
            encRegid = CipherHelper.encode(cipherHelper.encrypt(regid, ""));

            // enkripsi data lainnya
            surveyorId = CipherHelper.encode(cipherHelper.encrypt(surveyorId, ""));
            komisi = CipherHelper.encode(cipherHelper.encrypt(komisi, ""));
            if(!imei.isEmpty()){
                imei = CipherHelper.encode(cipherHelper.encrypt(imei, ""));
            }
            if(!key.isEmpty()){
                key = CipherHelper.encode(cipherHelper.encrypt(key, ""));
            }
        }catch(Exception e){
            Log.e("exxx", "Gagal error", e);
        }

        map.put("G0001", "G1001");
        map.put("act", "txthpsakn");
        map.put("1001", locb);
        map.put("1011", locv);
        map.put("1111", encRegid);
        map.put("2020", surveyorId);
        map.put("2121", komisi);
        map.put("2222", imei);
        map.put("1212", key);

        // Kirim request dengan callback
        Api.sendRequestWithProgress(lifecycleOwner, 1, map, R.layout.dialog_loading, callback);
    }

    /**
     * Works like sendText but also carries desc, and all four device values are encrypted only
     * when non-null and non-empty.
     */
    public static void sendDetail(LifecycleOwner lifecycleOwner, String kdprd, String desc, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regid = sharedPreferences.getString("regID", "");

        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();

        // Buat object cipherhelper untuk enkripsi data
        CipherHelper cipherHelper = new CipherHelper();

        // Persiapkan data deviceinfo
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String surveyorId = deviceInfo.androidId;
        String komisi = deviceInfo.deviceModel;
        String imei = deviceInfo.deviceManufacturer;
        String key = deviceInfo.osVersion;

        String locb = "", locv = "", encRegid = "", content = desc;
        try{
            locb = CipherHelper.encode(cipherHelper.encrypt(kdprd, ""));
            locv = CipherHelper.encode(cipherHelper.encrypt(kdprd, regid));
            encRegid = CipherHelper.encode(cipherHelper.encrypt(regid, ""));
            // desc is encrypted with regID as the key, unlike the empty-key fields. content starts
            // as the raw desc, which is what gets sent if encryption fails before this line.
            content = CipherHelper.encode(cipherHelper.encrypt(desc, regid));

            // enkripsi data lainnya jika ada
            if(surveyorId != null && !surveyorId.isEmpty()){
                surveyorId = CipherHelper.encode(cipherHelper.encrypt(surveyorId, ""));
            }
            if(komisi != null && !komisi.isEmpty()){
                komisi = CipherHelper.encode(cipherHelper.encrypt(komisi, ""));
            }
            if(imei != null && !imei.isEmpty()){
                imei = CipherHelper.encode(cipherHelper.encrypt(imei, ""));
            }
            if(key != null && !key.isEmpty()){
                key = CipherHelper.encode(cipherHelper.encrypt(key, ""));
            }
        }catch(Exception e){
            Log.e("exxx", "Gagal error", e);
        }

        map.put("D0001", "10121");
        map.put("1001", locb);
        map.put("1011", locv);
        map.put("0111", content);
        map.put("1111", encRegid);
        map.put("2020", surveyorId);
        map.put("2121", komisi);
        map.put("2222", imei);
        map.put("1212", key);

        // Kirim request dengan callback
        Api.sendRequestWithProgress(lifecycleOwner, 1, map, R.layout.dialog_loading, callback);
    }
}
