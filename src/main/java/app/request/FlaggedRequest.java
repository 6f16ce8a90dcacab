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

public abstract class FlaggedRequest {
    public static void postFlaggedRequest(@NonNull LifecycleOwner owner,
                                          @NonNull String password,
                                          boolean withExtrafield,
                                          @Nullable String noRef,
                                          @Nullable String flag,
                                          @Nullable String kodesewa,
                                          @Nullable String keterangan,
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
        String noRefEnc = noRef;
        String flagEnc = flag;
        String kodesewaEnc = kodesewa;


        // === Enkripsi ===
        try {
            // Password biasa
            passEnc = CipherHelper.encode(cipher.encrypt(password, ""));

            // Password dengan kunci regID
            passKeyEnc = CipherHelper.encode(cipher.encrypt(password, regId));

            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));



            if (withExtrafield) {
                if (noRef != null && !noRef.isEmpty()) {
                    noRefEnc = CipherHelper.encode(cipher.encrypt(noRef, ""));
                }

                if (kodesewa != null && !kodesewa.isEmpty()) {
                    kodesewaEnc = CipherHelper.encode(cipher.encrypt(kodesewa, ""));
                }

            }

            if (flag != null && !flag.isEmpty()) {
                flagEnc = CipherHelper.encode(cipher.encrypt(flag, ""));
            }

            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        form.put("G0001", "P1001");
        form.put("1001", passEnc);
        form.put("1011", passKeyEnc);
        form.put("1111", regIdEnc);
        if (withExtrafield) {
            form.put("0110", noRefEnc);
            form.put("0101", kodesewaEnc);
        }
        form.put("0111", flagEnc);
        // Keterangan dikirim tanpa enkripsi
        form.put("1101", keterangan);
        // Device Info
        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);
        form.put("1212", secModel);
        form.put("2", "1");


        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }


    public static void postSimpleRequest(@NonNull LifecycleOwner owner,
                                         @NonNull String password,
                                         @NonNull String COP,
                                         @NonNull String WajibPajakSewa,
                                         @Nullable String PBTinfo,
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


        // Nilai mentah tetap dikirim bila enkripsi gagal
        String flagEnc = COP;
        String kodesewaEnc = WajibPajakSewa;


        // === Enkripsi ===
        try {
            // Password biasa
            passEnc = CipherHelper.encode(cipher.encrypt(password, ""));

            // Password dengan kunci regID
            passKeyEnc = CipherHelper.encode(cipher.encrypt(password, regId));

            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));


            flagEnc = CipherHelper.encode(cipher.encrypt(COP, regId));

            kodesewaEnc = CipherHelper.encode(cipher.encrypt(WajibPajakSewa, regId));





            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

            if (PBTinfo != null && !PBTinfo.isEmpty()) PBTinfo = CipherHelper.encode(cipher.encrypt(PBTinfo, regId));




        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        form.put("D0001", "1021");
        form.put("1001", passEnc);
        form.put("1011", passKeyEnc);
        form.put("1111", regIdEnc);

        form.put("1101", flagEnc);
        form.put("0101", kodesewaEnc);
        form.put("0001", PBTinfo);


        // Device Info
        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);
        form.put("1212", secModel);


        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }

}
