/*
 * Robolectric tests of the request helpers against StandInServer. One test sends to a port where
 * nothing listens and expects the no-internet message. The other records three device-info
 * requests and checks that each device field is sent encrypted and decrypts to its Build value.
 * Results come back through one shared callback that writes into one-element arrays, which the
 * tests poll with StandInServer.waitFor.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.StandInServer;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReferenceArray;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestsTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    private AppCompatActivity activity;
    /**
     * One-element arrays let the anonymous callback store its result; a test waits until either
     * slot is set.
     */
    private final JSONObject[] answer = new JSONObject[1];
    private final String[] error = new String[1];
    private final ApiCallback callback = new ApiCallback() {
        @Override public void onSuccess(JSONObject response) { answer[0] = response; }
        @Override public void onError(String message) { error[0] = message; }
    };

    @Before
    public void setUp() {
        // Reset both before and after each test, so an error reported in one test cannot change
        // what the next one sees.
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
        // Binding port 0 picks a free port; the socket closes at once, which leaves a port with
        // nothing listening.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        // commit, not apply, so the URL is stored before the request is sent.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("apiUrl", "http://127.0.0.1:" + port + "/api/").commit();
        ReportRequests.sendViaAction(activity, callback);
        StandInServer.waitFor(() -> answer[0] != null || error[0] != null);
        assertNull(answer[0]);
        assertEquals(activity.getString(R.string.nointernet), error[0]);
        // Keeps the test from passing only because both texts are empty.
        assertTrue(error[0].length() > 0);
    }

    @Test
    public void deviceFieldsGoOutEncryptedWhenAValueIsMissing() throws Exception {
        AtomicReferenceArray<StubServer.Request> sent = new AtomicReferenceArray<>(3);
        String[] codes = {"G0001:ST002", "D0001:10131", "D0001:1001s"};
        for (int i = 0; i < codes.length; i++) {
            // A final copy of the index for the lambda.
            int n = i;
            StubServer.Handler real = standIn.server.codes.get(codes[i]);
            // Wraps the registered handler so that it records the request in its slot, then
            // answers as it did before.
            standIn.server.codes.put(codes[i], r -> { sent.set(n, r); return real.handle(r); });
        }
        // this host has no android id and the app no version name; a number is deleted without an amount
        StatusSenderST002.sendStatusRequest(activity, "AG0001", "verifikasi", callback);
        AddDeleteRequest.postEncrypted(activity, "AG0001", "delete", null, "", "", callback);
        RequestBuilder.sendBasic(activity, "AG0001", "", "hapus", "1", callback);
        StandInServer.waitFor(() -> sent.get(0) != null && sent.get(1) != null && sent.get(2) != null);
        assertEncrypted(Build.VERSION.RELEASE, sent.get(0).fields.get("1212"));
        assertEncrypted(Build.MODEL, sent.get(1).fields.get("2121"));
        assertEncrypted(Build.PRODUCT, sent.get(2).fields.get("1212"));
    }

    /**
     * Passes only when the sent text differs from the plain value and StubServer.plain turns it
     * back into that value.
     */
    private static void assertEncrypted(String plain, String sent) throws Exception {
        assertNotEquals(plain, sent);
        assertEquals(plain, StubServer.plain(sent));
    }
}
