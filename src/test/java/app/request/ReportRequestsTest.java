package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.StandInServer;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestsTest {
    private AppCompatActivity activity;
    private final JSONObject[] answer = new JSONObject[1];
    private final String[] error = new String[1];
    private final ApiCallback callback = new ApiCallback() {
        @Override public void onSuccess(JSONObject response) { answer[0] = response; }
        @Override public void onError(String message) { error[0] = message; }
    };

    @Before
    public void setUp() {
        Api.resetErrorReported();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Api.resetErrorReported();
    }

    @Test
    public void nothingListeningGivesTheNoInternetMessage() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("apiUrl", "http://127.0.0.1:" + port + "/api/").commit();
        ReportRequests.sendViaAction(activity, callback);
        StandInServer.waitFor(() -> answer[0] != null || error[0] != null);
        assertNull(answer[0]);
        assertEquals(activity.getString(R.string.nointernet), error[0]);
        assertTrue(error[0].length() > 0);
    }
}
