/*
 * Receives a request's outcome: the parsed JSON reply or an error message.
 */
package com.quasarix.otoreport.network;

import org.json.JSONObject;

public interface ApiCallback {
    void onSuccess(JSONObject response);
    void onError(String message);
}
