/*
 * Packs the caller's uuid, plainText and idOperator, unencrypted, into a fixed-keyed string map
 * beside two constant entries, and hands it with callback to Api.sendRequest without a
 * loading-dialog layout.
 */
package app.request;

import androidx.lifecycle.LifecycleOwner;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import java.util.HashMap;

public abstract class FormRequestSender {

    public static void send(LifecycleOwner lifecycleOwner, String uuid, String plainText, String idOperator, ApiCallback callback) {
        // Buat HashMap untuk request
        HashMap<String, String> map = new HashMap<>();
        map.put("C0001", "1up01d");
        map.put("act", "fm");
        map.put("cttn", uuid);
        map.put("prd", plainText);
        map.put("hlmn", idOperator);

        // Kirim request dengan callback
        Api.sendRequest(lifecycleOwner, 1, map, callback);
    }
}
