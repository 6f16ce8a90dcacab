/*
 * Sends a payment for a destination number: the number and the stored regID are encrypted and
 * encoded, trxid, amount and note are encrypted when given, device details are added, and the map
 * goes to Api.sendRequestWithProgress with the dialog_loading layout. Encryption failures are
 * logged and the request is still sent.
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

public abstract class PaymentRequests {
    public static void sendPaymentRequest(LifecycleOwner host, String number, String trxid, String amount, String note, ApiCallback callback) {
        Context context = Api.resolveContext(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing regID reads as "" and is still encrypted and used as the second argument for
        // the number.
        String regID = prefs.getString("regID", "");
        DeviceInfo ds = DeviceInfoProvider.getDeviceInfo(context);
        String androidId = ds.androidId;
        String deviceModel = ds.deviceModel;
        String manufacturer = ds.deviceManufacturer;
        String osVersion = ds.osVersion;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        // The optional values start as null rather than "", so an optional value passed as null,
        // or not reached before an exception, is put into the map as null.
        String encryptednumber = "",encryptednumberreg = "", encryptedregid = "", encryptedid = null, encryptedamount = null, encryptednote = null;
        try {
            encryptednumber = CipherHelper.encode(cipherHelper.encrypt(number,""));
            encryptednumberreg = CipherHelper.encode(cipherHelper.encrypt(number,regID));
            encryptedregid = CipherHelper.encode(cipherHelper.encrypt(regID,""));

            // optional values are only encrypted when present
            if(amount != null)
            {
                // Example: amount "5000" becomes its encoded ciphertext, "" is sent as "", and
                // null leaves encryptedamount null.
                if(!amount.isEmpty())
                    encryptedamount = CipherHelper.encode(cipherHelper.encrypt(amount,""));
                else
                    encryptedamount = amount;
            }
            if(trxid != null)
            {
                if(!trxid.isEmpty())
                    encryptedid = CipherHelper.encode(cipherHelper.encrypt(trxid,""));
                else
                    encryptedid = trxid;
            }
            if(note != null)
            {
                if(!note.isEmpty())
                    encryptednote = CipherHelper.encode(cipherHelper.encrypt(note,""));
                else
                    encryptednote = note;
            }


            // Device fields follow the same rule without the else branch: they are replaced only
            // when non-null and non-empty.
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
        // trxid, amount and note go under 1110, 0111 and 0110, beside the number in both forms and
        // the regID.
        params.put("G0001", "P1110");
        params.put("1001", encryptednumber);
        params.put("1011", encryptednumberreg);
        params.put("1111", encryptedregid);
        params.put("1110", encryptedid);
        params.put("0111", encryptedamount);
        params.put("0110", encryptednote);
        params.put("2020", androidId);
        params.put("2121", deviceModel);
        params.put("2222", manufacturer);
        params.put("1212", osVersion);

        // Unlike the delivery and demo-money requests, this call passes the dialog_loading layout
        // resource.
        Api.sendRequestWithProgress(host, 1, params, R.layout.dialog_loading, callback);
    }
}
