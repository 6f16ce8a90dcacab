/*
 * Builds three account-transfer requests: a transfer, an inquiry, and adding or deleting a saved
 * destination account. Each method resolves the context, reads regID and the device details,
 * encrypts the values, fills a map under numeric keys and sends it with the loading dialog. In the
 * transfer and inquiry requests only field 1011 is encrypted under regID, and all other values use
 * the inline key argument. The add/delete request also encrypts the name, the bank name and a
 * fixed marker under regID. Any encryption exception is logged, and the method returns with no
 * request and no callback.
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

public abstract class PaymentRequestTransfer {

    /**
     * Sends the transfer itself. The amount and the account number are encrypted, while trxType is
     * sent as a plain value chosen from a fixed set.
     */
    public static void sendTransferRequest(LifecycleOwner activity, String pickerValue, String vcli, String trxType, String accountNo, String amount, ApiCallback apiCallback) {
        Context context = Api.resolveContext(activity);

        HashMap<String, String> postDataParams = new HashMap<>();

        CipherHelper cipherHelper = new CipherHelper();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If regID was never saved, its default is used both as the 1011 key and as the 1111
        // payload.
        String regID = preferences.getString("regID", "");

        // prepare device information
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);

        String serial = info.serialNumber;
        String osVersion = info.osVersion;
        String btMac = info.bluetoothMac;
        String app_version = info.versionName;

        // encrypting payload
        String encpickerValue = "";
        String encregID = "";
        String encregIDNoKey = "";
        // vcli keeps its raw value when null or empty, whereas amount and accountNo are forced to
        // an empty string below.
        String encvcli = vcli;
        String encserial = serial;
        String encaccountNo = accountNo;
        String encamount = amount;

        String encosVersion = osVersion;
        String encbtMac = btMac;
        String encapp_version = app_version;
        try {
            encpickerValue = CipherHelper.encode(cipherHelper.encrypt(pickerValue, ""));
            // pickerValue goes out twice: under the inline key in 1001 and under regID in 1011.
            encregID = CipherHelper.encode(cipherHelper.encrypt(pickerValue, regID));
            encregIDNoKey = CipherHelper.encode(cipherHelper.encrypt(regID, ""));

            if (vcli != null && !vcli.isEmpty()) {
                encvcli = CipherHelper.encode(cipherHelper.encrypt(vcli, ""));
            }
            if (amount != null && !amount.isEmpty()) {
                encamount = CipherHelper.encode(cipherHelper.encrypt(amount, ""));
            } else encamount = "";
            if (accountNo != null && !accountNo.isEmpty()) {
                encaccountNo = CipherHelper.encode(cipherHelper.encrypt(accountNo, ""));
            } else encaccountNo = "";


            // Device values are encrypted only when present; otherwise the plain null or empty
            // value is sent.
            if (serial != null && !serial.isEmpty()) {
                encserial = CipherHelper.encode(cipherHelper.encrypt(serial, ""));
            }
            if (osVersion != null && !osVersion.isEmpty()) {
                encosVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion, ""));
            }
            if (btMac != null && !btMac.isEmpty()) {
                encbtMac = CipherHelper.encode(cipherHelper.encrypt(btMac, ""));
            }
            if (app_version != null && !app_version.isEmpty()) {
                encapp_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
            return;
        }

        // The request code in D0001 is what tells these three request types apart.
        postDataParams.put("D0001", "10140");
        postDataParams.put("1001", encpickerValue);
        postDataParams.put("1011", encregID);
        postDataParams.put("1111", encregIDNoKey);
        postDataParams.put("1101", encvcli);
        postDataParams.put("0100", encaccountNo);
        postDataParams.put("0111", encamount);

        // Only "T" or "M" is passed through, unencrypted, in 0110; any other value, for example
        // "X" or null, becomes "". Calling equals on the literal avoids a NullPointerException
        // when trxType is null.
        if ("T".equals(trxType) || "M".equals(trxType))
            postDataParams.put("0110", trxType);
        else
            postDataParams.put("0110", "");
        postDataParams.put("2020", encserial);
        postDataParams.put("2121", encosVersion);
        postDataParams.put("2222", encbtMac);
        postDataParams.put("1212", encapp_version);
        Api.sendRequestWithProgress(activity, 1, postDataParams, R.layout.dialog_loading, apiCallback);
    }

    /**
     * Sends the inquiry that goes with a transfer. It carries the same base fields but no account
     * number or amount, and trxType is encrypted instead of being checked against a fixed set.
     */
    public static void sendInquiryRequest(LifecycleOwner activity, String pickerValue, String vcli, String trxType, ApiCallback apiCallback) {
        Context context = Api.resolveContext(activity);

        HashMap<String, String> postDataParams = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = preferences.getString("regID", "");
        // prepare device information
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);

        String serial = info.serialNumber;
        String osVersion = info.osVersion;
        String btMac = info.bluetoothMac;
        String app_version = info.versionName;

        // encrypting payload
        String encpickerValue = "";
        String encregID = "";
        String encregIDNoKey = "";
        String encvcli = vcli;
        String encserial = serial;

        // trxType keeps its raw value only until the check below, which either encrypts it or
        // replaces it with "".
        String enctrxType = trxType;

        String encosVersion = osVersion;
        String encbtMac = btMac;
        String encapp_version = app_version;
        try {
            encpickerValue = CipherHelper.encode(cipherHelper.encrypt(pickerValue, ""));
            encregID = CipherHelper.encode(cipherHelper.encrypt(pickerValue, regID));
            encregIDNoKey = CipherHelper.encode(cipherHelper.encrypt(regID, ""));

            if (vcli != null && !vcli.isEmpty()) {
                encvcli = CipherHelper.encode(cipherHelper.encrypt(vcli, ""));
            }
            // No check against "T" or "M" is made here; any non-empty trxType is encrypted, and a
            // null or empty one becomes "".
            if (trxType != null && !trxType.isEmpty()) {
                enctrxType = CipherHelper.encode(cipherHelper.encrypt(trxType, ""));
            } else enctrxType = "";

            if (serial != null && !serial.isEmpty()) {
                encserial = CipherHelper.encode(cipherHelper.encrypt(serial, ""));
            }
            if (osVersion != null && !osVersion.isEmpty()) {
                encosVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion, ""));
            }
            if (btMac != null && !btMac.isEmpty()) {
                encbtMac = CipherHelper.encode(cipherHelper.encrypt(btMac, ""));
            }
            if (app_version != null && !app_version.isEmpty()) {
                encapp_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
            return;
        }

        // Field 0110 here holds the encrypted trxType, while in the transfer request it holds the
        // plain one.
        postDataParams.put("D0001", "10151");
        postDataParams.put("1001", encpickerValue);
        postDataParams.put("1011", encregID);
        postDataParams.put("1111", encregIDNoKey);
        postDataParams.put("1101", encvcli);
        postDataParams.put("0110", enctrxType);
        postDataParams.put("2020", encserial);
        postDataParams.put("2121", encosVersion);
        postDataParams.put("2222", encbtMac);
        postDataParams.put("1212", encapp_version);
        Api.sendRequestWithProgress(activity, 1, postDataParams, R.layout.dialog_loading, apiCallback);
    }


    /**
     * Adds or removes a saved destination account. type selects the request code, and the account
     * number, the bank name and the holder name make up the payload.
     */
    public static void sendAddOrDeleteRequest(LifecycleOwner activity, String accountNo, String type, String bankName, String name, ApiCallback apiCallback) {
        Context context = Api.resolveContext(activity);

        HashMap<String, String> postDataParams = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String regID = preferences.getString("regID", "");

        // prepare device information
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);

        String serial = info.serialNumber;
        String osVersion = info.osVersion;
        String btMac = info.bluetoothMac;
        String app_version = info.versionName;

        // encrypting payload
        String encaccountNo = "";
        String encregID = "";
        String encregIDNoKey = "";
        String enctujuan = "";
        String encserial = serial;

        String encbankName = bankName;
        String encname = name;

        String encosVersion = osVersion;
        String encbtMac = btMac;
        String encapp_version = app_version;
        try {
            encaccountNo = CipherHelper.encode(cipherHelper.encrypt(accountNo, ""));
            // accountNo goes out twice: under the inline key in 1001 and under regID in 1011.
            encregID = CipherHelper.encode(cipherHelper.encrypt(accountNo, regID));
            encregIDNoKey = CipherHelper.encode(cipherHelper.encrypt(regID, ""));
            // 1101 carries the fixed text "tujuan" encrypted under regID, so its value depends
            // only on regID.
            enctujuan = CipherHelper.encode(cipherHelper.encrypt("tujuan", regID));

            // name and bankName are encrypted under regID, and a null or empty value becomes "".
            if (name != null && !name.isEmpty()) {
                encname = CipherHelper.encode(cipherHelper.encrypt(name, regID));
            } else encname = "";
            if (bankName != null && !bankName.isEmpty()) {
                encbankName = CipherHelper.encode(cipherHelper.encrypt(bankName, regID));
            } else encbankName = "";


            if (serial != null && !serial.isEmpty()) {
                encserial = CipherHelper.encode(cipherHelper.encrypt(serial, ""));
            }
            if (osVersion != null && !osVersion.isEmpty()) {
                encosVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion, ""));
            }
            if (btMac != null && !btMac.isEmpty()) {
                encbtMac = CipherHelper.encode(cipherHelper.encrypt(btMac, ""));
            }
            if (app_version != null && !app_version.isEmpty()) {
                encapp_version = CipherHelper.encode(cipherHelper.encrypt(app_version, ""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
            return;
        }
        // "add" gives code 10130 and "delete" gives 10131. Any other type, including null, leaves
        // D0001 out of the map, but the request is still sent.
        if ("add".equals(type))
            postDataParams.put("D0001", "10130");
        else if ("delete".equals(type))
            postDataParams.put("D0001", "10131");

        postDataParams.put("1001", encaccountNo);
        postDataParams.put("1011", encregID);
        postDataParams.put("1111", encregIDNoKey);
        postDataParams.put("1101", enctujuan);
        postDataParams.put("0110", encbankName);
        postDataParams.put("0111", encname);

        postDataParams.put("2020", encserial);
        postDataParams.put("2121", encosVersion);
        postDataParams.put("2222", encbtMac);
        postDataParams.put("1212", encapp_version);
        // As in the other two methods, apiCallback is called only through Api, after a request has
        // actually been sent.
        Api.sendRequestWithProgress(activity, 1, postDataParams, R.layout.dialog_loading, apiCallback);
    }


}
