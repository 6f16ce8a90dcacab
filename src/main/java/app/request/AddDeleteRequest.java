/*
 * Builds and sends one form request for an add or delete action on a member. It reads the stored
 * regID from default shared preferences, gathers device details, and encodes each value through
 * CipherHelper. The results go under fixed form keys, and the map is handed to
 * Api.sendRequestWithProgress with the loading dialog layout and the caller's callback. Each call
 * builds its own cipher, map and values, so calls do not depend on one another.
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

/**
 * Holds a single static entry point; being abstract, it is never instantiated.
 */
public abstract class AddDeleteRequest {
    public static void postEncrypted(@NonNull LifecycleOwner owner,
                                     @NonNull String memberId,
                                     @NonNull String actionCode,
                                     @Nullable String senderNumber,
                                     @Nullable String noreCompulsory,
                                     @Nullable String kode,
                                     @NonNull ApiCallback cb) {

        // The resolved context serves both the preference lookup and DeviceInfoProvider.
        Context ctx = Api.resolveContext(owner);
        CipherHelper cipher = new CipherHelper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // regID falls back to an empty string when none is stored; it is the key argument for
        // memberId, senderNumber, kode and noreCompulsory.
        String regId = prefs.getString("regID", "");

        DeviceInfo dev = DeviceInfoProvider.getDeviceInfo(ctx);
        String versibilt = dev.osVersion;
        String modibilt  = dev.deviceModel;
        String iemidibilt= dev.androidId;


        // The same androidId is read a second time so it can be sent under 1212 as well as 2222.
        String secModel = dev.androidId;

        HashMap<String, String> form = new HashMap<>();

        // These three start empty, so if encryption throws before they are assigned, the form
        // carries empty strings for them.
        String memberIdEnc = "";
        String memberIdKeyEnc = "";
        String regIdEnc = "";

        // Nilai mentah tetap dikirim bila enkripsi gagal
        String senderNumberEnc = senderNumber;
        String kodeEnc = kode;
        String noreCompEnc = noreCompulsory;


        // === Enkripsi ===
        try {
            // Id member tanpa kunci
            memberIdEnc = CipherHelper.encode(cipher.encrypt(memberId, ""));

            // Id member dengan kunci regID
            memberIdKeyEnc = CipherHelper.encode(cipher.encrypt(memberId, regId));

            // regID tanpa kunci
            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));

            // Nomor pengirim
            senderNumberEnc = CipherHelper.encode(cipher.encrypt(senderNumber, regId));


            // Kode (kosong bila null/kosong)
            kodeEnc = kode != null && !kode.isEmpty() ? CipherHelper.encode(cipher.encrypt(kode, regId)) : "";

            // noreCompulsory (kosong bila null/kosong)
            noreCompEnc = noreCompulsory != null && !noreCompulsory.isEmpty() ? CipherHelper.encode(cipher.encrypt(noreCompulsory, regId)) : "";

            // Device info (jika ada)
            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

        } catch (Exception e) {
            // A failure only logs; the method still builds and sends the form, and any value not
            // yet reached keeps its initial raw or empty content.
            Log.e("exxx", "Gagal error", e);
        }
        // actionCode picks the D0001 value: "add" gives 10130 and "delete" gives 10131. Any other
        // value, including null, leaves D0001 out of the form entirely.
        if ("add".equals(actionCode)) {
            form.put("D0001", "10130");
        } else if ("delete".equals(actionCode)) {
            form.put("D0001", "10131");
        }

        form.put("1001", memberIdEnc);     // id member tanpa kunci
        form.put("1011", memberIdKeyEnc);  // id member dengan kunci regID
        form.put("1111", regIdEnc);        // regID
        form.put("1101", senderNumberEnc); // nomor pengirim
        // After a successful pass, noreCompEnc and kodeEnc are empty strings whenever their inputs
        // were null or empty.
        form.put("0110", noreCompEnc);
        form.put("0111", kodeEnc);

        // Device Info
        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);
        form.put("1212", secModel);

        // Nothing is returned; the outcome reaches the caller only through cb.
        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }
}
