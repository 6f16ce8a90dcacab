/*
 * Declares a callback whose submit method receives a JSON result together with action, file, otp
 * and conf strings.
 */
package app.ui;

import org.json.JSONObject;

public interface SubmitListener {
    public void submit(JSONObject result, String action,String file, String otp, String conf);
}
