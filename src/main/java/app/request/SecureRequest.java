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

public abstract class SecureRequest {


    /**
     * Kirim password + password berkunci regID + regID + deviceinfo + extra field opsional,
     * dengan atau tanpa dialog loading.
     */
    public static void postRequest(@NonNull LifecycleOwner owner,
                                   boolean withDialog,
                                   @NonNull String password,
                                   @Nullable String extraField,
                                   @NonNull ApiCallback cb) {

        Context ctx = Api.resolveContext(owner);
        CipherHelper cipher = new CipherHelper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String regId = prefs.getString("regID", "");

        DeviceInfo dev = DeviceInfoProvider.getDeviceInfo(ctx);
        String versibilt = dev.osVersion;
        String modibilt  = dev.deviceModel;
        String iemidibilt= dev.androidId;


        String secModel = dev.androidId;

        HashMap<String, String> form = new HashMap<>();

        String passEnc = "";
        String passKeyEnc = "";
        String regIdEnc = "";

        // Nilai mentah tetap dikirim bila kosong atau enkripsi gagal
        String extraEnc = extraField;


        try {
            passEnc = CipherHelper.encode(cipher.encrypt(password, ""));

            passKeyEnc = CipherHelper.encode(cipher.encrypt(password, regId));
            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));

            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

            if (extraField != null && !extraField.isEmpty()) {
                extraEnc = CipherHelper.encode(cipher.encrypt(extraField, ""));
            }

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        form.put("G0001", "E1001");
        form.put("1001", passEnc);
        form.put("1011", passKeyEnc);
        form.put("1100", extraEnc);
        form.put("1111", regIdEnc);


        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);

        form.put("1212", secModel);


        if (withDialog) {
            Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
        } else {
            Api.sendRequest(owner, 1, form, cb);
        }
    }


    /**
     * Request dengan uuid tersimpan; semua field dienkripsi dengan kunci regID.
     */
    public static void postRequestWithUuid(@NonNull LifecycleOwner owner,
                                           @NonNull String password,
                                           @NonNull String v1,
                                           @NonNull String v2,
                                           @Nullable String v3,
                                           @Nullable String v4,
                                           @Nullable String accod,
                                           @NonNull String flagIAP,
                                           @NonNull String time,
                                           @NonNull ApiCallback cb) {

        Context ctx = Api.resolveContext(owner);
        CipherHelper cipher = new CipherHelper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String regId = prefs.getString("regID", "");
        String logusrID = prefs.getString("uuid", "");

        DeviceInfo dev = DeviceInfoProvider.getDeviceInfo(ctx);
        String versibilt = dev.osVersion;
        String modibilt  = dev.deviceModel;
        String iemidibilt= dev.androidId;


        String secModel = dev.androidId;



        HashMap<String, String> form = new HashMap<>();

        String passEnc = "";
        String passKeyEnc = "";
        String regIdEnc = "";

        // Nilai mentah tetap dikirim bila kosong atau enkripsi gagal
        String v1Enc = v1;
        String v2Enc = v2;
        String v3Enc = v3;
        String logUsrIDEnc= logusrID;
        String os = accod;
        String flagIAPEnc = flagIAP;
        String timeEnc = time;
        String v4Enc = v4;


        try {

            passEnc = CipherHelper.encode(cipher.encrypt(password, ""));

            passKeyEnc = CipherHelper.encode(cipher.encrypt(password, regId));
            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));

            v1Enc = CipherHelper.encode(cipher.encrypt(v1, regId));
            v2Enc = CipherHelper.encode(cipher.encrypt(v2, regId));

            if (!flagIAP.isEmpty()) {
                flagIAPEnc = CipherHelper.encode(cipher.encrypt(flagIAP, regId));
            }

            if (v3 != null && !v3.isEmpty()) {
                v3Enc = CipherHelper.encode(cipher.encrypt(v3, regId));
            }

            if (!logusrID.isEmpty()) {
                logUsrIDEnc = CipherHelper.encode(cipher.encrypt(logusrID, regId));
            }

            timeEnc = CipherHelper.encode(cipher.encrypt(time, regId));


            if (v4 != null && !v4.isEmpty()) {
                v4Enc = CipherHelper.encode(cipher.encrypt(v4, regId));
            }

            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

            if (accod != null && !accod.isEmpty()) {
                os = CipherHelper.encode(cipher.encrypt(accod, regId));
            }

        } catch (Exception e) {

            Log.e("exxx", "Gagal error", e);
        }

        form.put("D0001", "1001");
        form.put("1001", passEnc);
        form.put("1011", passKeyEnc);
        form.put("1111", regIdEnc);

        form.put("1101", v1Enc);
        form.put("0101", v2Enc);
        form.put("0100", v3Enc);

        form.put("uuid", logUsrIDEnc);
        form.put("1010", v4Enc);

        form.put("0001", os);

        form.put("1110", flagIAPEnc);
        form.put("0010", timeEnc);

        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);
        form.put("1212", secModel);

        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }

}
