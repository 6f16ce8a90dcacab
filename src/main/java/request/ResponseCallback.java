package request;

import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;

/** An ApiCallback that takes the answer as the JSON text (SplashScreenActivity reads it so). */
public interface ResponseCallback extends ApiCallback {
    void onSuccess(String response);

    @Override
    default void onSuccess(JSONObject response) {
        onSuccess(response.toString());
    }
}
