/*
 * Builds and sends a sign-in request. It reads the stored registration id from the default
 * preferences and collects device details. Each value goes through CipherHelper.encrypt and then
 * CipherHelper.encode: the user's inputs use the registration id as the second argument, while the
 * registration id itself and the device fields use an empty one. The results are put under fixed
 * parameter codes and handed, with the caller's callback, to Api.sendRequestWithProgress.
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
import com.otoreport.karvppob.R;

import java.util.HashMap;

/**
 * Being abstract, the class cannot be instantiated, and signIn is its only member and static.
 */
public abstract class SignInRequest {

    /**
     * history must not be null: its isEmpty call sits inside the try, so a null throws there, gets
     * caught, and leaves every later field unencrypted.
     */
    public static void signIn(LifecycleOwner notifier,
                              String pass_user,
                              String user,
                              String password,
                              String email,
                              String history,
                              ApiCallback callback) {
        Context context = Api.resolveContext(notifier);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to an empty string when no "regID" is stored. It is read first because it is
        // the second argument for encrypting the user's inputs.
        String reg_id = preferences.getString("regID", "");
        HashMap<String, String> params = new HashMap<String, String>();

        CipherHelper cipherHelper = new CipherHelper();
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String android_id = deviceInfo.androidId;
        String ime = deviceInfo.androidId;
        String app_version = deviceInfo.versionName;
        String android_version = deviceInfo.osVersion;

        // These three start empty rather than holding the plain value, so a failure before they
        // are assigned sends empty strings for them.
        String pass_user_enkrip = "";
        String pass_user_default_enkrip = "";
        String reg_id_enkrip = "";
        // values not encrypted before a failure are sent as given
        String user_enkrip = user;
        String email_enkrip = email;
        String password_enkrip = password;
        String history_enkrip = history;

        try {
            // pass_user is encrypted twice, once with an empty second argument and once with
            // reg_id, and both results are sent under separate codes.
            pass_user_default_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_user, ""));
            pass_user_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_user, reg_id));
            reg_id_enkrip = CipherHelper.encode(cipherHelper.encrypt(reg_id, ""));
            user_enkrip = CipherHelper.encode(cipherHelper.encrypt(user, reg_id));
            password_enkrip = CipherHelper.encode(cipherHelper.encrypt(password, reg_id));
            email_enkrip = CipherHelper.encode(cipherHelper.encrypt(email, reg_id));
            // An empty history skips encryption and is sent as it came.
            if (!history.isEmpty())
                history_enkrip = CipherHelper.encode(cipherHelper.encrypt(history, reg_id));
            // Device values are encrypted only when non-null and non-empty. Otherwise they go into
            // the map unchanged, and HashMap accepts a null value.
            if (android_id != null && !android_id.isEmpty())
                android_id = CipherHelper.encode(cipherHelper.encrypt(android_id, ""));
            if (ime != null && !ime.isEmpty())
                ime = CipherHelper.encode(cipherHelper.encrypt(ime, ""));
            if (app_version != null && !app_version.isEmpty()) {
                app_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            }
            if (android_version != null && !android_version.isEmpty()) {
                android_version = CipherHelper.encode(cipherHelper.encrypt(android_version, ""));
            }
        } catch (Exception e) {
            // A failure is only logged, and the request below still goes out with whatever was
            // encrypted up to that point.
            Log.e("exxx", "Gagal error", e);
        }
        //proses parameter
        params.put("D0001", "0101");

        params.put("1001", pass_user_default_enkrip);
        params.put("1011", pass_user_enkrip);
        params.put("1101", user_enkrip); //USERNAME
        params.put("0111", password_enkrip);
        params.put("0011", email_enkrip);
        params.put("1110", history_enkrip);
        params.put("1111", reg_id_enkrip); //REG ID
        params.put("2020", android_id); //android id
        params.put("2121", ime);
        params.put("2222", app_version);
        params.put("1212", android_version);

        // Sent whether or not encryption succeeded, with the same notifier used to resolve the
        // context and the callback passed on unchanged.
        Api.sendRequestWithProgress(notifier, 1, params, R.layout.dialog_loading, callback);
    }

}
