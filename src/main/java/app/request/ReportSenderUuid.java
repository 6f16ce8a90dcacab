/*
 * Sends one request that carries timing, commodity, category and event values together with a
 * stored uuid. Both regID and uuid come from default shared preferences. The values are encrypted
 * and encoded by CipherHelper inside one try block and put into a map under fixed keys, and the
 * map is sent with Api.sendRequestWithProgress, a loading dialog and the caller's callback. The
 * key layout differs from ReportSenderQuad: category goes under 0101, the event under 0111, and
 * the uuid under its own key.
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
 * Has only a static method.
 */
public abstract class ReportSenderUuid {

    public static void sendWithUuid(
            LifecycleOwner owner, String nTiming, String nKomoditas,
            String nKategori, String nKejadian,
            ApiCallback callback
    ) {
        Context context = Api.resolveContext(owner);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = pref.getString("regID", "");
        // If no uuid is stored, it stays the empty string, is not encrypted, and is sent as empty.
        String uuid = pref.getString("uuid", "");
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);
        String PLATFORM = info.platform;
        String DEVICE_INFO = info.deviceInfo;
        String ISP_INFO = info.ispInfo;
        String LOC_INFO = info.locInfo;
        HashMap<String, String> params = new HashMap<>();
        CipherHelper ciphers = new CipherHelper();
        // Values not yet encrypted when an error occurs are sent as they are.
        String encryptedTiming = "", encryptedTagName = null, encryptedKomoditas = null,
                encryptedKategori = null, encryptedKejadian = nKejadian, encryptedRegID = null;
        try {
            // Once the try starts, these four hold an empty string or the plain input, so a
            // failure later sends those values rather than null.
            encryptedTagName = "";
            encryptedRegID = "";
            encryptedKomoditas = nKomoditas;
            encryptedKategori = nKategori;

            encryptedTiming = CipherHelper.encode(ciphers.encrypt(nTiming, ""));
            encryptedTagName = CipherHelper.encode(ciphers.encrypt(nTiming, regID));
            encryptedRegID = CipherHelper.encode(ciphers.encrypt(regID, ""));
            encryptedKomoditas = CipherHelper.encode(ciphers.encrypt(nKomoditas, regID));
            encryptedKategori = CipherHelper.encode(ciphers.encrypt(nKategori, regID));
            // The event is encrypted with an empty second argument, unlike ReportSenderQuad, which
            // uses regID. A null or empty event is sent unchanged.
            if (nKejadian != null && !nKejadian.isEmpty()) {encryptedKejadian = CipherHelper.encode(ciphers.encrypt(nKejadian, ""));}
            // The uuid is encrypted with regID as the second argument. An empty uuid is left as
            // the empty string.
            if (!uuid.isEmpty()) {uuid = CipherHelper.encode(ciphers.encrypt(uuid, regID));}

            if (PLATFORM != null && !PLATFORM.isEmpty()) {PLATFORM = CipherHelper.encode(ciphers.encrypt(PLATFORM, ""));}
            if (DEVICE_INFO != null && !DEVICE_INFO.isEmpty()) {DEVICE_INFO = CipherHelper.encode(ciphers.encrypt(DEVICE_INFO, ""));}
            if (ISP_INFO != null && !ISP_INFO.isEmpty()) {ISP_INFO = CipherHelper.encode(ciphers.encrypt(ISP_INFO, ""));}
            if (LOC_INFO != null && !LOC_INFO.isEmpty()) {LOC_INFO = CipherHelper.encode(ciphers.encrypt(LOC_INFO, ""));}

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        params.put("D0001","1002");
        params.put("1001", encryptedTiming);
        params.put("1011", encryptedTagName);
        params.put("1101", encryptedKomoditas);
        // Category goes under 0101 and the event under 0111. In ReportSenderQuad, 0111 carries the
        // category.
        params.put("0101", encryptedKategori);
        params.put("0111", encryptedKejadian);
        params.put("1111", encryptedRegID);
        // This is the only sender here that adds a uuid key, and it uses the readable name uuid
        // instead of a numeric code.
        params.put("uuid", uuid);
        params.put("2020", PLATFORM);
        params.put("2121", DEVICE_INFO);
        params.put("2222", ISP_INFO);
        params.put("1212", LOC_INFO);

        Api.sendRequestWithProgress(
                owner, 1, params, R.layout.dialog_loading, callback
        );

    }

}
