package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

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

    private void pointAt(int port) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("apiUrl", "http://127.0.0.1:" + port + "/api/").commit();
    }

    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answer[0] == null && error[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendViaActionPostsTheFormAndDeliversTheJson() throws Exception {
        Map<String, String> received = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] out = ("{\"custname\":\"Agen " + received.get("act") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
        try {
            pointAt(server.getAddress().getPort());
            ReportRequests.sendViaAction(activity, callback);
            waitForAnswer();
        } finally {
            server.stop(0);
        }
        assertNull(error[0]);
        assertEquals("Agen via", answer[0].getString("custname"));
        assertEquals("1up01d", received.get("C0001"));
        assertEquals("953", received.get("V1002"));
    }

    @Test
    public void nothingListeningGivesTheNoInternetMessage() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        pointAt(port);
        ReportRequests.sendViaAction(activity, callback);
        waitForAnswer();
        assertNull(answer[0]);
        assertEquals(activity.getString(R.string.nointernet), error[0]);
        assertTrue(error[0].length() > 0);
    }
}
