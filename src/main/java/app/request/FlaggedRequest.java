/*
 * Two static builders that send member-scoped form requests. Each reads the stored regID and
 * encrypts the member id twice, once with an empty key argument and once with regID, plus regID
 * itself and the device details. The form is then posted through Api.sendRequestWithProgress with
 * the loading dialog. postFlaggedRequest adds a flag, an unencrypted keterangan and two optional
 * fields under a G0001 marker. postSimpleRequest adds product code, destination and selling price,
 * encrypted with regID, under a D0001 marker. The methods share no state and can be called in any
 * order.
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

public abstract class FlaggedRequest {
    /**
     * withExtrafield gates both the encryption of noRef and kodesewa and the presence of keys 0110
     * and 0101; with false, both inputs are ignored.
     */
    public static void postFlaggedRequest(@NonNull LifecycleOwner owner,
                                          @NonNull String memberId,
                                          boolean withExtrafield,
                                          @Nullable String noRef,
                                          @Nullable String flag,
                                          @Nullable String kodesewa,
                                          @Nullable String keterangan,
                                          @NonNull ApiCallback cb) {

        Context ctx = Api.resolveContext(owner);
        CipherHelper cipher = new CipherHelper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // regID falls back to an empty string when none is stored.
        String regId = prefs.getString("regID", "");

        DeviceInfo dev = DeviceInfoProvider.getDeviceInfo(ctx);
        String versibilt = dev.osVersion;
        String modibilt  = dev.deviceModel;
        String iemidibilt= dev.androidId;


        // androidId is read again so it goes under 1212 as well as 2222.
        String secModel = dev.androidId;

        HashMap<String, String> form = new HashMap<>();

        // These start empty, so a failure before their assignment sends empty strings under 1001,
        // 1011 and 1111.
        String memberIdEnc = "";
        String memberIdKeyEnc = "";
        String regIdEnc = "";

        // Nilai mentah tetap dikirim bila kosong atau enkripsi gagal
        String noRefEnc = noRef;
        String flagEnc = flag;
        String kodesewaEnc = kodesewa;


        // === Enkripsi ===
        try {
            // Id member tanpa kunci
            memberIdEnc = CipherHelper.encode(cipher.encrypt(memberId, ""));

            // Id member dengan kunci regID
            memberIdKeyEnc = CipherHelper.encode(cipher.encrypt(memberId, regId));

            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));



            // Example: with withExtrafield false this block is skipped, and the later puts check
            // the same flag, so neither 0110 nor 0101 appears in the form.
            if (withExtrafield) {
                if (noRef != null && !noRef.isEmpty()) {
                    // noRef, kodesewa and flag use an empty key argument, not regID.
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
            // A failure only logs; whatever was not yet encrypted is sent with its initial raw or
            // empty value.
            Log.e("exxx", "Gagal error", e);
        }

        form.put("G0001", "P1001");
        form.put("1001", memberIdEnc);
        form.put("1011", memberIdKeyEnc);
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
        // Key 2 carries the fixed value "1" on every call of this method.
        form.put("2", "1");


        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }


    /**
     * Follows the same pattern, but productCode, destination and sellingPrice take regID as the
     * key argument.
     */
    public static void postSimpleRequest(@NonNull LifecycleOwner owner,
                                         @NonNull String memberId,
                                         @NonNull String productCode,
                                         @NonNull String destination,
                                         @Nullable String sellingPrice,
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

        String memberIdEnc = "";
        String memberIdKeyEnc = "";
        String regIdEnc = "";


        // Nilai mentah tetap dikirim bila enkripsi gagal
        String productCodeEnc = productCode;
        // productCode and destination fall back to their raw values if encryption throws before
        // reaching them.
        String destinationEnc = destination;


        // === Enkripsi ===
        try {
            // Id member tanpa kunci
            memberIdEnc = CipherHelper.encode(cipher.encrypt(memberId, ""));

            // Id member dengan kunci regID
            memberIdKeyEnc = CipherHelper.encode(cipher.encrypt(memberId, regId));

            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));


            productCodeEnc = CipherHelper.encode(cipher.encrypt(productCode, regId));

            destinationEnc = CipherHelper.encode(cipher.encrypt(destination, regId));





            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

            // sellingPrice is reassigned in place, so a null or empty price reaches 0001
            // unchanged. Because it is encrypted last, a failure at any earlier step also leaves
            // it raw.
            if (sellingPrice != null && !sellingPrice.isEmpty()) sellingPrice = CipherHelper.encode(cipher.encrypt(sellingPrice, regId));




        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        // D0001 here carries 1021.
        form.put("D0001", "1021");
        form.put("1001", memberIdEnc);
        form.put("1011", memberIdKeyEnc);
        form.put("1111", regIdEnc);

        form.put("1101", productCodeEnc);
        form.put("0101", destinationEnc);
        form.put("0001", sellingPrice);


        // Device Info
        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);
        form.put("1212", secModel);


        // The result reaches the caller only through cb.
        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }

}
