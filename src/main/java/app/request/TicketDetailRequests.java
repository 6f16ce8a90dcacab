/*
 * Fetches one ticket by its number. fetchTicket reads the stored regID and the device details,
 * then encrypts and encodes the ticket number, the regID and the device fields through
 * CipherHelper. It puts them under fixed numeric keys beside a fixed tag, and passes the map to
 * Api.sendRequestWithProgress with the loading dialog layout, which reports the outcome to the
 * caller's callback.
 */
package app.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.HashMap;

public abstract class TicketDetailRequests {

    public static void fetchTicket(androidx.lifecycle.LifecycleOwner lifecycleOwner, String ticketNo, ApiCallback callback) {
        Context context = Api.resolveContext(lifecycleOwner);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing regID falls back to an empty string, which is still used as an encryption
        // argument and sent.
        String regId = prefs.getString("regID", "");

        com.quasarix.otoreport.library.DeviceInfo dInfo = com.quasarix.otoreport.library.DeviceInfoProvider.getDeviceInfo(context);
        String imeiValue = dInfo.androidId;
        String versionNameValue = dInfo.versionName;
        String versionCodeValue = dInfo.versionCode;
        String deviceModelValue = dInfo.deviceModel;

        com.quasarix.otoreport.library.CipherHelper c = new com.quasarix.otoreport.library.CipherHelper();
        HashMap<String, String> params = new HashMap<>();
        String tagbase = "10107";
        String Tdata1 = "";
        String Tdata2 = "";
        String Tdatau3 = "";

        try {
            // The ticket number is sent twice: once encrypted with an empty second argument, and
            // once encrypted with the regID.
            Tdata1 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(ticketNo, ""));
            Tdata2 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(ticketNo, regId));
            Tdatau3 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(regId, ""));
            // Device fields are encrypted only when non-null and non-empty; otherwise the raw null
            // or empty value goes into the map unchanged.
            imeiValue = (imeiValue != null && !imeiValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(imeiValue, "")) : imeiValue;
            versionNameValue = (versionNameValue != null && !versionNameValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionNameValue, "")) : versionNameValue;
            versionCodeValue = (versionCodeValue != null && !versionCodeValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionCodeValue, "")) : versionCodeValue;
            deviceModelValue = (deviceModelValue != null && !deviceModelValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(deviceModelValue, "")) : deviceModelValue;
        } catch (Exception e) {
            // On failure the exception is only logged and the request still goes out. Ticket
            // fields not yet assigned stay empty strings, and device fields not yet assigned stay
            // in plain form.
            Log.e("exxx", "Gagal error", e);
        }

        params.put("D0001", tagbase);
        params.put("1001", Tdata1);
        params.put("1011", Tdata2);
        params.put("1111", Tdatau3);
        params.put("2020", imeiValue);
        params.put("2121", versionNameValue);
        params.put("2222", versionCodeValue);
        params.put("1212", deviceModelValue);

        Api.sendRequestWithProgress(
            lifecycleOwner,
            1,
            params,
            R.layout.dialog_loading,
            callback
        );
    }
}
