/*
 * Prepares and dispatches two transaction-related server requests that follow the same pattern.
 * Each method resolves a Context from the lifecycle owner, reads the stored regID preference and
 * the device details, encrypts and encodes them with a new CipherHelper, and fills a map under
 * fixed numeric keys. The finished map is passed with the loading dialog layout and the caller's
 * callback to Api.sendRequestWithProgress. The two methods differ only in their input values and
 * their identifying constants.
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
 * Abstract with only static members, so it serves as a namespace and is never instantiated.
 */
public abstract class TransactionRequest {
    /**
     * Tags the request with the G0001 marker and an act value distinct from the one the product
     * request uses, and sends akunValue encrypted twice.
     */
    public static void submitRequest(LifecycleOwner lifecycleOwner, String akunValue, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);
        // The Context has to be resolved first, because both this preference read and the device
        // info lookup depend on it. A missing regID yields an empty string.
        String regProv = PreferenceManager.getDefaultSharedPreferences(context).getString("regID", "");
        HashMap<String, String> postParam = new HashMap<>();

        CipherHelper objCrypt = new CipherHelper();
        // Defaulting to empty strings means a failed encryption leaves these keys empty instead of
        // holding raw input.
        String s1001 = "";
        String s1011 = "";
        String s1111 = "";

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String s2020 = deviceInfo.androidId;
        String s2121 = deviceInfo.deviceModel;
        String s2222 = deviceInfo.deviceManufacturer;
        String s1212 = deviceInfo.osVersion;

        // On failure, values not yet encrypted are sent as they are
        try {
            s1001 = CipherHelper.encode(objCrypt.encrypt(akunValue, ""));
            // Encrypting akunValue again with regProv as the second argument ties this copy to the
            // stored registration value.
            s1011 = CipherHelper.encode(objCrypt.encrypt(akunValue, regProv));
            s1111 = CipherHelper.encode(objCrypt.encrypt(regProv, ""));

            // The guard keeps null or empty device values out of encrypt. Such values are put into
            // the map as they are, including null.
            if (s2020 != null && !s2020.isEmpty()) s2020 = CipherHelper.encode(objCrypt.encrypt(s2020, ""));
            if (s2121 != null && !s2121.isEmpty()) s2121 = CipherHelper.encode(objCrypt.encrypt(s2121, ""));
            if (s2222 != null && !s2222.isEmpty()) s2222 = CipherHelper.encode(objCrypt.encrypt(s2222, ""));
            if (s1212 != null && !s1212.isEmpty()) s1212 = CipherHelper.encode(objCrypt.encrypt(s1212, ""));
        } catch (Exception ex) {
            // The catch swallows every Exception after logging it, so the send below happens even
            // when encryption fails.
            Log.e("exxx", "Gagal error", ex);
        }

        postParam.put("G0001", "G1001");
        // The act constant differs from the one in ProductRequest, and the rest of the payload
        // layout is the same.
        postParam.put("act", "txttkrkms");
        postParam.put("1001", s1001);
        postParam.put("1011", s1011);
        postParam.put("1111", s1111);
        postParam.put("2020", s2020);
        postParam.put("2121", s2121);
        postParam.put("2222", s2222);
        postParam.put("1212", s1212);

        // Results come back only through callback, since this method returns nothing.
        Api.sendRequestWithProgress(lifecycleOwner, 1, postParam, R.layout.dialog_loading, callback);
    }

    /**
     * Sends an invoice number and an isiServer value, tagged with D0001 instead of the G0001 and
     * act pair.
     */
    public static void submitRequestWithExtra(LifecycleOwner lifecycleOwner, String noInvoice, String isiServer, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);
        String regProv = PreferenceManager.getDefaultSharedPreferences(context).getString("regID", "");
        HashMap<String, String> postParam = new HashMap<>();

        CipherHelper objCrypt = new CipherHelper();
        String s1001 = "";
        String s1011 = "";
        String s1111 = "";

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String s2020 = deviceInfo.androidId;
        String s2121 = deviceInfo.deviceModel;
        String s2222 = deviceInfo.deviceManufacturer;
        String s1212 = deviceInfo.osVersion;

        // On failure, values not yet encrypted are sent as they are
        try {
            s1001 = CipherHelper.encode(objCrypt.encrypt(noInvoice, ""));
            s1011 = CipherHelper.encode(objCrypt.encrypt(noInvoice, regProv));
            s1111 = CipherHelper.encode(objCrypt.encrypt(regProv, ""));
            // Reassigns the isiServer parameter with its encrypted form, keyed by regProv. It
            // stays raw if any step before it throws.
            isiServer = CipherHelper.encode(objCrypt.encrypt(isiServer, regProv));

            if (s2020 != null && !s2020.isEmpty()) s2020 = CipherHelper.encode(objCrypt.encrypt(s2020, ""));
            if (s2121 != null && !s2121.isEmpty()) s2121 = CipherHelper.encode(objCrypt.encrypt(s2121, ""));
            if (s2222 != null && !s2222.isEmpty()) s2222 = CipherHelper.encode(objCrypt.encrypt(s2222, ""));
            if (s1212 != null && !s1212.isEmpty()) s1212 = CipherHelper.encode(objCrypt.encrypt(s1212, ""));
        } catch (Exception ex) {
            Log.e("exxx", "Gagal error", ex);
        }

        // The D0001 value differs from the one in ProductRequest, and this request carries the
        // extra 1101 key.
        postParam.put("D0001", "10105");
        postParam.put("1001", s1001);
        postParam.put("1011", s1011);
        postParam.put("1101", isiServer);
        postParam.put("1111", s1111);
        postParam.put("2020", s2020);
        postParam.put("2121", s2121);
        postParam.put("2222", s2222);
        postParam.put("1212", s1212);

        // Dispatches the same way as submitRequest, with the same loading dialog layout and a
        // fixed first argument of 1.
        Api.sendRequestWithProgress(lifecycleOwner, 1, postParam, R.layout.dialog_loading, callback);
    }
}
