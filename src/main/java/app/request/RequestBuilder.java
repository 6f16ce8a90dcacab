/*
 * Builds and sends one encrypted form request in three variants that differ only in which
 * arguments they accept and which keys they put in the map. Each variant reads the stored "regID"
 * preference and collects four device identifiers. It then passes most values through
 * CipherHelper.encrypt followed by CipherHelper.encode, writes the results into a HashMap keyed by
 * wire names, and hands that map to Api.sendRequestWithProgress behind a loading dialog. Optional
 * arguments that are null or empty skip encryption and are sent as given. Encryption failures are
 * logged, and the request is sent anyway.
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
 * Holds no state, and every method is static, so calls are independent; each one rebuilds its
 * context, preferences, device info and cipher from scratch.
 */
public abstract class RequestBuilder {

    /**
     * Accepts 17 strings. fj101 and fiat go into the map unencrypted under "j101" and "3010".
     * f1101 and f0101 are always encrypted. Every other argument is encrypted only when it is
     * non-null and non-empty.
     */
    public static void sendFull(LifecycleOwner source, String f1001, String f1110, String fj101, String fk001,
                                String fiat, String f1101, String f0101,
                                String f0100, String f1010, String f4001, String f4010, String f4110,
                                String f3110, String f3101, String f3011, String f3001, String f3111,
                                ApiCallback callback) {

        // Each local starts as its raw argument, so a field whose guard below is skipped is sent
        // exactly as passed in, for example null or "".
        String field1110=f1110, field1101=f1101, field0100=f0100, field0101=f0101, field1010=f1010;
        String field4001=f4001,field4010=f4010, field4110=f4110;
        String field3110=f3110, field3101=f3101, field3011=f3011, field3001=f3001, field3111=f3111;
        String field1001, field1011, field1111, field2020, field2121, field2222, field1212;
        String field3010=fiat, fieldk001=fk001, fieldj101=fj101;

        // Sent under key "D0001". sendExtended uses the same value and sendBasic uses a different
        // one, so this string selects the server-side handling.
        String func = "1001j";
        Context context = Api.resolveContext(source);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "" when no registration id has been stored. That value is then used as the
        // second encrypt argument for most fields and is itself encrypted into "1111".
        String regId = sp.getString("regID", "");

        DeviceInfo device = DeviceInfoProvider.getDeviceInfo(context);
        field2020 = device.wifiMac;
        field2121 = device.bluetoothMac;
        field2222 = device.androidId;
        field1212 = device.productId;
        // ===================== ENKRIPSI =====================
        HashMap<String, String> post = new HashMap<>();
        CipherHelper encrypt = new CipherHelper();
        // These three have no raw value to fall back on. Java requires them to be definitely
        // assigned before the put calls after the try, and "" is what gets sent if the cipher
        // throws first.
        field1001=field1011=field1111="";
        try {
            // f1001 yields two entries: "1001" is encrypted with an empty second argument, and
            // "1011" is the same input encrypted with regId.
            field1001  = CipherHelper.encode(encrypt.encrypt(f1001, ""));
            field1011 = CipherHelper.encode(encrypt.encrypt(f1001, regId));
            field1111  = CipherHelper.encode(encrypt.encrypt(regId, ""));
            // field1101 still equals f1101 here, so this matches encrypting f1101 directly, as
            // sendExtended does.
            field1101 = CipherHelper.encode(encrypt.encrypt(field1101, regId));
            field0101 = CipherHelper.encode(encrypt.encrypt(f0101, regId));

            // With f1110 = "", the guard fails and "1110" is sent as "", not as an encrypted empty
            // string.
            if (f1110!=null && !f1110.isEmpty()) {field1110 = CipherHelper.encode(encrypt.encrypt(f1110, regId));}
            if (fk001!=null && !fk001.isEmpty()) {fieldk001 = CipherHelper.encode(encrypt.encrypt(fk001, regId));}

            if (f0100!=null && !f0100.isEmpty()) {field0100 = CipherHelper.encode(encrypt.encrypt(f0100, regId));}
            if (f1010!=null && !f1010.isEmpty()) {field1010 = CipherHelper.encode(encrypt.encrypt(f1010, regId));}
            if (f4001!=null && !f4001.isEmpty()) {field4001 = CipherHelper.encode(encrypt.encrypt(f4001, regId));}
            if (f4010!=null && !f4010.isEmpty()) {field4010 = CipherHelper.encode(encrypt.encrypt(f4010, regId));}
            if (f4110!=null && !f4110.isEmpty()) {field4110 = CipherHelper.encode(encrypt.encrypt(f4110, regId));}
            if (f3110!=null && !f3110.isEmpty()) {field3110 = CipherHelper.encode(encrypt.encrypt(f3110, regId));}
            if (f3101!=null && !f3101.isEmpty()) {field3101 = CipherHelper.encode(encrypt.encrypt(f3101, regId));}
            if (f3011!=null && !f3011.isEmpty()) {field3011 = CipherHelper.encode(encrypt.encrypt(f3011, regId));}
            if (f3001!=null && !f3001.isEmpty()) {field3001 = CipherHelper.encode(encrypt.encrypt(f3001, regId));}
            if (f3111!=null && !f3111.isEmpty()) {field3111 = CipherHelper.encode(encrypt.encrypt(f3111, regId));}

            // Device identifiers are encrypted with an empty second argument instead of regId.
            if (field2020!=null && !field2020.isEmpty()) {field2020 = CipherHelper.encode(encrypt.encrypt(field2020, ""));}
            if (field2121!=null && !field2121.isEmpty()) {field2121 = CipherHelper.encode(encrypt.encrypt(field2121, ""));}
            if (field2222!=null && !field2222.isEmpty()) {field2222 = CipherHelper.encode(encrypt.encrypt(field2222, ""));}
            if (field1212!=null && !field1212.isEmpty()) {field1212 = CipherHelper.encode(encrypt.encrypt(field1212, ""));}
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        // Keys are the wire names the server reads. Local variable names do not always match them,
        // so go by the key when changing a field.
        post.put("D0001", func);
        post.put("1001", field1001);
        post.put("1011", field1011);
        post.put("j101", fieldj101);
        post.put("k001", fieldk001);
        post.put("1110", field1110);
        post.put("1101", field1101);
        post.put("0101", field0101);
        post.put("0100", field0100);
        post.put("1010", field1010);
        post.put("3010", field3010);
        post.put("3110", field3110);
        post.put("3101", field3101);
        post.put("3011", field3011);
        post.put("3001", field3001);
        post.put("3111", field3111);
        post.put("4001", field4001);
        post.put("4010", field4010);
        post.put("4110", field4110);
        post.put("1111", field1111);
        post.put("2020", field2020);
        post.put("2121", field2121);
        post.put("2222", field2222);
        post.put("1212", field1212);

        // Always request type 1 with the loading-dialog layout. The callback is passed through
        // unchanged to receive the outcome.
        Api.sendRequestWithProgress(source, 1, post, R.layout.dialog_loading, callback);
    }

    /**
     * Takes four strings. The local names are remapped: f0100 is sent under "0101" and fk001 is
     * sent under "k001" through the local field1010.
     */
    public static void sendBasic(LifecycleOwner source, String f1001, String f1110, String f0100, String fk001
            , ApiCallback callback) {
        String field1110=f1110, field0101=f0100, field1010=fk001;
        String field1001, field1011, field1111, field2020, field2121, field2222, field1212;
        // Differs from the other two methods' "D0001" value, which keeps this shorter payload
        // distinguishable.
        String func = "1001s";
        Context context = Api.resolveContext(source);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String regId = sp.getString("regID", "");

        DeviceInfo device = DeviceInfoProvider.getDeviceInfo(context);
        field2020 = device.wifiMac;
        field2121 = device.bluetoothMac;
        field2222 = device.androidId;
        field1212 = device.productId;
        // ===================== ENKRIPSI =====================
        HashMap<String, String> post = new HashMap<>();
        CipherHelper encrypt = new CipherHelper();
        // Same definite-assignment reason as in sendFull. If the cipher throws early, these three
        // go out as "".
        field1001=field1011=field1111="";
        try {
            field1001  = CipherHelper.encode(encrypt.encrypt(f1001, ""));
            field1011 = CipherHelper.encode(encrypt.encrypt(f1001, regId));
            field1111  = CipherHelper.encode(encrypt.encrypt(regId, ""));
            // Each of these three optional inputs is encrypted with regId only when non-null and
            // non-empty, otherwise it is sent as passed.
            if (f1110!=null && !f1110.isEmpty()) {field1110 = CipherHelper.encode(encrypt.encrypt(f1110, regId));}
            if (fk001!=null && !fk001.isEmpty()) {field1010 = CipherHelper.encode(encrypt.encrypt(fk001, regId));}
            if (f0100!=null && !f0100.isEmpty()) {field0101 = CipherHelper.encode(encrypt.encrypt(f0100, regId));}
            // Unlike the other methods, the two MAC values are encrypted without a null or empty
            // check. Anything encrypt throws for them lands in the catch below.
            field2020 = CipherHelper.encode(encrypt.encrypt(field2020, ""));
            field2121 = CipherHelper.encode(encrypt.encrypt(field2121, ""));
            // isEmpty is called without a null check. A null androidId or productId throws
            // NullPointerException, which the catch logs, leaving "2222" and "1212" unencrypted.
            if (!field2222.isEmpty()) {field2222 = CipherHelper.encode(encrypt.encrypt(field2222, ""));}
            if (!field1212.isEmpty()) {field1212 = CipherHelper.encode(encrypt.encrypt(field1212, ""));}
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        // Only 11 keys are sent. There are no "1101", "0100", "1010", "j101", "3xxx" or "4xxx"
        // entries in this variant.
        post.put("D0001", func);
        post.put("1001", field1001);
        post.put("1011", field1011);
        post.put("1110", field1110);
        post.put("0101", field0101);
        post.put("k001", field1010);
        post.put("1111", field1111);
        post.put("2020", field2020);
        post.put("2121", field2121);
        post.put("2222", field2222);
        post.put("1212", field1212);

        // Uses the same transport, request type and dialog as the other two variants.
        Api.sendRequestWithProgress(source, 1, post, R.layout.dialog_loading, callback);
    }

    /**
     * Takes 15 strings. It mirrors sendFull without fj101 and fk001: there is no "k001" key, and
     * "j101" is fixed below.
     */
    public static void sendExtended(LifecycleOwner source, String f1001, String f1110, String f3010,
                                    String f1101, String f0101, String f0100, String f1010, String f4001,
                                    String f4010, String f4110, String f3110, String f3101,
                                    String f3011, String f3001, String f3111, ApiCallback callback) {

        String field1110=f1110, field0101=f0101, field1010=f1010, field0100=f0100;
        String field3110=f3110, field3101 =f3101, field3011=f3011, field3001=f3001, field3111=f3111;
        String field4001 =f4001, field4010=f4010, field4110=f4110;
        String field1001, field1011, field1111, field1101=f1101, field1212, field2020, field2121, field2222;
        String func = "1001j";
        Context context = Api.resolveContext(source);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String regId = sp.getString("regID", "");

        DeviceInfo device = DeviceInfoProvider.getDeviceInfo(context);
        field2020 = device.wifiMac;
        field2121 = device.bluetoothMac;
        field2222 = device.androidId;
        field1212 = device.productId;
        // ===================== ENKRIPSI =====================
        HashMap<String, String> post = new HashMap<>();
        CipherHelper encrypt = new CipherHelper();
        // Initialized before the try for definite assignment. Left as "" if encryption fails
        // before they are set.
        field1111 = field1011 =field1001= "";
        try {
            field1001  = CipherHelper.encode(encrypt.encrypt(f1001, ""));
            field1011 = CipherHelper.encode(encrypt.encrypt(f1001, regId));
            field1111  = CipherHelper.encode(encrypt.encrypt(regId, ""));
            // f1101 and f0101 are encrypted unconditionally, so they have no pass-through path for
            // null or empty input.
            field1101 = CipherHelper.encode(encrypt.encrypt(f1101, regId));
            field0101 = CipherHelper.encode(encrypt.encrypt(f0101, regId));
            if (f1110!=null && !f1110.isEmpty()) {field1110 = CipherHelper.encode(encrypt.encrypt(f1110, regId));}
            if (f0100!=null && !f0100.isEmpty()) {field0100 = CipherHelper.encode(encrypt.encrypt(f0100, regId));}
            if (f1010!=null && !f1010.isEmpty()) {field1010 = CipherHelper.encode(encrypt.encrypt(f1010, regId));}
            if (f4001!=null && !f4001.isEmpty()) {field4001 = CipherHelper.encode(encrypt.encrypt(f4001, regId));}
            if (f4010!=null && !f4010.isEmpty()) {field4010 = CipherHelper.encode(encrypt.encrypt(f4010, regId));}
            if (f4110!=null && !f4110.isEmpty()) {field4110 = CipherHelper.encode(encrypt.encrypt(f4110, regId));}
            if (f3110!=null && !f3110.isEmpty()) {field3110 = CipherHelper.encode(encrypt.encrypt(f3110, regId));}
            if (f3101!=null && !f3101.isEmpty()) {field3101 = CipherHelper.encode(encrypt.encrypt(f3101, regId));}
            if (f3011!=null && !f3011.isEmpty()) {field3011 = CipherHelper.encode(encrypt.encrypt(f3011, regId));}
            if (f3001!=null && !f3001.isEmpty()) {field3001 = CipherHelper.encode(encrypt.encrypt(f3001, regId));}
            if (f3111!=null && !f3111.isEmpty()) {field3111 = CipherHelper.encode(encrypt.encrypt(f3111, regId));}
            // Same empty-second-argument encryption of device identifiers as sendFull, guarded
            // against null and empty.
            if (field2020!=null && !field2020.isEmpty()) {field2020 = CipherHelper.encode(encrypt.encrypt(field2020, ""));}
            if (field2121!=null && !field2121.isEmpty()) {field2121 = CipherHelper.encode(encrypt.encrypt(field2121, ""));}
            if (field2222!=null && !field2222.isEmpty()) {field2222 = CipherHelper.encode(encrypt.encrypt(field2222, ""));}
            if (field1212!=null && !field1212.isEmpty()) {field1212 = CipherHelper.encode(encrypt.encrypt(field1212, ""));}
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        post.put("D0001", func);
        post.put("1001", field1001);
        post.put("1011", field1011);
        post.put("1110", field1110);
        // Always the literal "B" here, whereas sendFull takes this value from its caller.
        post.put("j101", "B");
        post.put("1101", field1101);
        post.put("0101", field0101);
        post.put("0100", field0100);
        post.put("1010", field1010);
        // f3010 is sent unencrypted, matching how sendFull passes fiat under the same key.
        post.put("3010", f3010);
        post.put("3110", field3110);
        post.put("3101", field3101);
        post.put("3011", field3011);
        post.put("3001", field3001);
        post.put("3111", field3111);
        post.put("4001", field4001);
        post.put("4010", field4010);
        post.put("4110", field4110);
        post.put("1111", field1111);
        post.put("2020", field2020);
        post.put("2121", field2121);
        post.put("2222", field2222);
        post.put("1212", field1212);

        // Same call as the other variants. Request type 1 and the loading dialog do not vary by
        // payload.
        Api.sendRequestWithProgress(source, 1, post, R.layout.dialog_loading, callback);
    }
}
