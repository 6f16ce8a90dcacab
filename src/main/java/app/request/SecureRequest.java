/*
 * Two static builders for regID-based requests that differ in payload and dispatch. postRequest
 * sends the member id, regID, device details and one optional extra field under a G0001 marker. It
 * can skip the loading dialog by calling Api.sendRequest instead. postRequestWithUuid also reads a
 * stored uuid and sends product, destination, quantity, endUser, price, ewalletCode and
 * confirmRepeat values, most encrypted with regID as key argument, under a D0001 marker and always
 * with the dialog. Both read regID from default shared preferences and share no other state.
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

public abstract class SecureRequest {


    /**
     * Kirim memberId + memberId berkunci regID + regID + deviceinfo + extra field opsional,
     * dengan atau tanpa dialog loading.
     */
    public static void postRequest(@NonNull LifecycleOwner owner,
                                   boolean withDialog,
                                   @NonNull String memberId,
                                   @Nullable String extraField,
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
        String extraEnc = extraField;


        try {
            memberIdEnc = CipherHelper.encode(cipher.encrypt(memberId, ""));

            memberIdKeyEnc = CipherHelper.encode(cipher.encrypt(memberId, regId));
            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));

            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

            // extraField uses an empty key argument. It is encrypted after the device details, so
            // a failure on any of those leaves it raw under 1100.
            if (extraField != null && !extraField.isEmpty()) {
                extraEnc = CipherHelper.encode(cipher.encrypt(extraField, ""));
            }

        } catch (Exception e) {
            // A failure only logs; the form is still sent.
            Log.e("exxx", "Gagal error", e);
        }

        form.put("G0001", "E1001");
        form.put("1001", memberIdEnc);
        form.put("1011", memberIdKeyEnc);
        form.put("1100", extraEnc);
        form.put("1111", regIdEnc);


        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);

        form.put("1212", secModel);


        // Example: with withDialog true, R.layout.dialog_loading is shown while the request is
        // sent; with false, the same form is sent without it.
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
                                           @NonNull String memberId,
                                           @NonNull String productCode,
                                           @NonNull String destination,
                                           @Nullable String quantity,
                                           @Nullable String endUser,
                                           @Nullable String sellingPrice,
                                           @NonNull String ewalletCode,
                                           @NonNull String confirmRepeat,
                                           @NonNull ApiCallback cb) {

        Context ctx = Api.resolveContext(owner);
        CipherHelper cipher = new CipherHelper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String regId = prefs.getString("regID", "");
        // uuid falls back to an empty string; when empty, it is sent unencrypted under the key
        // uuid.
        String uuid = prefs.getString("uuid", "");

        DeviceInfo dev = DeviceInfoProvider.getDeviceInfo(ctx);
        String versibilt = dev.osVersion;
        String modibilt  = dev.deviceModel;
        String iemidibilt= dev.androidId;


        String secModel = dev.androidId;



        HashMap<String, String> form = new HashMap<>();

        // These start empty, so a failure before their assignment sends empty strings for the
        // member id pair and regID.
        String memberIdEnc = "";
        String memberIdKeyEnc = "";
        String regIdEnc = "";

        // Nilai mentah tetap dikirim bila kosong atau enkripsi gagal
        String productCodeEnc = productCode;
        String destinationEnc = destination;
        String quantityEnc = quantity;
        String uuidEnc= uuid;
        String sellingPriceEnc = sellingPrice;
        String ewalletCodeEnc = ewalletCode;
        String confirmRepeatEnc = confirmRepeat;
        String endUserEnc = endUser;


        try {

            memberIdEnc = CipherHelper.encode(cipher.encrypt(memberId, ""));

            memberIdKeyEnc = CipherHelper.encode(cipher.encrypt(memberId, regId));
            regIdEnc = CipherHelper.encode(cipher.encrypt(regId, ""));

            productCodeEnc = CipherHelper.encode(cipher.encrypt(productCode, regId));
            destinationEnc = CipherHelper.encode(cipher.encrypt(destination, regId));

            // An empty ewalletCode is sent as an empty string; any other value is encrypted with
            // regID.
            if (!ewalletCode.isEmpty()) {
                ewalletCodeEnc = CipherHelper.encode(cipher.encrypt(ewalletCode, regId));
            }

            if (quantity != null && !quantity.isEmpty()) {
                quantityEnc = CipherHelper.encode(cipher.encrypt(quantity, regId));
            }

            if (!uuid.isEmpty()) {
                uuidEnc = CipherHelper.encode(cipher.encrypt(uuid, regId));
            }

            // confirmRepeat is encrypted unconditionally, unlike the optional values around it.
            confirmRepeatEnc = CipherHelper.encode(cipher.encrypt(confirmRepeat, regId));


            if (endUser != null && !endUser.isEmpty()) {
                endUserEnc = CipherHelper.encode(cipher.encrypt(endUser, regId));
            }

            if (versibilt != null && !versibilt.isEmpty()) versibilt = CipherHelper.encode(cipher.encrypt(versibilt, ""));
            if (modibilt != null && !modibilt.isEmpty()) modibilt = CipherHelper.encode(cipher.encrypt(modibilt, ""));
            if (iemidibilt != null && !iemidibilt.isEmpty()) iemidibilt = CipherHelper.encode(cipher.encrypt(iemidibilt, ""));
            if (secModel != null && !secModel.isEmpty()) secModel = CipherHelper.encode(cipher.encrypt(secModel, ""));

            // sellingPrice is encrypted last, so a failure at any earlier step leaves it and every
            // other unreached value raw.
            if (sellingPrice != null && !sellingPrice.isEmpty()) {
                sellingPriceEnc = CipherHelper.encode(cipher.encrypt(sellingPrice, regId));
            }

        } catch (Exception e) {

            // A failure only logs; the form is still built and sent.
            Log.e("exxx", "Gagal error", e);
        }

        form.put("D0001", "1001");
        form.put("1001", memberIdEnc);
        form.put("1011", memberIdKeyEnc);
        form.put("1111", regIdEnc);

        form.put("1101", productCodeEnc);
        form.put("0101", destinationEnc);
        form.put("0100", quantityEnc);

        form.put("uuid", uuidEnc);
        form.put("1010", endUserEnc);

        form.put("0001", sellingPriceEnc);

        form.put("1110", ewalletCodeEnc);
        form.put("0010", confirmRepeatEnc);

        form.put("2020", versibilt);
        form.put("2121", modibilt);
        form.put("2222", iemidibilt);
        form.put("1212", secModel);

        // Unlike postRequest, this path always shows the loading dialog; the result reaches the
        // caller through cb.
        Api.sendRequestWithProgress(owner, 1, form, R.layout.dialog_loading, cb);
    }

}
