/*
 * Requests demo money for this device: saldoDemo and the stored regID are encrypted and encoded,
 * device details are added, and the map goes to Api.sendRequest with the caller's callback. A
 * failed encryption is logged and the request is sent with the values reached so far.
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

public abstract class DemoMoneyRequests {
    public static void sendDemoMoneyRequest(LifecycleOwner host, String saldoDemo, ApiCallback callback) {
        // Dapatkan regID dari SharedPreferences
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context) ;
        // An unset regID reads as "" and is encrypted and sent like a real one.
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
            encryptedValue = CipherHelper.encode(cipherHelper.encrypt(saldoDemo,""));
            // saldoDemo is sent twice, once encrypted with an empty second argument and once with
            // regID as the second argument.
            encryptedValue2 = CipherHelper.encode(cipherHelper.encrypt(saldoDemo,regID));
            encryptedRegID = CipherHelper.encode(cipherHelper.encrypt(regID,""));
            // Device fields are encrypted only when non-null and non-empty; a null one stays null
            // in the map, since HashMap accepts null values.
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
        // This request carries an act entry alongside G0001, unlike sendPaymentRequest and
        // sendEncryptedReport.
        params.put("G0001", "GC1001");
        params.put("act", "prdemoney");
        params.put("1001", encryptedValue);
        params.put("1011", encryptedValue2);
        params.put("1111", encryptedRegID);
        params.put("2020", androidId);
        params.put("2121", deviceModel);
        params.put("2222", manufacturer);
        params.put("1212", osVersion);

        // Unlike sendPaymentRequest, no progress layout is passed here.
        Api.sendRequest(host, 1, params, callback);
    }
}
