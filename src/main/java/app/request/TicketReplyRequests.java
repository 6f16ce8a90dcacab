/*
 * Sends a reply to a ticket. sendReply takes the regID from the caller instead of reading
 * preferences. It encrypts the content, type number, superuser and txtcode with that regID, and
 * encrypts the regID and device details with an empty second argument. All of them go under fixed
 * keys through Api.sendRequestWithProgress, which shows the loading dialog.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.HashMap;

public abstract class TicketReplyRequests {

    public static void sendReply(
        androidx.lifecycle.LifecycleOwner lifecycleOwner,
        String content,
        String regID,
        String superuser,
        String txtcode,
        String typeNo,
        ApiCallback callback
    ) {
        Context context = Api.resolveContext(lifecycleOwner);
        com.quasarix.otoreport.library.DeviceInfo dInfo = com.quasarix.otoreport.library.DeviceInfoProvider.getDeviceInfo(context);
        String imeiValue = dInfo.androidId;
        String versionNameValue = dInfo.versionName;
        String versionCodeValue = dInfo.versionCode;
        String deviceModelValue = dInfo.deviceModel;

        HashMap<String, String> params = new HashMap<>();
        com.quasarix.otoreport.library.CipherHelper c = new com.quasarix.otoreport.library.CipherHelper();
        String Tdatau4 = "";

        try {
            // Unlike the device fields, the regID and the four reply fields are encrypted without
            // a null or empty check.
            Tdatau4 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(regID, ""));
            // The parameters are overwritten in place, so from here on they hold encoded
            // ciphertext instead of the caller's text.
            content = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(content, regID));
            typeNo = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(typeNo, regID));
            superuser = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(superuser, regID));
            txtcode = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(txtcode, regID));
            imeiValue = (imeiValue != null && !imeiValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(imeiValue, "")) : imeiValue;
            versionNameValue = (versionNameValue != null && !versionNameValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionNameValue, "")) : versionNameValue;
            versionCodeValue = (versionCodeValue != null && !versionCodeValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionCodeValue, "")) : versionCodeValue;
            deviceModelValue = (deviceModelValue != null && !deviceModelValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(deviceModelValue, "")) : deviceModelValue;
        } catch (Exception e) {
            // On failure the exception is only logged and the request is still sent. Fields not
            // yet reassigned keep their plain values, and Tdatau4 stays an empty string.
            Log.e("exxx", "Gagal error", e);
        }

        // A fixed literal under its own key, sent without encryption.
        params.put("L0001", "1001");
        params.put("1101", content);
        params.put("1102", typeNo);
        params.put("1011", superuser);
        params.put("0100", txtcode);
        params.put("0110", imeiValue);
        params.put("1110", versionNameValue);
        params.put("1100", versionCodeValue);
        params.put("1010", deviceModelValue);
        params.put("1111", Tdatau4);

        Api.sendRequestWithProgress(
            lifecycleOwner,
            1,
            params,
            R.layout.dialog_loading,
            callback
        );
    }
}
