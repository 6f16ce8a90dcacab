/*
 * Sends one G0001 request that carries the username twice, once encrypted with an empty key
 * argument and once with the stored regID. The encoded regID, optional latitude and longitude, and
 * the device details go with it. Every value is encoded through CipherHelper, and the form goes
 * out through Api.sendRequestWithProgress with the loading dialog. The caller gets the outcome
 * only via cb.
 */
package app.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DeviceInfo;
import com.quasarix.otoreport.library.DeviceInfoProvider;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.HashMap;

public abstract class RegIdRequest {
    public static void postRegIdRequest(@NonNull LifecycleOwner owner,
                                        @NonNull String username,
                                        @Nullable String latitude,
                                        @Nullable String longitude,
                                        @NonNull ApiCallback cb) {

        Context ctx = Api.resolveContext(owner);
        CipherHelper cipher = new CipherHelper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // regID falls back to an empty string when none is stored, and it is passed as the key for
        // the second username encoding.
        String regId = prefs.getString("regID", "");

        DeviceInfo dev = DeviceInfoProvider.getDeviceInfo(ctx);
        String versibilt = dev.osVersion;
        String modibilt  = dev.deviceModel;
        String iemidibilt= dev.androidId;


        // androidId is read again so it is sent under 1212 as well as 2222.
        String secModel = dev.androidId;

        HashMap<String, String> form = new HashMap<>();

        // passEnc and passKeyEnc will hold the encoded username; all three start empty, so a
        // failure before their assignment sends empty strings.
        String passEnc = "";
        String passKeyEnc = "";
        String regIdEnc = "";

        // Nilai mentah tetap dikirim bila kosong atau enkripsi gagal
        String latitudeEnc = latitude;
        String longitudeEnc = longitude;


        try {
            passEnc = CipherHelper.encode(cipher.encrypt(username, ""));

            passKeyEnc = CipherHelper.encode(cipher.encrypt(username, regId));
            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));


            // Latitude and longitude use an empty key argument, not regID.
            if (latitude != null && !latitude.isEmpty()) {
                latitudeEnc = CipherHelper.encode(cipher.encrypt(latitude, ""));
            }

            if (longitude != null && !longitude.isEmpty()) {
                longitudeEnc = CipherHelper.encode(cipher.encrypt(longitude, ""));
            }

            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

        } catch (Exception e) {
            // A failure only logs; the form is still sent with whatever values were reached.
            Log.e("exxx", "Gagal error", e);
        }

        form.put("G0001", "P1101");
        form.put("1001", passEnc);
        form.put("1011", passKeyEnc);
        form.put("1111", regIdEnc);
        form.put("0111", latitudeEnc);
        form.put("0110", longitudeEnc);


        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);

        form.put("1212", secModel);

        // Nothing is returned; the result arrives through cb.
        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }
}
