/*
 * Groups the static request builders for reports, number lookups, events, inquiries and favorites.
 * Most methods follow one path: read regID from default SharedPreferences, read device details
 * through DeviceInfoProvider, encrypt and encode each value with a single CipherHelper, put the
 * results under fixed keys in a HashMap, and pass that map to Api with the caller's callback.
 * Encryption errors are caught and logged, and the request is sent anyway with whatever values
 * were ready. The methods differ in which values they encrypt, which keys they fill, and whether
 * they call sendRequest or sendRequestWithProgress.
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

public abstract class ReportRequests {
    /**
     * Sends teksenkripsi under the same value keys as sendEventReport, with loadingPolos choosing
     * between a call with the dialog_loading layout and a call without one.
     */
    public static void sendEncryptedReport(LifecycleOwner host, String teksenkripsi, boolean loadingPolos, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored regID this is "", and the empty string is still encrypted and sent under
        // key 1111.
        String regID = prefs.getString("regID", "");

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);

        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        String encryptedValue = "",encryptedValue2 = "",encryptedRegID = "";
        try {
            // The text goes out twice, once encrypted with an empty second argument and once with
            // regID; a throw here leaves both values and the regID value at "".
            encryptedValue = CipherHelper.encode(cipherHelper.encrypt(teksenkripsi,""));
            encryptedValue2 = CipherHelper.encode(cipherHelper.encrypt(teksenkripsi,regID));
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));

            // Device fields are replaced by their encoded ciphertext only when non-null and
            // non-empty; a null field stays null in the map and an empty one stays "".
            if(androidId != null)
            {
                if(!androidId.isEmpty())
                    androidId = CipherHelper.encode(cipherHelper.encrypt(androidId,""));
            }
            if(deviceModel != null)
            {
                if(!deviceModel.isEmpty())
                    deviceModel = CipherHelper.encode(cipherHelper.encrypt(deviceModel,""));
            }
            if(manufacturer != null)
            {
                if(!manufacturer.isEmpty())
                    manufacturer = CipherHelper.encode(cipherHelper.encrypt(manufacturer,""));
            }
            if(osVersion != null)
            {
                if(!osVersion.isEmpty())
                    osVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion,""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        params.put("G0001", "S1001");
        params.put("1001", encryptedValue);
        params.put("1011", encryptedValue2);
        params.put("1111", encryptedRegID);
        params.put("2020", androidId);
        params.put("2121", deviceModel);
        params.put("2222", manufacturer);
        params.put("1212", osVersion);
        // Example: loadingPolos true skips the layout and calls sendRequest; false passes
        // R.layout.dialog_loading to sendRequestWithProgress.
        if (!loadingPolos) {
            Api.sendRequestWithProgress(host, 1, params, R.layout.dialog_loading, callback);
        } else {
            Api.sendRequest(host, 1, params, callback);

        }
    }
    /**
     * Sends a fixed two-entry map with no regID, device details or encryption, so it reads nothing
     * from SharedPreferences.
     */
    public static void sendViaAction(LifecycleOwner host, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("C0001", "1up01d");
        params.put("act", "via");

        Api.sendRequest(host, 1, params, callback);
    }

    /**
     * Encrypts phoneNumber and regID only; no device details are added to this request.
     */
    public static void sendNumberRequest(LifecycleOwner host, String phoneNumber, String numberType, ApiCallback callback) {
        // Dapatkan regID dari SharedPreferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Api.resolveContext(host));
        String regID = prefs.getString("regID", "");

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        // If encryption throws, the values not yet computed stay "" and the request still goes
        // out.
        String encryptedValue = "",encryptedValue2 = "",encryptedRegID = "";
        try {
            encryptedValue = CipherHelper.encode(cipherHelper.encrypt(phoneNumber,""));
            encryptedValue2 = CipherHelper.encode(cipherHelper.encrypt(phoneNumber,regID));
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        // numberType picks the G0001 value: "rekomnomor" puts T1001, "nomorfavorit" puts F1001,
        // and any other string or null puts no G0001 entry, leaving only the three encrypted
        // values; the literal-first equals keeps a null numberType from throwing.
        if ("rekomnomor".equals(numberType)) {
            params.put("G0001", "T1001"); // Rekomendasi nomor
        } else if ("nomorfavorit".equals(numberType)) {
            params.put("G0001", "F1001"); // Nomor favorit
        }
        params.put("1001", encryptedValue);
        params.put("1011", encryptedValue2);
        params.put("1111", encryptedRegID);

        Api.sendRequest(host, 1, params, callback);
    }

    /**
     * Same steps as sendEncryptedReport with event as the value and E1001 under G0001, sent
     * through sendRequest with no progress layout.
     */
    public static void sendEventReport(LifecycleOwner host, String event, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = prefs.getString("regID", "");
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);
        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        String encryptedValue = "",encryptedValue2 = "",encryptedRegID = "";
        try {
            // A failure in any of these calls skips the rest, so device fields not yet processed
            // keep the values read from DeviceInfo.
            encryptedValue = CipherHelper.encode(cipherHelper.encrypt(event,""));
            encryptedValue2 = CipherHelper.encode(cipherHelper.encrypt(event,regID));
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));
            if(androidId != null)
            {
                if(!androidId.isEmpty())
                    androidId = CipherHelper.encode(cipherHelper.encrypt(androidId,""));
            }
            if(deviceModel != null)
            {
                if(!deviceModel.isEmpty())
                    deviceModel = CipherHelper.encode(cipherHelper.encrypt(deviceModel,""));
            }
            if(manufacturer != null)
            {
                if(!manufacturer.isEmpty())
                    manufacturer = CipherHelper.encode(cipherHelper.encrypt(manufacturer,""));
            }
            if(osVersion != null)
            {
                if(!osVersion.isEmpty())
                    osVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion,""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error ", e);
        }

        params.put("G0001", "E1001");
        params.put("1001", encryptedValue);
        params.put("1011", encryptedValue2);
        params.put("1111", encryptedRegID);
        params.put("2020", androidId);
        params.put("2121", deviceModel);
        params.put("2222", manufacturer);
        params.put("1212", osVersion);

        Api.sendRequest(host, 1, params, callback);
    }

    /**
     * Unlike the report methods, the inquiry is encrypted only once with an empty second argument,
     * with no regID-keyed copy, and the request passes the dialog_loading layout.
     */
    public static void sendInquiry(LifecycleOwner host, String inquiry, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = prefs.getString("regID", "");
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);
        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        // an empty inquiry is sent if its encryption fails
        String encryptedValue = "",encryptedRegID = "";
        try {
            encryptedValue = CipherHelper.encode(cipherHelper.encrypt(inquiry,""));
            // The encrypted regID goes under key 1011 here, while the other methods in this class
            // that send regID put it under 1111 or F1101.
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));
            if(androidId != null)
            {
                if(!androidId.isEmpty())
                    androidId = CipherHelper.encode(cipherHelper.encrypt(androidId,""));
            }
            if(deviceModel != null)
            {
                if(!deviceModel.isEmpty())
                    deviceModel = CipherHelper.encode(cipherHelper.encrypt(deviceModel,""));
            }
            if(manufacturer != null)
            {
                if(!manufacturer.isEmpty())
                    manufacturer = CipherHelper.encode(cipherHelper.encrypt(manufacturer,""));
            }
            if(osVersion != null)
            {
                if(!osVersion.isEmpty())
                    osVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion,""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        // This request, like sendViaAction and the favorite methods, carries C0001 instead of
        // G0001.
        params.put("C0001", "1110");
        params.put("1001", encryptedValue);
        params.put("1011", encryptedRegID);
        params.put("2020", androidId);
        params.put("2121", deviceModel);
        params.put("2222", manufacturer);
        params.put("1212", osVersion);
        Api.sendRequestWithProgress(host, 1, params, R.layout.dialog_loading, callback);
    }

    /**
     * Sends a favorite transfer whose keys all start with F apart from C0001; each encrypted value
     * uses an empty second argument and none uses regID.
     */
    public static void sendFavoriteTransfer(LifecycleOwner host, String nomortujuan, String namatujuan, String nominal, String metode, String catatan, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context) ;
        String regID = prefs.getString("regID", "");
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);
        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        // empty values are sent for whatever could not be encrypted
        String encryptednomortujuan = "",encryptednamatujuan = "",encryptedRegID = "", encryptednominal = "", encryptedmetode = "";
        try {
            // These five encryptions run in order; if nominal fails, for example, nominal and
            // metode stay "" while the destination number, name and regID already hold their
            // encoded values.
            encryptednomortujuan = CipherHelper.encode(cipherHelper.encrypt(nomortujuan,""));
            encryptednamatujuan = CipherHelper.encode(cipherHelper.encrypt(namatujuan,""));
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));
            encryptednominal = CipherHelper.encode(cipherHelper.encrypt(nominal,""));
            encryptedmetode = CipherHelper.encode(cipherHelper.encrypt(metode,""));
            if(androidId != null)
            {
                if(!androidId.isEmpty())
                    androidId = CipherHelper.encode(cipherHelper.encrypt(androidId,""));
            }
            if(deviceModel != null)
            {
                if(!deviceModel.isEmpty())
                    deviceModel = CipherHelper.encode(cipherHelper.encrypt(deviceModel,""));
            }
            if(manufacturer != null)
            {
                if(!manufacturer.isEmpty())
                    manufacturer = CipherHelper.encode(cipherHelper.encrypt(manufacturer,""));
            }
            if(osVersion != null)
            {
                if(!osVersion.isEmpty())
                    osVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion,""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        params.put("C0001", "1001");
        params.put("F1001", encryptednomortujuan);
        params.put("F1011", encryptednamatujuan);
        params.put("F1101", encryptedRegID);
        params.put("F0101", encryptednominal);
        params.put("F0111", encryptedmetode);
        params.put("F0110", androidId);
        params.put("F1110", deviceModel);
        params.put("F1100", manufacturer);
        params.put("F1010", osVersion);
        // F0010 is the fixed string "1", and catatan is put as passed, without encryption, so a
        // null note goes into the map as null.
        params.put("F0010", "1");
        params.put("F0100", catatan);
        Api.sendRequestWithProgress(host, 1, params, R.layout.dialog_loading, callback);
    }

    /**
     * Shares the C0001 value and the F-prefixed destination, regID and device keys with
     * sendFavoriteTransfer, but sends nomerpilihan and pindahkelist under F0101 and F0111 and has
     * no F0010 or F0100 entry.
     */
    public static void sendFavoriteExtended(LifecycleOwner host, String nomortujuan, String namatujuan, String nomerpilihan, String pindahkelist, String catatan, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = prefs.getString("regID", "");
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);
        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        String encryptednomortujuan = "",encryptednamatujuan = "",encryptedRegID = "", encryptednomerpilihan = "", encryptedpindahkelist = "", encryptednoteplus = "";
        try {
            encryptednomortujuan = CipherHelper.encode(cipherHelper.encrypt(nomortujuan,""));
            encryptednamatujuan = CipherHelper.encode(cipherHelper.encrypt(namatujuan,""));
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));
            encryptednomerpilihan = CipherHelper.encode(cipherHelper.encrypt(nomerpilihan,""));
            encryptedpindahkelist = CipherHelper.encode(cipherHelper.encrypt(pindahkelist,""));
            // Here the note is encrypted like the other values and sent under F0011 rather than
            // put as given under F0100.
            encryptednoteplus = CipherHelper.encode(cipherHelper.encrypt(catatan,""));
            if(androidId != null)
            {
                if(!androidId.isEmpty())
                    androidId = CipherHelper.encode(cipherHelper.encrypt(androidId,""));
            }
            if(deviceModel != null)
            {
                if(!deviceModel.isEmpty())
                    deviceModel = CipherHelper.encode(cipherHelper.encrypt(deviceModel,""));
            }
            if(manufacturer != null)
            {
                if(!manufacturer.isEmpty())
                    manufacturer = CipherHelper.encode(cipherHelper.encrypt(manufacturer,""));
            }
            if(osVersion != null)
            {
                if(!osVersion.isEmpty())
                    osVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion,""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        params.put("C0001", "1001");
        params.put("F1001", encryptednomortujuan);
        params.put("F1011", encryptednamatujuan);
        params.put("F1101", encryptedRegID);
        params.put("F0101", encryptednomerpilihan);
        params.put("F0111", encryptedpindahkelist);
        params.put("F0110", androidId);
        params.put("F1110", deviceModel);
        params.put("F1100", manufacturer);
        params.put("F1010", osVersion);
        params.put("F0011", encryptednoteplus);
        Api.sendRequestWithProgress(host, 1, params, R.layout.dialog_loading, callback);
    }

    /**
     * Does not read regID at all; F1101, which carries regID in the other two favorite methods,
     * carries namalist here.
     */
    public static void sendFavoriteDetails(LifecycleOwner host, String nomorhape, String namavia, String namalist, String nomerpilihan, String note, String idtrxbefore, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);
        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        String encryptednomorhp = "",encryptednamavia = "",encryptednamalist = "", encryptednomerpilihan = "", encryptednote = "";
        try {
            
            // Five caller values are encrypted in this order, each with an empty second argument;
            // a throw leaves the remaining ones at "".
            encryptednomorhp = CipherHelper.encode(cipherHelper.encrypt(nomorhape,""));
            encryptednamavia = CipherHelper.encode(cipherHelper.encrypt(namavia,""));
            encryptednamalist = CipherHelper.encode(cipherHelper.encrypt(namalist,""));
            encryptednomerpilihan = CipherHelper.encode(cipherHelper.encrypt(nomerpilihan,""));
            encryptednote = CipherHelper.encode(cipherHelper.encrypt(note,""));
            if(androidId != null)
            {
                if(!androidId.isEmpty())
                    androidId = CipherHelper.encode(cipherHelper.encrypt(androidId,""));
            }
            if(deviceModel != null)
            {
                if(!deviceModel.isEmpty())
                    deviceModel = CipherHelper.encode(cipherHelper.encrypt(deviceModel,""));
            }
            if(manufacturer != null)
            {
                if(!manufacturer.isEmpty())
                    manufacturer = CipherHelper.encode(cipherHelper.encrypt(manufacturer,""));
            }
            if(osVersion != null)
            {
                if(!osVersion.isEmpty())
                    osVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion,""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        params.put("C0001", "1001");
        params.put("F1001", encryptednomorhp);
        params.put("F1011", encryptednamavia);
        params.put("F1101", encryptednamalist);
        params.put("F0101", encryptednomerpilihan);
        params.put("F0111", encryptednote);
        params.put("F0110", androidId);
        params.put("F1110", deviceModel);
        params.put("F1100", manufacturer);
        params.put("F1010", osVersion);
        params.put("F0010", "1");
        // idtrxbefore is put as passed, so null or empty input reaches the map unchanged, while
        // F0010 holds the same fixed "1" as in sendFavoriteTransfer.
        params.put("F0100", idtrxbefore);
        Api.sendRequestWithProgress(host, 1, params, R.layout.dialog_loading, callback);
    }
}
