/*
 * Starts SplashScreenActivity against StandInServer. Once the splash finishes, the test checks
 * that each listed setting key in the default preferences equals the server's settings value and
 * that MainActivity was started next.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.SplashScreenActivity;
import com.quasarix.otoreport.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start against the server stand-in (stubs/server), started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void splashStoresTheReferenceSettingsThenOpensMain() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Polls until the splash finishes and only then reads the preferences, so the splash must
        // store them before it finishes.
        StandInServer.waitFor(splash::isFinishing);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        for (String k : new String[]{"ref_git_status", "custname", "textubah", "lupaid", "textwajib", "gantiref",
                "inputref", "fiturref", "fiturreg", "linktos", "linkkontakcs", "showkontakcs", "browser_use",
                "browserblokir", "linkwavvcf", "browserblokirex", "fieldforbackup"}) {
            // The key is the failure message, so it names the setting that differs; a missing
            // preference reads as null and fails.
            assertEquals(k, standIn.server.state.getJSONObject("settings").getString(k), prefs.getString(k, null));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
