package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubs.server.StubServer;

/** The app's requests against the server stand-in (stubs/server), started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static final String REG = "reg-7";
    private StubServer server;
    private AppCompatActivity activity;
    private JSONObject answer;
    private final ApiCallback callback = new ApiCallback() {
        @Override public void onSuccess(JSONObject response) { answer = response; }
        @Override public void onError(String message) { throw new AssertionError(message); }
    };

    @Before
    public void setUp() throws Exception {
        Api.resetErrorReported();
        server = StubServer.start(0);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("regID", REG)
                .putString("apiUrl", "http://127.0.0.1:" + server.port() + "/api/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject await() throws InterruptedException {
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject a = answer;
        answer = null;
        return a;
    }

    private static String enc(String plain, String key) throws Exception {
        return CipherHelper.encode(new CipherHelper().encrypt(plain, key));
    }

    private static String dec(String text) throws Exception {
        return new String(new CipherHelper().decrypt(text, ""), "UTF-8");
    }

    @Test
    public void referenceSettingsCarryEveryKeyTheSplashStores() throws Exception {
        ReportRequests.sendViaAction(activity, callback);
        JSONObject a = await();
        for (String k : new String[]{"ref_git_status", "custname", "textubah", "lupaid", "textwajib", "gantiref",
                "inputref", "fiturref", "fiturreg", "linktos", "linkkontakcs", "showkontakcs", "browser_use",
                "browserblokir", "linkwavvcf", "browserblokirex", "fieldforbackup"}) {
            assertEquals(k, server.state.getJSONObject("settings").getString(k), a.getString(k));
        }
    }

    /** The request NewsFragment.loadNews sends, with the offset in 1110. */
    private JSONObject news(String offset) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("G0001", "H1001");
        p.put("1001", enc("AG0001", ""));
        p.put("1011", enc("AG0001", REG));
        p.put("1101", enc("nws", REG));
        p.put("1110", offset.isEmpty() ? "" : enc(offset, REG));
        p.put("1111", enc(REG, ""));
        Api.sendRequest(activity, 1, p, callback);
        return await();
    }

    @Test
    public void newsPagesByTheOffsetInTheAnswer() throws Exception {
        JSONObject first = news("");
        JSONArray rows = first.getJSONArray("0101");
        assertEquals(10, first.getInt("0110"));
        assertEquals(11, first.getInt("1001"));
        assertEquals("1", rows.getJSONObject(0).getString("id"));
        assertEquals("showmore", rows.getJSONObject(10).getString("id"));

        JSONObject second = news(first.getString("0110"));
        assertEquals(12, second.getInt("0110"));
        assertEquals(2, second.getInt("1001"));
        assertEquals("11", second.getJSONArray("0101").getJSONObject(0).getString("id"));
    }

    @Test
    public void signInChecksThePassword() throws Exception {
        LoadingReportSenderD0001.sendEncryptedReportWithLoading(activity, "AG0001", "AG0001", "1234", "", "", callback);
        JSONObject ok = await();
        assertEquals("00", ok.getString("0001"));
        assertEquals("AG0001", dec(ok.getString("1001")));
        assertEquals("150000", ok.getString("saldo"));

        LoadingReportSenderD0001.sendEncryptedReportWithLoading(activity, "AG0001", "AG0001", "4321", "", "", callback);
        JSONObject refused = await();
        assertEquals("01", refused.getString("0001"));
        assertFalse(dec(refused.getString("0101")).isEmpty());
    }
}
