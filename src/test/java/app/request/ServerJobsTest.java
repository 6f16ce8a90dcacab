package app.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.SplashScreenActivity;
import com.quasarix.otoreport.network.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The first start against the server stand-in (stubs/server), started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Api.resetErrorReported();
        server = StubServer.start(0);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("apiUrl", "http://127.0.0.1:" + server.port() + "/api/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashStoresTheReferenceSettingsThenOpensMain() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String k : new String[]{"ref_git_status", "custname", "textubah", "lupaid", "textwajib", "gantiref",
                "inputref", "fiturref", "fiturreg", "linktos", "linkkontakcs", "showkontakcs", "browser_use",
                "browserblokir", "linkwavvcf", "browserblokirex", "fieldforbackup"}) {
            assertEquals(k, server.state.getJSONObject("settings").getString(k), prefs.getString(k, null));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
