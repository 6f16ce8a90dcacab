/*
 * Encrypts a set of caller-supplied values using passKey as the key argument. passKey itself and
 * the device details are encrypted with an empty key argument. Everything is sent as one form
 * through Api.sendRequestWithProgress with the loading dialog. Nothing is read from shared
 * preferences; every input comes from the parameters or DeviceInfoProvider.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DeviceInfo;
import com.quasarix.otoreport.library.DeviceInfoProvider;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.HashMap;

public abstract class DialogRequest {
    public static void postWithDialog(@NonNull LifecycleOwner owner,
                                      @NonNull String passKey,
                                      @NonNull String kop,
                                      @NonNull String normre,
                                      @NonNull String hargaSewa,
                                      @NonNull String jamSewa,
                                      @NonNull String jenisSewa,
                                      @Nullable String days,
                                      @Nullable String keterangan,
                                      @NonNull ApiCallback cb) {

        Context ctx = Api.resolveContext(owner);

        // Ambil device info
        DeviceInfo dev = DeviceInfoProvider.getDeviceInfo(ctx);
        String Version  = dev.osVersion;
        String Model = dev.deviceModel;
        String IMEI = dev.androidId;

        // androidId is read twice so it is sent under both 1100 and 1010.
        String SecID = dev.androidId;

        HashMap<String, String> form = new HashMap<>();
        CipherHelper cipher = new CipherHelper();

        // passKeyEnc starts empty while the other values start raw. A failure on the very first
        // encryption therefore sends an empty 1111 and unencrypted values for the rest.
        String passKeyEnc = "";
        // Nilai mentah tetap dikirim bila enkripsi gagal
        String kopEnc = kop;
        String normreEnc = normre;
        String hargaSewaEnc = hargaSewa;
        String jamSewaEnc = jamSewa;
        String jenisSewaEnc = jenisSewa;
        String ketEnc = keterangan;

        try {
            passKeyEnc = CipherHelper.encode(cipher.encrypt(passKey, ""));

            kopEnc = CipherHelper.encode(cipher.encrypt(kop, passKey));
            normreEnc = CipherHelper.encode(cipher.encrypt(normre, passKey));
            hargaSewaEnc = CipherHelper.encode(cipher.encrypt(hargaSewa, passKey));
            jamSewaEnc = CipherHelper.encode(cipher.encrypt(jamSewa, passKey));
            jenisSewaEnc = CipherHelper.encode(cipher.encrypt(jenisSewa, passKey));

            // A null or empty keterangan is skipped, so ketEnc keeps that null or empty value.
            if (keterangan != null && !keterangan.isEmpty()) {
                ketEnc = CipherHelper.encode(cipher.encrypt(keterangan, passKey));
            }

            if (Version != null && !Version.isEmpty()) Version = CipherHelper.encode(cipher.encrypt(Version, ""));
            if (Model != null && !Model.isEmpty()) Model = CipherHelper.encode(cipher.encrypt(Model, ""));
            if (IMEI != null && !IMEI.isEmpty()) IMEI = CipherHelper.encode(cipher.encrypt(IMEI, ""));
            if (SecID != null && !SecID.isEmpty()) SecID = CipherHelper.encode(cipher.encrypt(SecID, ""));

        } catch (Exception e) {
            // A failure only logs; values after the failing step keep their raw initial content
            // and the form is still sent.
            Log.e("exxx", "Gagal error", e);
        }

        form.put("D0001", "0111");
        form.put("1101", kopEnc);
        form.put("0111", normreEnc);
        form.put("0011", hargaSewaEnc);
        form.put("1011", jamSewaEnc);
        form.put("0100", jenisSewaEnc);

        // Keterangan hanya dikirim bila days bernilai "1"
        if ("1".equals(days)) {

            form.put("1001", ketEnc);
        }


        form.put("0110", Version);
        form.put("1110", Model);

        form.put("1100", IMEI);



        form.put("1010", SecID);

        form.put("1111", passKeyEnc);

        // The result reaches the caller only through cb.
        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }
}
