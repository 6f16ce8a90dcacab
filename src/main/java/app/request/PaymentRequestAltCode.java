/*
 * Builds and sends the alternate-code payment request. It reads the stored regID and the device
 * details, encrypts each value with CipherHelper, puts the results into a map under fixed numeric
 * keys, and hands the map to Api.sendRequestWithProgress with the loading dialog layout. Most
 * values are encrypted under the local key, but the alt code and the product code are encrypted
 * under regID. If any encryption throws, nothing is sent and apiCallback is never called.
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

public abstract class PaymentRequestAltCode {

    /**
     * The result reaches the caller only through apiCallback, which is handed to Api unchanged; an
     * early return leaves it uncalled.
     */
    public static void sendAltCodeRequest(LifecycleOwner owner, String altCode, String kode_produk, ApiCallback apiCallback) {
        // Prepare common fields
        Context context = Api.resolveContext(owner);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If regID was never saved, the default is used both as the key for the regID-encrypted
        // fields and as the 1111 payload.
        String regID = preferences.getString("regID", "");

        DeviceInfo info = DeviceInfoProvider.getDeviceInfo(context);

        String serial = info.serialNumber;
        String osVersion = info.osVersion;
        String btMac = info.bluetoothMac;
        String app_version = info.versionName;

        HashMap<String, String> postDataParams = new HashMap<>();
        CipherHelper cipherHelper = new CipherHelper();

        String encalt_code = "";
        String enckode_produk = "";
        String encregIDNoKey = "";
        // Device fields start as their plain values, so a null or empty one is put into the map
        // unchanged instead of being encrypted.
        String encserial = serial;
        String encosVersion = osVersion;
        String encbtMac = btMac;
        String encapp_version = app_version;
        String nama_pelanggan = kode_produk;

        try {


            String key = "";
            // Fields 1001 and 1011 both carry altCode, once under the local key and once under
            // regID; kode_produk travels only in 1101.
            enckode_produk = CipherHelper.encode(cipherHelper.encrypt(altCode, key));

            encalt_code = CipherHelper.encode(cipherHelper.encrypt(altCode, regID));
            encregIDNoKey = CipherHelper.encode(cipherHelper.encrypt(regID, key));
            nama_pelanggan = CipherHelper.encode(cipherHelper.encrypt(kode_produk, regID));

            if(serial!=null && !serial.isEmpty())
            {
                encserial = CipherHelper.encode(cipherHelper.encrypt(serial, key));
            }
            if(osVersion!=null && !osVersion.isEmpty())
            {
                encosVersion = CipherHelper.encode(cipherHelper.encrypt(osVersion, key));
            }
            if(btMac!=null && !btMac.isEmpty())
            {
                encbtMac = CipherHelper.encode(cipherHelper.encrypt(btMac, key));
            }
            if(app_version!=null && !app_version.isEmpty())
            {
                encapp_version = CipherHelper.encode(cipherHelper.encrypt(app_version, key));
            }

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
            return;
        }

        // menyimpan di postDataParams
        postDataParams.put("D0001", "1003");
        // The numeric keys are the field names the server reads, so they must not be renamed or
        // swapped.
        postDataParams.put("1001", enckode_produk);
        postDataParams.put("1011", encalt_code);
        postDataParams.put("1101", nama_pelanggan);
        postDataParams.put("1111", encregIDNoKey);

        // The four device fields use the same keys (2020, 2121, 2222, 1212) in every request
        // builder in this package.
        postDataParams.put("2020", encserial);
        postDataParams.put("2121", encosVersion);
        postDataParams.put("2222", encbtMac);
        postDataParams.put("1212", encapp_version);

        // This builder always uses the variant that shows the loading dialog while the request
        // runs.
        Api.sendRequestWithProgress(owner, 1, postDataParams, R.layout.dialog_loading, apiCallback);
    }
}
