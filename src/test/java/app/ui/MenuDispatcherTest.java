/*
 * Drives MenuDispatcher.runMappedAction with menu codes on a bare FragmentActivity and checks what
 * each code starts. A code can start an activity with its extras; an unknown code starts nothing;
 * with fingerprint and app lock on, settings shows the biometric prompt instead of a screen or
 * dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.AccountState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuDispatcherTest {
    private FragmentActivity activity;
    private MenuDispatcher dispatcher;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dispatcher = new MenuDispatcher(activity, new AccountState());
    }

    /**
     * Takes the next started activity off the queue, so each call sees only what the last action
     * started, and gets null when that action started none.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void productTileAndLinkOpenTheirScreensWithTheirExtras() {
        dispatcher.runMappedAction("2389");
        Intent buy = next();
        assertEquals(IsiPulsaActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("PREPAID", buy.getStringExtra("jenis"));
        assertEquals("5", buy.getStringExtra("flowmenu"));
        assertEquals("0", buy.getStringExtra("modejadwal"));

        dispatcher.runMappedAction("533869");
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://panel2.shop.example", web.getStringExtra("target"));
        assertEquals("3", web.getStringExtra("modekhusus"));
        // Building WebViewActivity from the same intent checks that the target is the URL its web
        // view loads; the web view is the first child of the content view.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://panel2.shop.example", shadowOf(view).getLastLoadedUrl());

        dispatcher.runMappedAction("sidemenu408");
        Intent exit = next();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("keluar", false));

        // next() returns null here because the earlier intents were all taken, so this shows the
        // unknown code started nothing.
        dispatcher.runMappedAction("unknown");
        assertNull(next());
    }

    @Test
    public void settingsAskForTheFingerprintFirst() {
        // commit, so the dispatcher reads these values at once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("gunakanfingerprint", true).putBoolean("gunakanapplock", true)
                .putString("setpassword", "1234").commit();
        dispatcher.runMappedAction("sidemenu405");
        // Idling the main looper runs the work the action posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(next());
        assertNull(ShadowAlertDialog.getLatestDialog());
        // The prompt is found by the fragment tag androidx.biometric uses, which shows it was
        // opened while no screen or dialog was.
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag("androidx.biometric.BiometricFragment"));
    }
}
