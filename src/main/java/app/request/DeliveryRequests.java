/*
 * Sends a delivery report for one transaction: it reads the stored regID and device details,
 * encrypts and encodes each value with one CipherHelper, fills a HashMap under fixed keys and
 * passes it to Api.sendRequest with the caller's callback. Encryption errors are logged and the
 * request is still sent.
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

/**
 * Abstract and holding only a static method, so it is used through the class name rather than
 * instantiated.
 */
public abstract class DeliveryRequests {
    public static void sendDeliveryReport(LifecycleOwner host, String trxid, String numberphone, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context) ;
        // Without a stored regID this is "", which is still encrypted and used as the second
        // argument below.
        String regID = prefs.getString("regID", "");
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);
        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        String encryptedtrxid = "",encryptednumphone = "",encryptedRegID = "", encryptedreg2 = "";
        try {
            // If any call throws, the calls after it are skipped: later encrypted values stay ""
            // and later device fields keep what DeviceInfo returned.
            encryptedtrxid = CipherHelper.encode(cipherHelper.encrypt(trxid,""));
            encryptedreg2 = CipherHelper.encode(cipherHelper.encrypt(trxid,regID));
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));
            // The phone number goes out only in its regID form, while trxid is sent both with an
            // empty second argument and with regID.
            encryptednumphone = CipherHelper.encode(cipherHelper.encrypt(numberphone,regID));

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
        params.put("D0001", "1100");
        params.put("1001", encryptedtrxid);
        params.put("1011", encryptedreg2);
        params.put("1101", encryptednumphone);
        params.put("1111", encryptedRegID);
        params.put("2020", androidId);
        params.put("2121", deviceModel);
        params.put("2222", manufacturer);
        params.put("1212", osVersion);

        Api.sendRequest(host, 1, params, callback);
    }
}
