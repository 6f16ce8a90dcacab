/*
 * Sends a request built from a username and password under the tag D0001=1101 rather than G0001,
 * without a loading layout. The single method encrypts pass_user twice, user and reg_id once each,
 * and the device values that are present. It then passes the map to Api.sendRequest.
 */
package app.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DeviceInfo;
import com.quasarix.otoreport.library.DeviceInfoProvider;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import java.util.HashMap;

public abstract class ReportSender {

    public static void sendEncryptedSimpleReport(LifecycleOwner notifier,
                                                 String pass_user,
                                                 String user,
                                                 ApiCallback callback) {
        Context context = Api.resolveContext(notifier);
        CipherHelper cipherHelper = new CipherHelper();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // reg_id is empty when no regID preference is stored. It is the second encrypt argument
        // for both pass_user_enkrip and user_enkrip.
        String reg_id = preferences.getString("regID", "");
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String android_id = deviceInfo.androidId;
        String ime = deviceInfo.androidId;
        String app_version = deviceInfo.versionName;
        String android_version = deviceInfo.osVersion;
        HashMap<String, String> params = new HashMap<String, String>();

        String pass_user_default_enkrip = "";
        String pass_user_enkrip = "";
        // sent as given if encryption fails before it
        String user_enkrip = user;
        String reg_id_enkrip = "";

        try {
            // Unlike the status senders, user is encrypted with reg_id rather than with the
            // argument used for pass_user_default_enkrip.
            pass_user_default_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_user, ""));
            pass_user_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_user, reg_id));
            reg_id_enkrip = CipherHelper.encode(cipherHelper.encrypt(reg_id, ""));
            user_enkrip = CipherHelper.encode(cipherHelper.encrypt(user, reg_id));
            if (android_id != null && !android_id.isEmpty())
                android_id = CipherHelper.encode(cipherHelper.encrypt(android_id, ""));
            if (ime != null && !ime.isEmpty())
                ime = CipherHelper.encode(cipherHelper.encrypt(ime, ""));
            if (app_version != null && !app_version.isEmpty())
                app_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            if (android_version != null && !android_version.isEmpty())
                android_version = CipherHelper.encode(cipherHelper.encrypt(android_version, ""));
        } catch (Exception e) {
            // After a logged failure the map is still sent. Password and reg_id fields that were
            // not reached stay empty, while user_enkrip and the device values keep their raw
            // values.
            Log.e("exxx", "Gagal error", e);
        }

        params.put("D0001", "1101");

        params.put("1001", pass_user_default_enkrip);
        params.put("1011", pass_user_enkrip);
        params.put("1101", user_enkrip); //USERNAME
        params.put("1111", reg_id_enkrip); //REG ID
        params.put("2020", android_id); //android id
        params.put("2121", ime);
        params.put("2222", app_version);
        params.put("1212", android_version);

        // Api.sendRequest takes no layout argument, unlike the other senders here, which pass
        // dialog_loading.
        Api.sendRequest(notifier, 1, params, callback);
    }

}
