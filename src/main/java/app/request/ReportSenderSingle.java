/*
 * Holds three senders for requests with one, two or three user values. Each reads the stored regID
 * and the device fields, encrypts and encodes the values through CipherHelper in a single try
 * block, fills a map under fixed keys, and calls Api.sendRequestWithProgress with a loading dialog
 * and the caller's callback. sendSingle marks its request with key G0001, while sendPair and
 * sendTriple use D0001. In sendPair and sendTriple the category and commodity are encrypted with
 * an empty second argument, whereas the other senders use regID for these.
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
 * Has only static methods, each building and sending one request.
 */
public abstract class ReportSenderSingle {

    /**
     * Sends only the timing, its regID-tagged form, the encrypted regID and the device fields. No
     * commodity or category is sent.
     */
    public static void sendSingle(LifecycleOwner owner, String nTiming, ApiCallback callback) {
        Context context = Api.resolveContext(owner);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = pref.getString("regID", "");
        HashMap<String, String> params = new HashMap<>();
        CipherHelper ciphers = new CipherHelper();
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);
        String PLATFORM = info.platform;
        String DEVICE_INFO = info.deviceInfo;
        String ISP_INFO = info.ispInfo;
        String LOC_INFO = info.locInfo;
        // Starting values are empty, so if encryption fails early these keys are sent as empty
        // strings.
        String encryptedTiming = "", encryptedTagName = "", encryptedRegID = "";
        try {
            encryptedTiming = CipherHelper.encode(ciphers.encrypt(nTiming, ""));
            encryptedTagName = CipherHelper.encode(ciphers.encrypt(nTiming, regID));
            encryptedRegID = CipherHelper.encode(ciphers.encrypt(regID, ""));

            // A null or empty device field skips encryption and goes into the map unchanged, which
            // may be null.
            if (PLATFORM != null && !PLATFORM.isEmpty()) {PLATFORM = CipherHelper.encode(ciphers.encrypt(PLATFORM, ""));}
            if (DEVICE_INFO != null && !DEVICE_INFO.isEmpty()) {DEVICE_INFO = CipherHelper.encode(ciphers.encrypt(DEVICE_INFO, ""));}
            if (ISP_INFO != null && !ISP_INFO.isEmpty()) {ISP_INFO = CipherHelper.encode(ciphers.encrypt(ISP_INFO, ""));}
            if (LOC_INFO != null && !LOC_INFO.isEmpty()) {LOC_INFO = CipherHelper.encode(ciphers.encrypt(LOC_INFO, ""));}

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        // This request uses the key G0001 with value S1001, whereas every other sender in this
        // package writes D0001.
        params.put("G0001","S1001");
        params.put("1001", encryptedTiming);
        params.put("1011", encryptedTagName);
        params.put("1111", encryptedRegID);
        params.put("2020", PLATFORM);
        params.put("2121", DEVICE_INFO);
        params.put("2222", ISP_INFO);
        params.put("1212", LOC_INFO);

        Api.sendRequestWithProgress(
                owner, 1, params, R.layout.dialog_loading, callback
        );

    }

    /**
     * Sends the timing together with a category value that the map stores under 1101, the key
     * ReportSenderPair uses for the commodity.
     */
    public static void sendPair(
            LifecycleOwner owner, String nTiming, String nKategori, ApiCallback callback
    ) {
        Context context = Api.resolveContext(owner);
        CipherHelper ciphers = new CipherHelper();
        HashMap<String, String> params = new HashMap<>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = pref.getString("regID", "");
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);
        String PLATFORM = info.platform;
        String DEVICE_INFO = info.deviceInfo;
        String ISP_INFO = info.ispInfo;
        String LOC_INFO = info.locInfo;
        // The category is sent as it is if encryption fails before reaching it.
        String encryptedTiming = null, encryptedTagName = null, encryptedKategori = nKategori,
                encryptedRegID = null;
        try {
            // These three become empty before any encryption runs, so a later failure leaves them
            // as empty strings rather than null.
            encryptedTiming = "";
            encryptedTagName = "";
            encryptedRegID = "";

            encryptedTiming = CipherHelper.encode(ciphers.encrypt(nTiming, ""));
            encryptedTagName = CipherHelper.encode(ciphers.encrypt(nTiming, regID));
            encryptedRegID = CipherHelper.encode(ciphers.encrypt(regID, ""));
            // The category is encrypted with an empty second argument, not regID. ReportSenderPair
            // uses regID for its commodity.
            encryptedKategori = CipherHelper.encode(ciphers.encrypt(nKategori, ""));

            if (PLATFORM != null && !PLATFORM.isEmpty()){
                PLATFORM = CipherHelper.encode(ciphers.encrypt(PLATFORM, ""));
            }
            if (DEVICE_INFO != null && !DEVICE_INFO.isEmpty()){
                DEVICE_INFO = CipherHelper.encode(ciphers.encrypt(DEVICE_INFO, ""));
            }
            if (ISP_INFO != null && !ISP_INFO.isEmpty()){
                ISP_INFO = CipherHelper.encode(ciphers.encrypt(ISP_INFO, ""));
            }
            if (LOC_INFO != null && !LOC_INFO.isEmpty()){
                LOC_INFO = CipherHelper.encode(ciphers.encrypt(LOC_INFO, ""));
            }
        } catch (Exception e) {
            // Only logs the failure. The request below is still sent with whatever values were set
            // before the exception.
            Log.e("exxx", "Gagal error", e);
        }

