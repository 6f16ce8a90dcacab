/*
 * Builds and sends the batch payment request, taking the customer details from a list. Positions 0
 * to 3 of the list hold vcli, nohp, nometer and biaya, and each is encrypted under regID when
 * non-empty. The product type and the picked value are handled as in the basic request. The
 * request is marked by a G0001 entry rather than D0001, and currentScreenState decides whether the
 * loading dialog is shown. On an encryption failure the message is logged, and the method returns
 * without sending or calling back.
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

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PaymentRequestBatch {

    /**
     * vcliArrayList is a raw list whose positions 0 to 3 must all be Strings. A shorter list or
     * another element type throws before the try block, so that exception reaches the caller.
     */
    public static void sendBatchRequest(LifecycleOwner owner, String tipe_produk, String pickerValue, ArrayList vcliArrayList, int currentScreenState, ApiCallback apiCallback) {
        // Prepare common fields
        Context context = Api.resolveContext(owner);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = preferences.getString("regID", "");

        // Items 1 to 3 are read here; item 0 is read further down, after the cipher helper is
        // made.
        String nohp = (String) vcliArrayList.get(1);
        String nometer = (String) vcliArrayList.get(2);
        String biaya = (String) vcliArrayList.get(3);



        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);

        String serial = info.serialNumber;
        String osVersion = info.osVersion;
        String btMac = info.bluetoothMac;
        String app_version = info.versionName;

        HashMap<String, String> postDataParams = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        String vcli = (String) vcliArrayList.get(0);

        String encpickerValue = pickerValue;
        String enctipe_produk = "";
        String encregID = "";
        String encregIDNoKey = "";
        // Each list value starts as its raw text, so an empty one is sent as an empty string.
        String encvcli = vcli;
        String encserial = serial;
        String encosVersion = osVersion;
        String encbtMac = btMac;
        String encapp_version = app_version;
        String encnohp = nohp;
        String encnometer = nometer;
        String encbiaya = biaya;

        // Declared outside the try; the same key serves every field that is not encrypted under
        // regID.
        String key = "";

        try {

            enctipe_produk = CipherHelper.encode(cipherHelper.encrypt(tipe_produk, key));
            // tipe_produk is sent twice, once under the local key in 1001 and once under regID in
            // 1011.
            encregID = CipherHelper.encode(cipherHelper.encrypt(tipe_produk, regID));
            encregIDNoKey = CipherHelper.encode(cipherHelper.encrypt(regID, key));
            encpickerValue = CipherHelper.encode(cipherHelper.encrypt(pickerValue, regID));

            // The list values are checked only with isEmpty. A null element throws
            // NullPointerException here, which the catch below turns into a logged abort.
            if (!vcli.isEmpty()) {
                encvcli = CipherHelper.encode(cipherHelper.encrypt(vcli, regID));
            }
            if (!nohp.isEmpty()) {
                encnohp = CipherHelper.encode(cipherHelper.encrypt(nohp, regID));
            }
            if (!nometer.isEmpty()) {
                encnometer = CipherHelper.encode(cipherHelper.encrypt(nometer, regID));
            }
            if (!biaya.isEmpty()) {
                encbiaya = CipherHelper.encode(cipherHelper.encrypt(biaya, regID));
            }
            // Device values use the local key, as in the other builders, and are left plain when
            // null or empty.
            if (serial != null && !serial.isEmpty()) {
                encserial = CipherHelper.encode(cipherHelper.encrypt(serial, key));
            }
            if (osVersion != null && !osVersion.isEmpty()) {
                encosVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion, key));
            }
            if (btMac != null && !btMac.isEmpty()) {
                encbtMac = CipherHelper.encode(cipherHelper.encrypt(btMac, key));
            }
            if (app_version != null && !app_version.isEmpty()) {
                encapp_version = CipherHelper.encode(cipherHelper.encrypt(app_version, key));
            }

        } catch (Exception e) {
            // Only the exception message is logged here, without the stack trace that the other
            // builders pass to Log.e.
            Log.e("exxxx", "error " + e.getMessage());
            return;
        }

        // menyimpan di postDataParams
        postDataParams.put("G0001", "H1001");
        // Besides the usual fields, 1110, 0010, 0110 and 0100 carry the four list values in list
        // order.
        postDataParams.put("1001", enctipe_produk);
        postDataParams.put("1011", encregID);
        postDataParams.put("1101", encpickerValue);
        postDataParams.put("1110", encvcli);
        postDataParams.put("0010", encnohp);
        postDataParams.put("0110", encnometer);
        postDataParams.put("0100", encbiaya);
        postDataParams.put("1111", encregIDNoKey);
        postDataParams.put("2020", encserial);
        postDataParams.put("2121", encosVersion);
        postDataParams.put("2222", encbtMac);
        postDataParams.put("1212", encapp_version);

        // A state of 1 shows the loading dialog; any other value, for example 0 or 2, sends
        // without it through Api.sendRequest.
        if (currentScreenState == 1) {
            Api.sendRequestWithProgress(owner, 1, postDataParams, R.layout.dialog_loading, apiCallback);
        } else {
            Api.sendRequest(owner, 1, postDataParams, apiCallback);
        }
    }

}
