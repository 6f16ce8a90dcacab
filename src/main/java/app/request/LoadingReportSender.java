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

public abstract class LoadingReportSender {

    public static void sendEncryptedFullReport(LifecycleOwner notifier,
                                           String id_transaksi,
                                           String pass_user,
                                           String user_user,
                                           String pass_penjual,
                                           String pass_ref,
                                           String user_ref,
                                           String tipe_produk,
                                           ApiCallback callback) {
        Context context = Api.resolveContext(notifier);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String reg_id = preferences.getString("regID", "");
        HashMap<String, String> params = new HashMap<String, String>();

        CipherHelper cipherHelper = new CipherHelper();
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String android_id = deviceInfo.androidId;
        String ime = deviceInfo.androidId;
        String app_version = deviceInfo.versionName;
        String android_version = deviceInfo.osVersion;
        // values not encrypted before a failure are sent as given
        String user_user_enkrip = user_user;
        String pass_user_enkrip = "";
        String pass_user_default_enkrip = "";
        String pass_penjual_enkrip = pass_penjual;
        String pass_ref_enkrip = pass_ref;
        String user_ref_enkrip = user_ref;
        String tipe_produk_enkrip = tipe_produk;
        String id_transaksi_enkrip = id_transaksi;
        String reg_id_enkrip = "";

        try {
            pass_user_default_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_user, ""));
            pass_user_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_user, reg_id));
            tipe_produk_enkrip = CipherHelper.encode(cipherHelper.encrypt(tipe_produk, ""));
            if (!user_user.isEmpty())
                user_user_enkrip = CipherHelper.encode(cipherHelper.encrypt(user_user, ""));
            if (!id_transaksi.isEmpty())
                id_transaksi_enkrip = CipherHelper.encode(cipherHelper.encrypt(id_transaksi, ""));
            if (!pass_penjual.isEmpty())
                pass_penjual_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_penjual, ""));
            if (!pass_ref.isEmpty())
                pass_ref_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_ref, ""));
            if (!user_ref.isEmpty())
                user_ref_enkrip = CipherHelper.encode(cipherHelper.encrypt(user_ref, ""));
            reg_id_enkrip = CipherHelper.encode(cipherHelper.encrypt(reg_id, ""));
            if (android_id != null && !android_id.isEmpty())
                android_id = CipherHelper.encode(cipherHelper.encrypt(android_id, ""));
            if (ime != null && !ime.isEmpty())
                ime = CipherHelper.encode(cipherHelper.encrypt(ime, ""));
            if (app_version != null && !app_version.isEmpty())
                app_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            if (android_version != null && !android_version.isEmpty())
                android_version = CipherHelper.encode(cipherHelper.encrypt(android_version, ""));

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        //proses parameter
        params.put("G0001", "R1001");
        params.put("1001", pass_user_default_enkrip);
        params.put("1011", pass_user_enkrip);
        params.put("1000", id_transaksi_enkrip); //NOMOR TRX
        params.put("0001", tipe_produk_enkrip); //Tipe Produk
        params.put("0101", user_user_enkrip); //User Penjual
        params.put("0111", pass_penjual_enkrip); //Pass Penjual
        params.put("1100", pass_ref_enkrip);
        params.put("1101", user_ref_enkrip); //USER ID REFF
        params.put("1111", reg_id_enkrip); //REG ID
        params.put("2020", android_id); //android id
        params.put("2121", ime);
        params.put("2222", app_version);
        params.put("1212", android_version);

        Api.sendRequestWithProgress(notifier, 1, params, R.layout.dialog_loading, callback);
    }

    public static void sendEncryptedPartialReport(LifecycleOwner notifier,
                                        String account,
                                        String user_user,
                                        String pass_penjual,
                                        String pass_ref,
                                        String user_ref,
                                        String tipe_produk,
                                        ApiCallback callback) {
        Context context = Api.resolveContext(notifier);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String reg_id = preferences.getString("regID", "");
        HashMap<String, String> params = new HashMap<String, String>();

        CipherHelper cipherHelper = new CipherHelper();
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String android_id = deviceInfo.androidId;
        String ime = deviceInfo.androidId;
        String app_version = deviceInfo.versionName;
        String android_version = deviceInfo.osVersion;
        // values not encrypted before a failure are sent as given
        String user_user_enkrip = user_user;
        String pass_user_enkrip = "";
        String pass_user_default_enkrip = "";
        String pass_penjual_enkrip = pass_penjual;
        String pass_ref_enkrip = pass_ref;
        String user_ref_enkrip = user_ref;
        String tipe_produk_enkrip = tipe_produk;
        String reg_id_enkrip = "";

        try {
            pass_user_default_enkrip = CipherHelper.encode(cipherHelper.encrypt(account, ""));
            pass_user_enkrip = CipherHelper.encode(cipherHelper.encrypt(account, reg_id));
            tipe_produk_enkrip = CipherHelper.encode(cipherHelper.encrypt(tipe_produk, ""));
            if (!user_user.isEmpty())
                user_user_enkrip = CipherHelper.encode(cipherHelper.encrypt(user_user, ""));
            if (!pass_penjual.isEmpty())
                pass_penjual_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_penjual, ""));
            if (!pass_ref.isEmpty())
                pass_ref_enkrip = CipherHelper.encode(cipherHelper.encrypt(pass_ref, ""));
            if (!user_ref.isEmpty())
                user_ref_enkrip = CipherHelper.encode(cipherHelper.encrypt(user_ref, ""));
            reg_id_enkrip = CipherHelper.encode(cipherHelper.encrypt(reg_id, ""));
            if (android_id != null && !android_id.isEmpty())
                android_id = CipherHelper.encode(cipherHelper.encrypt(android_id, ""));
            if (ime != null && !ime.isEmpty())
                ime = CipherHelper.encode(cipherHelper.encrypt(ime, ""));
            if (app_version != null && !app_version.isEmpty())
                app_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            if (android_version != null && !android_version.isEmpty())
                android_version = CipherHelper.encode(cipherHelper.encrypt(android_version, ""));

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        //proses parameter
        params.put("G0001", "R1001");
        params.put("1001", pass_user_default_enkrip);
        params.put("1011", pass_user_enkrip);
        params.put("0001", tipe_produk_enkrip); //Tipe Produk
        params.put("0101", user_user_enkrip); //User Penjual
        params.put("0111", pass_penjual_enkrip); //Pass Penjual
        params.put("1100", pass_ref_enkrip);
        params.put("1101", user_ref_enkrip); //USER ID REFF
        params.put("1111", reg_id_enkrip); //REG ID
        params.put("2020", android_id); //android id
        params.put("2121", ime);
        params.put("2222", app_version);
        params.put("1212", android_version);

        Api.sendRequestWithProgress(notifier, 1, params, R.layout.dialog_loading, callback);
    }

}
