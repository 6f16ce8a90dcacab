/*
 * Sends ticket-creation and ticket-action requests. Both methods follow the same sequence. They
 * read the stored regID, collect device details and encrypt and encode each value through a fresh
 * CipherHelper. They then place the results under fixed numeric keys beside a fixed tag and choose
 * between Api.sendRequest and Api.sendRequestWithProgress, which adds the loading dialog layout.
 * sendTicket lets the caller pick the overlay, while sendTicketAction picks it from the action.
 * Encryption failures are only logged, so a request is sent even when some values were left
 * unencrypted or empty.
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

public abstract class TicketRequests {

    /**
     * Send a create-ticket request.
     *
     * @param lifecycleOwner Owner used to resolve the context and run the request
     * @param organizationId The organisation/owner id
     * @param subject        Ticket subject
     * @param description    Ticket description
     * @param withDialog     True  → shows a blocking loading overlay
     *                       False → shows no overlay
     * @param callback       Called with the outcome
     */
    public static void sendTicket(
            androidx.lifecycle.LifecycleOwner lifecycleOwner,
            String organizationId,
            String subject,
            String description,
            boolean withDialog,
            ApiCallback callback
    ) {
        Context context = Api.resolveContext(lifecycleOwner);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing regID becomes an empty string; it is still passed as the encryption argument
        // and sent under its own key.
        String regId = prefs.getString("regID", "");

        com.quasarix.otoreport.library.DeviceInfo dInfo = com.quasarix.otoreport.library.DeviceInfoProvider.getDeviceInfo(context);
        String imeiValue = dInfo.androidId;
        String versionNameValue = dInfo.versionName;
        String versionCodeValue = dInfo.versionCode;
        String deviceModelValue = dInfo.deviceModel;

        HashMap<String, String> params = new HashMap<>();

        com.quasarix.otoreport.library.CipherHelper c = new com.quasarix.otoreport.library.CipherHelper();
        String Gdata0 = "H1011";
        String Tdata1 = "", Tdata2 = "", Tdata3 = "";
        // Description and subject start as plain text, so they keep that form if an earlier
        // encryption step throws.
        String Tdatau1 = description, Tdatau2 = subject;
        try {
            Tdata1 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(organizationId, ""));
            // The organisation id is sent twice: once encrypted with an empty second argument, and
            // once encrypted with the regID.
            Tdata2 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(organizationId, regId));
            Tdata3 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(regId, ""));
            // Empty text is sent as an empty string rather than encrypted. A null description
            // throws here and is caught below, which leaves description, subject and all device
            // fields in their original form.
            Tdatau1 = description.isEmpty() ? description : com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(description, regId));
            Tdatau2 = subject.isEmpty() ? subject : com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(subject, regId));
            imeiValue = (imeiValue != null && !imeiValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(imeiValue, "")) : imeiValue;
            versionNameValue = (versionNameValue != null && !versionNameValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionNameValue, "")) : versionNameValue;
            versionCodeValue = (versionCodeValue != null && !versionCodeValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionCodeValue, "")) : versionCodeValue;
            deviceModelValue = (deviceModelValue != null && !deviceModelValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(deviceModelValue, "")) : deviceModelValue;
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        params.put("G0001", Gdata0);
        params.put("1001", Tdata1);
        params.put("1011", Tdata2);
        // Description goes under 1110 and subject under 0010, and the tag goes under G0001, unlike
        // the D0001 tag key used for actions.
        params.put("1110", Tdatau1);
        params.put("0010", Tdatau2);
        params.put("1111", Tdata3);
        params.put("2020", imeiValue);
        params.put("2121", versionNameValue);
        params.put("2222", versionCodeValue);
        params.put("1212", deviceModelValue);

        // withDialog only selects the sending method; the parameter map is the same in both cases.
        if (withDialog) {
            Api.sendRequestWithProgress(
                    lifecycleOwner,
                    1,
                    params,
                    R.layout.dialog_loading,
                    callback
            );
        } else {
            Api.sendRequest(
                    lifecycleOwner,
                    1,
                    params,
                    callback
            );
        }
    }

    // ── Ticket Actions (reply / close / reopen) ───────────────────────────────

    /**
     * Send a ticket action request.
     *
     * @param action "reply" | "tutup" | "reopen"
     */
    public static void sendTicketAction(
            androidx.lifecycle.LifecycleOwner lifecycleOwner,
            String ticketNoGlobal,
            String content,
            String files,
            String statusInput,
            String action,
            ApiCallback callback
    ) {
        Context cnx = Api.resolveContext(lifecycleOwner);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(cnx);
        // Read fresh from preferences on every call, defaulting to an empty string.
        String regID = sharedPreferences.getString("regID", "");
        HashMap<String, String> params = new HashMap<>();
        String tagbase = "10140";
        com.quasarix.otoreport.library.CipherHelper c = new com.quasarix.otoreport.library.CipherHelper();

        String Tdata0 = "";
        String Tdata1 = "";
        String Tdatau1 = "";
        // Starts as the raw files value and is replaced inside the try with the encoded files or
        // an empty string, unless an earlier step throws.
        String Tdatau4 = files;
        String statuss;
        String Tdatau5;

        com.quasarix.otoreport.library.DeviceInfo dInfo = com.quasarix.otoreport.library.DeviceInfoProvider.getDeviceInfo(cnx);
        String imeiValue = dInfo.androidId;
        String versionNameValue = dInfo.versionName;
        String versionCodeValue = dInfo.versionCode;
        String deviceModelValue = dInfo.deviceModel;

        // Computed before the branching below. Only the exact string reply takes the overlay-free
        // path, and reply itself falls into the last branch, which uses the content as status.
        boolean isReply = "reply".equals(action);

        // "tutup" and "reopen" send the action as status and the content as body;
        // any other action sends the content as status and the status input as body
        if ("tutup".equals(action)) {
            // Example: action tutup with content done gives status tutup and body done, both
            // encrypted later. Action reply with content hi and statusInput open gives status hi
            // and body open.
            statuss = "tutup";
            Tdatau5 = content;
        } else if ("reopen".equals(action)) {
            statuss = "reopen";
            Tdatau5 = content;
        } else {
            statuss = content;
            Tdatau5 = statusInput;
        }

        try{
            Tdata0 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(ticketNoGlobal, ""));
            Tdata1 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(ticketNoGlobal, regID));
            Tdatau1 = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(regID, ""));
            // A null or empty status is put into the map as is. The body and files instead fall
            // back to an empty string when null or empty.
            if (statuss != null && !statuss.isEmpty()) {
                statuss = com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(statuss, ""));
            }
            Tdatau5 = (Tdatau5 != null && !Tdatau5.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(Tdatau5, "")) : "";
            // Files are encrypted with an empty second argument, as every value in this method is
            // except the second copy of the ticket number.
            Tdatau4 = (files != null && !files.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(files, "")) : "";
            imeiValue = (imeiValue != null && !imeiValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(imeiValue, "")) : imeiValue;
            versionNameValue = (versionNameValue != null && !versionNameValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionNameValue, "")) : versionNameValue;
            versionCodeValue = (versionCodeValue != null && !versionCodeValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(versionCodeValue, "")) : versionCodeValue;
            deviceModelValue = (deviceModelValue != null && !deviceModelValue.isEmpty()) ? com.quasarix.otoreport.library.CipherHelper.encode(c.encrypt(deviceModelValue, "")) : deviceModelValue;

        }catch(Exception e){
            Log.e("exxx", "Gagal error", e);
        }

        params.put("D0001", tagbase);
        params.put("1001", Tdata0);
        params.put("1011", Tdata1);
        params.put("1111", Tdatau1);
        params.put("1101", statuss);
        params.put("0100", Tdatau4);
        params.put("0111", Tdatau5);
        // The action name is sent in plain form alongside the encrypted status, so the same word
        // tutup or reopen appears both encrypted and unencrypted.
        params.put("0110", action);
        params.put("2020", imeiValue);
        params.put("2121", versionNameValue);
        params.put("2222", versionCodeValue);
        params.put("1212", deviceModelValue);

        // Only a reply is sent without the loading overlay
        if(isReply){
            Api.sendRequest(
                    lifecycleOwner,
                    1,
                    params,
                    callback
            );
        }else{
            Api.sendRequestWithProgress(
                    lifecycleOwner,
                    1,
                    params,
                    R.layout.dialog_loading,
                    callback
            );
        }
    }
}