        // 10102 marks this request. sendTriple uses 10101 and ReportSenderPair uses 10103.
        params.put("D0001","10102");
        params.put("1001", encryptedTiming);
        params.put("1011", encryptedTagName);
        params.put("1111", encryptedRegID);
        params.put("1101", encryptedKategori);
        params.put("2020", PLATFORM);
        params.put("2121", DEVICE_INFO);
        params.put("2222", ISP_INFO);
        params.put("1212", LOC_INFO);

        Api.sendRequestWithProgress(
                owner, 1, params, R.layout.dialog_loading, callback
        );

    }

    /**
     * Sends the timing, an optional commodity and a category. Commodity goes under 1101 and
     * category under 0111.
     */
    public static void sendTriple(
            LifecycleOwner owner, String nTiming, String nKomoditas,
            String nKategori, ApiCallback callback
    ) {
        Context context = Api.resolveContext(owner);
        CipherHelper ciphers = new CipherHelper();
        HashMap<String, String> params = new HashMap<>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = pref.getString("regID", "");
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);
        String PLATFORM = info.platform;
        String DEVICE_INFO = info.deviceInfo;
        String ISP_INFO = info.ispInfo;
        String LOC_INFO = info.locInfo;
        // Values not yet encrypted when an error occurs are sent as they are.
        String encryptedTiming = null, encryptedTagName = null, encryptedKomoditas = nKomoditas,
                encryptedKategori = nKategori, encryptedRegID = null;
        try {
            // As in sendPair, these three are set to empty before any encryption, so a failure
            // leaves them empty rather than null.
            encryptedTiming = "";
            encryptedTagName = "";
            encryptedRegID = "";

            encryptedTiming = CipherHelper.encode(ciphers.encrypt(nTiming, ""));
            encryptedTagName = CipherHelper.encode(ciphers.encrypt(nTiming, regID));
            encryptedRegID = CipherHelper.encode(ciphers.encrypt(regID, ""));
            // A null or empty commodity is not encrypted, so it goes into the map as null or as
            // the empty string.
            if (nKomoditas != null && !nKomoditas.isEmpty()){
                encryptedKomoditas = CipherHelper.encode(ciphers.encrypt(nKomoditas, ""));
            }
            // The category always goes through encryption with an empty second argument. Unlike
            // the commodity, it has no empty check.
            encryptedKategori = CipherHelper.encode(ciphers.encrypt(nKategori, ""));

            if (PLATFORM != null && !PLATFORM.isEmpty()){
                PLATFORM = CipherHelper.encode(ciphers.encrypt(PLATFORM, ""));
            }
            if (DEVICE_INFO != null && !DEVICE_INFO.isEmpty()){
                DEVICE_INFO = CipherHelper.encode(ciphers.encrypt(DEVICE_INFO, ""));
            }
            if (ISP_INFO != null && !ISP_INFO.isEmpty()){
                ISP_INFO = CipherHelper.encode(ciphers.encrypt(ISP_INFO, ""));
            }
            if (LOC_INFO != null && !LOC_INFO.isEmpty()){
                LOC_INFO = CipherHelper.encode(ciphers.encrypt(LOC_INFO, ""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        // Fixed value for this request. sendPair in this class uses 10102.
        params.put("D0001","10101");
        params.put("1001", encryptedTiming);
        params.put("1011", encryptedTagName);
        params.put("1111", encryptedRegID);
        params.put("1101", encryptedKomoditas);
        params.put("0111", encryptedKategori);
        params.put("2020", PLATFORM);
        params.put("2121", DEVICE_INFO);
        params.put("2222", ISP_INFO);
        params.put("1212", LOC_INFO);

        Api.sendRequestWithProgress(
                owner, 1, params, R.layout.dialog_loading, callback
        );

    }

}
