/*
 * Builds and sends order request H1001 for a customer and a provider list of at least four items.
 * It reads regID from the default shared preferences and gathers device details through
 * DeviceInfoProvider. Each value passes through CipherHelper.encrypt and encode, and the results
 * are placed in a HashMap keyed by numeric strings before going to Api.sendRequestWithProgress.
 * Customer and provider values pass regID as the second encrypt argument; device details do not.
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

public abstract class MtsRequest {

    /**
     * Sends request H1001 with the customer id and the first four items of providerData,
     * each encrypted with the registration id.
     *
     * @param customerId   customer identifier
     * @param providerData items sent under the keys 1110, 0010, 0110 and 0100
     * @param callback     ApiCallback
     */
    public static void submitMtsOrder(LifecycleOwner owner, String customerId, ArrayList<String> providerData, ApiCallback callback) {

        Context con = com.quasarix.otoreport.network.Api.resolveContext(owner);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        String regID = prefs.getString("regID", "");
        // providerData must hold at least four items. Indexes 1 to 3 are read here and index 0
        // below, so a shorter list throws IndexOutOfBoundsException before any request is sent.
        String product_code = providerData.get(1);
        String sku_code = providerData.get(2);
        String nominal = providerData.get(3);


        // device details
        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(con);
        String brand = info.deviceManufacturer;
        String model = info.deviceModel;
        String device = info.device;
        String serial = info.serialNumber;

        HashMap<String, String> params = new HashMap<>();
        CipherHelper cipher = new CipherHelper();

        // enc_m_bid starts as the literal mts and is replaced by its encrypted form in the try
        // block. It is sent in plain form only if a failure happens before that step.
        String enc_m_bid = "mts";
        String bid = providerData.get(0);
        String enc_cu = "";
        String enc_pi = "";
        String enc_uid = "";
        // values that are empty or not reached are sent as given
        String enc_bid = bid;
        String enc_product_code = product_code;
        String enc_sku = sku_code;
        String enc_nominal = nominal;

        String enc_brand = brand;
        String enc_model = model;
        String enc_device = device;
        String enc_serial = serial;

        try {
            enc_cu = CipherHelper.encode(cipher.encrypt(customerId, ""));
            enc_pi = CipherHelper.encode(cipher.encrypt(customerId, regID));
            enc_uid = CipherHelper.encode(cipher.encrypt(regID, ""));
            enc_m_bid = CipherHelper.encode(cipher.encrypt("mts", regID));

            // Provider items are checked with isEmpty but not for null. A null item throws inside
            // the try block; the error is logged, and that field and every later one keep their
            // initial form.
            if(!bid.isEmpty()) {
                enc_bid = CipherHelper.encode(cipher.encrypt(bid, regID));
            }
            if(!product_code.isEmpty()) {
                enc_product_code = CipherHelper.encode(cipher.encrypt(product_code, regID));
            }
            if(!sku_code.isEmpty()) {
                enc_sku = CipherHelper.encode(cipher.encrypt(sku_code, regID));
            }
            if(!nominal.isEmpty()) {
                enc_nominal = CipherHelper.encode(cipher.encrypt(nominal, regID));
            }

            if (brand != null && !brand.isEmpty()) {
                enc_brand = CipherHelper.encode(cipher.encrypt(brand, ""));
            }
            if (model != null && !model.isEmpty()) {
                enc_model = CipherHelper.encode(cipher.encrypt(model, ""));
            }
            if (device != null && !device.isEmpty()) {
                enc_device = CipherHelper.encode(cipher.encrypt(device, ""));
            }
            if (serial != null && !serial.isEmpty()) {
                enc_serial = CipherHelper.encode(cipher.encrypt(serial, ""));
            }
        } catch (Exception e) {
            // After a logged failure the map is still built and the request still goes out.
            Log.e("exxx", "Gagal error", e);
        }
        // Key G0001 selects request H1001. The four provider items go under 1110, 0010, 0110 and
        // 0100, and the encrypted mts marker goes under 1101.
        params.put("G0001", "H1001");
        params.put("1001", enc_cu);
        params.put("1011", enc_pi);
        params.put("1101", enc_m_bid);
        params.put("1110", enc_bid);
        params.put("0010", enc_product_code);
        params.put("0110", enc_sku);
        params.put("0100", enc_nominal);
        params.put("1111", enc_uid);

        // brand
        params.put("2020", enc_brand);
        //model
        params.put("2121", enc_model);
        // device
        params.put("2222", enc_device);
        //serial
        params.put("1212", enc_serial);

        // The response reaches the caller only through the callback, with the dialog_loading
        // layout passed along.
        Api.sendRequestWithProgress(owner, 1, params, R.layout.dialog_loading, callback);

    }
}
