/*
 * Builds and sends report requests for a member and a period, encrypting each field first. Both
 * static methods follow the same steps. They read the stored regID preference and the device info
 * from the context resolved from the LifecycleOwner. They pass each value through
 * cipherHelper.encrypt and then CipherHelper.encode, and put the results under fixed parameter
 * keys beside the tag G0001=R1001. They then hand the map to Api.sendRequestWithProgress with the
 * dialog_loading layout. The full report also carries tipe_file under key 1000, and each call
 * builds its own CipherHelper and map.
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

public abstract class LoadingReportSender {

    /**
     * Sends the full report for id_member and the period fields. tanggal, tipe_file, minggu, bulan
     * and tahun may be empty and are then sent as empty strings. A null one throws
     * NullPointerException at its isEmpty check, which the catch logs, and that field and every
     * later one keep their initial values.
     */
    public static void sendEncryptedFullReport(LifecycleOwner notifier,
                                           String tipe_file,
                                           String id_member,
                                           String tanggal,
                                           String minggu,
                                           String bulan,
                                           String tahun,
                                           String tipe_periode,
                                           ApiCallback callback) {
        Context context = Api.resolveContext(notifier);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // reg_id falls back to an empty string when no regID preference has been saved. It is the
        // second encrypt argument for id_member_enkrip and is itself sent encrypted under 1111.
        String reg_id = preferences.getString("regID", "");
        HashMap<String, String> params = new HashMap<String, String>();

        CipherHelper cipherHelper = new CipherHelper();
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        String android_id = deviceInfo.androidId;
        // ime is read from the same androidId field, so keys 2020 and 2121 both start from that
        // one device value.
        String ime = deviceInfo.androidId;
        String app_version = deviceInfo.versionName;
        String android_version = deviceInfo.osVersion;
        // values not encrypted before a failure are sent as given
        String tanggal_enkrip = tanggal;
        // These two start empty rather than as the raw input, so a failure never puts the raw
        // id_member into the map; reg_id_enkrip starts empty for the same reason.
        String id_member_enkrip = "";
        String id_member_default_enkrip = "";
        String minggu_enkrip = minggu;
        String bulan_enkrip = bulan;
        String tahun_enkrip = tahun;
        String tipe_periode_enkrip = tipe_periode;
        String tipe_file_enkrip = tipe_file;
        String reg_id_enkrip = "";

        try {
            // id_member is encrypted twice: under 1001 with the same second argument as the other
            // fields, and under 1011 with reg_id.
            id_member_default_enkrip = CipherHelper.encode(cipherHelper.encrypt(id_member, ""));
            id_member_enkrip = CipherHelper.encode(cipherHelper.encrypt(id_member, reg_id));
            tipe_periode_enkrip = CipherHelper.encode(cipherHelper.encrypt(tipe_periode, ""));
            // Empty period fields skip encryption and keep their value. For example, with tanggal
            // = "" and bulan set, 0101 carries "" and 1100 carries the encoded bulan.
            if (!tanggal.isEmpty())
                tanggal_enkrip = CipherHelper.encode(cipherHelper.encrypt(tanggal, ""));
            if (!tipe_file.isEmpty())
                tipe_file_enkrip = CipherHelper.encode(cipherHelper.encrypt(tipe_file, ""));
            if (!minggu.isEmpty())
                minggu_enkrip = CipherHelper.encode(cipherHelper.encrypt(minggu, ""));
            if (!bulan.isEmpty())
                bulan_enkrip = CipherHelper.encode(cipherHelper.encrypt(bulan, ""));
            if (!tahun.isEmpty())
                tahun_enkrip = CipherHelper.encode(cipherHelper.encrypt(tahun, ""));
            reg_id_enkrip = CipherHelper.encode(cipherHelper.encrypt(reg_id, ""));
            // Device values are checked for null as well as empty. A null one skips encryption and
            // is put into the map as null, which HashMap accepts.
            if (android_id != null && !android_id.isEmpty())
                android_id = CipherHelper.encode(cipherHelper.encrypt(android_id, ""));
            if (ime != null && !ime.isEmpty())
                ime = CipherHelper.encode(cipherHelper.encrypt(ime, ""));
            if (app_version != null && !app_version.isEmpty())
                app_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            if (android_version != null && !android_version.isEmpty())
                android_version = CipherHelper.encode(cipherHelper.encrypt(android_version, ""));

        } catch (Exception e) {
            // The failure is only logged, and the request is still built and sent with whatever
            // values exist at this point. For example, a throw while encrypting bulan leaves tahun
            // raw, reg_id_enkrip empty and all four device values unencrypted.
            Log.e("exxx", "Gagal error", e);
        }
        //proses parameter
        params.put("G0001", "R1001");
        params.put("1001", id_member_default_enkrip);
        params.put("1011", id_member_enkrip);
        // Key 1000 is the only parameter that sendEncryptedPartialReport does not send.
        params.put("1000", tipe_file_enkrip);
        params.put("0001", tipe_periode_enkrip);
        params.put("0101", tanggal_enkrip);
        params.put("0111", minggu_enkrip);
        params.put("1100", bulan_enkrip);
        params.put("1101", tahun_enkrip);
        params.put("1111", reg_id_enkrip); //REG ID
        params.put("2020", android_id); //android id
        params.put("2121", ime);
        params.put("2222", app_version);
        params.put("1212", android_version);

        // Passes the built map, the dialog_loading layout and callback to Api; the second argument
        // 1 is the same in every sender here.
        Api.sendRequestWithProgress(notifier, 1, params, R.layout.dialog_loading, callback);
    }

    /**
     * Builds the same request as sendEncryptedFullReport without tipe_file. The same null and
     * empty rules hold for tanggal, minggu, bulan and tahun, and the same catch leaves later
     * fields at their initial values.
     */
    public static void sendEncryptedPartialReport(LifecycleOwner notifier,
                                        String id_member,
                                        String tanggal,
                                        String minggu,
                                        String bulan,
                                        String tahun,
                                        String tipe_periode,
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
        String tanggal_enkrip = tanggal;
        String id_member_enkrip = "";
        String id_member_default_enkrip = "";
        String minggu_enkrip = minggu;
        String bulan_enkrip = bulan;
        String tahun_enkrip = tahun;
        String tipe_periode_enkrip = tipe_periode;
        String reg_id_enkrip = "";

        try {
            id_member_default_enkrip = CipherHelper.encode(cipherHelper.encrypt(id_member, ""));
            id_member_enkrip = CipherHelper.encode(cipherHelper.encrypt(id_member, reg_id));
            tipe_periode_enkrip = CipherHelper.encode(cipherHelper.encrypt(tipe_periode, ""));
            if (!tanggal.isEmpty())
                tanggal_enkrip = CipherHelper.encode(cipherHelper.encrypt(tanggal, ""));
            if (!minggu.isEmpty())
                minggu_enkrip = CipherHelper.encode(cipherHelper.encrypt(minggu, ""));
            if (!bulan.isEmpty())
                bulan_enkrip = CipherHelper.encode(cipherHelper.encrypt(bulan, ""));
            if (!tahun.isEmpty())
                tahun_enkrip = CipherHelper.encode(cipherHelper.encrypt(tahun, ""));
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
            // The request is still sent after this; fields not yet reached keep their initial
            // values.
            Log.e("exxx", "Gagal error", e);
        }
        //proses parameter
        params.put("G0001", "R1001");
        params.put("1001", id_member_default_enkrip);
        params.put("1011", id_member_enkrip);
        params.put("0001", tipe_periode_enkrip);
        params.put("0101", tanggal_enkrip);
        params.put("0111", minggu_enkrip);
        params.put("1100", bulan_enkrip);
        params.put("1101", tahun_enkrip);
        params.put("1111", reg_id_enkrip); //REG ID
        params.put("2020", android_id); //android id
        params.put("2121", ime);
        params.put("2222", app_version);
        params.put("1212", android_version);

        Api.sendRequestWithProgress(notifier, 1, params, R.layout.dialog_loading, callback);
    }

}
