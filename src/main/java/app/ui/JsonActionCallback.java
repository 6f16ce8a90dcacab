/*
 * Callback contract reporting a JSON result as success or error, each with three strings.
 */
package app.ui;

import org.json.JSONObject;

public interface JsonActionCallback {
    void onSuccess(JSONObject response, String keterangan, String jmldata, String idplgn);
    void onError(JSONObject error, String keterangan, String jmldata, String idplgn);
}
