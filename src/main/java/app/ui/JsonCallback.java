/*
 * Single-method callback delivering a JSON response plus three string values.
 */
package app.ui;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject response, String image64, String qr, String path);
}
