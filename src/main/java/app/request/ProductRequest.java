/*
 * Builds and sends two kinds of server requests. Each method reads the stored registration value
 * and the device details, runs each value through CipherHelper encryption followed by encoding,
 * and puts the results under fixed numeric keys in a new map. That map goes to
 * Api.sendRequestWithProgress together with the loading dialog layout and the caller's callback.
 * Nothing is kept between calls, because each call creates its own CipherHelper and map.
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
 * Holds only static methods and is declared abstract, so callers use it without creating
 * instances.
 */
public abstract class ProductRequest {
    /**
     * Sends akunValue in two encrypted forms, plus the registration value and the device details,
     * tagged with the G0001 and act constants.
     */
    public static void submitRequest(LifecycleOwner lifecycleOwner, String akunValue, ApiCallback callback){
        Context context = Api.resolveContext(lifecycleOwner);
        // Falls back to an empty string when no regID is stored. That value is then both encrypted
        // as a payload and passed as the second encrypt argument below.
        String regProv = PreferenceManager.getDefaultSharedPreferences(context).getString("regID", "");
        HashMap<String, String> postParam = new HashMap<>();

        CipherHelper objCrypt = new CipherHelper();
        // These three start empty, so if encryption throws before they are set, their keys carry
        // empty strings rather than plaintext.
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
            s1001 = CipherHelper.encode(objCrypt.encrypt(akunValue,""));
            // The same account value is encrypted again with regProv as the second argument, so
            // 1001 and 1011 hold two differently encrypted copies of it.
            s1011 = CipherHelper.encode(objCrypt.encrypt(akunValue,regProv));
            s1111 = CipherHelper.encode(objCrypt.encrypt(regProv,""));

            // Null or empty device fields skip encryption and go into the map unchanged. HashMap
            // accepts null values, so a missing Android ID is stored as null.
            if((s2020 != null) && !(s2020.isEmpty())) s2020 = CipherHelper.encode(objCrypt.encrypt(s2020,""));
            if((s2121 != null) && !(s2121.isEmpty())) s2121 = CipherHelper.encode(objCrypt.encrypt(s2121,""));
            if((s2222 != null) && !(s2222.isEmpty())) s2222 = CipherHelper.encode(objCrypt.encrypt(s2222,""));
            if((s1212 != null) && !(s1212.isEmpty())) s1212 = CipherHelper.encode(objCrypt.encrypt(s1212,""));
        }catch (Exception ex){
            // The exception is only logged, and the request below is still built and sent.
            Log.e("exxx", "Gagal error", ex);
        }

        postParam.put("G0001", "G1001");
        postParam.put("act", "txttkrpnsld");
        postParam.put("1001", s1001);
        postParam.put("1011", s1011);
        postParam.put("1111", s1111);
        postParam.put("2020", s2020);
        postParam.put("2121", s2121);
        postParam.put("2222", s2222);
        postParam.put("1212", s1212);

        // The method has no return value, so the caller learns the result only through callback,
        // which is handed on here with the loading dialog layout.
        Api.sendRequestWithProgress(lifecycleOwner, 1, postParam, R.layout.dialog_loading, callback);
    }

    /**
     * Works like submitRequest, but takes an invoice number plus an extra isiServer value and tags
     * the request with D0001 instead of the G0001 and act pair.
     */
    public static void submitRequestWithExtra(LifecycleOwner lifecycleOwner, String noInvoice, String isiServer, ApiCallback callback){
        Context context = Api.resolveContext(lifecycleOwner);
        String regProv = PreferenceManager.getDefaultSharedPreferences(context).getString("regID", "");

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String s2020 = deviceInfo.androidId;
        String s2121 = deviceInfo.deviceModel;
        String s2222 = deviceInfo.deviceManufacturer;
        String s1212 = deviceInfo.osVersion;

        HashMap<String, String> postParam = new HashMap<>();

        CipherHelper objCrypt = new CipherHelper();
        String s1001 = "";
        String s1011 = "";
        String s1111 = "";

        // On failure, values not yet encrypted are sent as they are
        try {
            s1001 = CipherHelper.encode(objCrypt.encrypt(noInvoice,""));
            s1011 = CipherHelper.encode(objCrypt.encrypt(noInvoice,regProv));
            s1111 = CipherHelper.encode(objCrypt.encrypt(regProv,""));
            // Overwrites the isiServer parameter with its encrypted form, using regProv as with
            // the 1011 field. If an earlier step throws, the raw parameter ends up under 1101.
            isiServer = CipherHelper.encode(objCrypt.encrypt(isiServer,regProv));

            if((s2020 != null) && !(s2020.isEmpty())) s2020 = CipherHelper.encode(objCrypt.encrypt(s2020,""));
            if((s2121 != null) && !(s2121.isEmpty())) s2121 = CipherHelper.encode(objCrypt.encrypt(s2121,""));
            if((s2222 != null) && !(s2222.isEmpty())) s2222 = CipherHelper.encode(objCrypt.encrypt(s2222,""));
            if((s1212 != null) && !(s1212.isEmpty())) s1212 = CipherHelper.encode(objCrypt.encrypt(s1212,""));
        }catch (Exception ex){
            Log.e("exxx", "Gagal error", ex);
        }

        // Only the D0001 constant identifies this request, and neither G0001 nor act is included.
        postParam.put("D0001", "10104");
        postParam.put("1001", s1001);
        postParam.put("1011", s1011);
        postParam.put("1101", isiServer);
        postParam.put("1111", s1111);
        postParam.put("2020", s2020);
        postParam.put("2121", s2121);
        postParam.put("2222", s2222);
        postParam.put("1212", s1212);

        Api.sendRequestWithProgress(lifecycleOwner, 1, postParam, R.layout.dialog_loading, callback);
    }
}
