/*
 * Covers the app's entry path and home screen under Robolectric with the StandInServer rule:
 * splash, sign-in, logout, the lock dialog, the home balance and push alerts. It also checks the
 * MenuLayout tile grid. signIn and signingIn are reused by other test classes: they run the splash
 * until it finishes, start MainActivity with the intent it left, and submit the login form. Most
 * tests then read views, AppRepository or the default SharedPreferences to see what sign-in or a
 * later action stored. The grid test needs no server and checks measured sizes and child positions
 * directly.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.notifikasi.PushMessagingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * The start: splash, sign-in against the server stand-in, the home tab; refused sign-in; logout;
 * the home lock; the home tab after another screen; alerts while another screen is open; the
 * reference settings when the server's lack one; the tile grid's cells.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    static MainActivity signIn(String id, String password) throws InterruptedException {
        // Keeps only the activity; callers that need lifecycle control use signingIn instead.
        return signingIn(id, password).get();
    }

    /** signIn, with the main screen's controller (to send it to the back and bring it to the front). */
    static ActivityController<MainActivity> signingIn(String id, String password) throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash must finish before its next intent is read, since MainActivity is built from
        // that intent.
        StandInServer.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        ((EditText) main.findViewById(R.id.login_id)).setText(id);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        main.findViewById(R.id.login_button).performClick();
        TextView message = main.findViewById(R.id.login_message);
        // Stops on either outcome: tabs shown on success, or a message on refusal. Callers must
        // check which one they got.
        StandInServer.waitFor(() -> main.findViewById(R.id.tabs_container).getVisibility() == View.VISIBLE
                || message.getText().length() > 0);
        return controller;
    }

    @Test
    public void startSignsInAndShowsTheHomeTabWithTheBalance() throws Exception {
        MainActivity main = signIn("AG0001", "1234");
        // login_form being GONE means sign-in succeeded.
        assertEquals(View.GONE, main.findViewById(R.id.login_form).getVisibility());
        TextView saldo = main.findViewById(R.id.infosaldo);
        // The balance text fills in after sign-in, so the test waits for it rather than reading it
        // at once.
        StandInServer.waitFor(() -> saldo.getText().toString().contains("150"));
        assertEquals("AG0001", AppRepository.getInstance(main).getAccount().getMemberId());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("fiturewallet", ""));
        // the side menu opens the screens MenuDispatcher has no id for
        main.findViewById(R.id.side_menu).findViewWithTag("jadwal").performClick();
        // Read back as the next intent that main started.
        assertEquals(JadwalTrxActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheReasonAndStoresNoUser() throws Exception {
        MainActivity main = signIn("AG0001", "0000");
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_form).getVisibility());
        assertFalse(((TextView) main.findViewById(R.id.login_message)).getText().toString().isEmpty());
        // An empty member id shows that nothing was stored for the refused sign-in.
        assertEquals("", AppRepository.getInstance(main).getAccount().getMemberId());
    }

    @Test
    public void logoutExtraReturnsToSignIn() throws Exception {
        MainActivity main = signIn("AG0001", "1234");
        Intent logout = new Intent(main, MainActivity.class).putExtra("logout", true);
        // A second MainActivity started with logout true returns to the form and clears the stored
        // member id. Idling lets posted work finish before the checks.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, logout).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_form).getVisibility());
        assertEquals("", AppRepository.getInstance(again).getAccount().getMemberId());
    }

    @Test
    public void homeLockAsksTheAppLockPasswordBeforeTheSignedInHome() throws Exception {
        MainActivity main = signIn("AG0001", "1234");
        // Both lock flags and setpassword are set after sign-in, so the next MainActivity starts
        // behind the lock dialog.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("gunakanhomelock", true)
                .putBoolean("gunakanapplock", true).putString("setpassword", "4321").commit();
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = shown.get();
        // The latest dialog right after setup is the lock.
        AlertDialog lock = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // a notification tap meanwhile leaves the tabs hidden
        shown.newIntent(new Intent(again, MainActivity.class).putExtra("act", "alert").putExtra("message", "Info"));
        // Tabs stay GONE while the lock is up, even after the alert intent arrives.
        assertEquals(View.GONE, again.findViewById(R.id.tabs_container).getVisibility());
        ((EditText) lock.findViewById(R.id.password)).setText("4321");
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right password keeps the activity alive and shows the tabs.
        assertFalse(again.isFinishing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tabs_container).getVisibility());

        MainActivity locked = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A third start whose lock is dismissed with the negative button finishes the activity.
        assertTrue(locked.isFinishing());
    }

    @Test
    public void theHomeBalanceHidesAndShowsWhenTheSignInAllowsIt() throws Exception {
        MainActivity main = signIn("AG0001", "1234");
        TextView saldo = main.findViewById(R.id.infosaldo);
        StandInServer.waitFor(() -> saldo.getText().toString().contains("150"));
        String shown = saldo.getText().toString();
        // Each click toggles the balance: the first masks it as ******, the second restores the
        // exact text saved in shown.
        saldo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("******", saldo.getText().toString());
        saldo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, saldo.getText().toString());
    }

    @Test
    public void theHomeTabShowsTheEwalletPanelOfAnAccountWithEwallets() throws Exception {
        MainActivity main = signIn("AG0002", "5678");
        // AG0002 has e-wallets, so viewsaldoewallet becomes visible once they load. Its first
        // entry is Dompet Satu, with a balance containing 25.
        StandInServer.waitFor(() -> main.findViewById(R.id.viewsaldoewallet).getVisibility() == View.VISIBLE);
        assertEquals("Dompet Satu", ((TextView) main.findViewById(R.id.textnamaewallet1)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.saldoewallet1)).getText().toString().contains("25"));
    }

    @Test
    public void afterAPurchaseAndBackTheHomeTabShowsTheNewBalance() throws Exception {
        ActivityController<MainActivity> main = signingIn("AG0001", "1234");
        // Pausing and stopping main lets the payment screen run on top of it.
        main.pause().stop();
        Intent buy = new Intent(main.get(), PilihMetodeBayar.class).putExtra("kodeproduk", "S5")
                .putExtra("tujuan", "081234567890").putExtra("qty", "1");
        PilihMetodeBayar bayar = Robolectric.buildActivity(PilihMetodeBayar.class, buy).setup().get();
        bayar.findViewById(R.id.btnSubmitBayar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the repository value that the purchase updates before bringing main back.
        StandInServer.waitFor(() -> AppRepository.getInstance(bayar).getAccount().getSaldo().equals("144200"));
        main.restart().resume();
        TextView saldo = main.get().findViewById(R.id.infosaldo);
        // After restart and resume, the home tab must show the new 144200 balance.
        StandInServer.waitFor(() -> saldo.getText().toString().contains("144"));
    }

    @Test
    public void anAlertWhileAnotherScreenIsOpenLeavesANotification() throws Exception {
        ActivityController<MainActivity> main = signingIn("AG0001", "1234");
        main.pause().stop();
        // setupService builds the service, and the message is delivered straight to
        // onMessageReceived.
        PushMessagingService push = Robolectric.setupService(PushMessagingService.class);
        push.onMessageReceived(new RemoteMessage.Builder("AG0001@fcm.googleapis.com")
                .setData(Map.of("act", "alert", "title", "Info", "message", "Deposit masuk")).build());
        NotificationManager manager = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // With main stopped, the alert becomes notification 0, carrying the message's title.
        assertEquals("Info", shadowOf(manager).getNotification(0).extras.getString("android.title"));
    }

    @Test
    public void referenceSettingsWithoutAKeyAreAskedForAgainOnTheNextStart() throws Exception {
        // With lupaid gone from the server's settings, the splash stores nothing under that key,
        // so the preference is still absent on the next start.
        standIn.server.state.getJSONObject("settings").remove("lupaid");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        StandInServer.waitFor(splash::isFinishing);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).contains("lupaid"));
    }

    @Test
    public void theTileGridPutsItsColumnsInsideItsPaddingAndTheTilesMargins() {
        Context c = RuntimeEnvironment.getApplication();
        // The column count of 3 comes in through the attribute set.
        MenuLayout grid = new MenuLayout(c, Robolectric.buildAttributeSet().addAttribute(R.attr.columns, "3").build());
        grid.setPadding(50, 0, 50, 0);
        for (int i = 0; i < 6; i++) {
            MenuLayout.GravityLayoutParams lp = new MenuLayout.GravityLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.setMargins(5, 5, 5, 5);
            grid.addView(new View(c), lp);
        }
        // Width is EXACTLY 400 and height is AT_MOST 1000, so the grid reports only the height its
        // rows need.
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        // 300 inside the padding: three cells of 100 a row, each a 90 tile between its margins
        assertEquals(400, grid.getMeasuredWidth());
        // Six tiles in three columns make two rows of 100, which gives 200.
        assertEquals(200, grid.getMeasuredHeight());
        View third = grid.getChildAt(2), fourth = grid.getChildAt(3);
        // Index 2 is the third cell of row one: padding 50 plus two cells of 100 plus margin 5
        // gives 255. The tile is 100 minus 5 + 5 margins, which is 90.
        assertEquals(255, third.getLeft());
        assertEquals(90, third.getWidth());
        // Index 3 starts row two: left is 50 + 5 = 55, and top is 100 + 5 = 105.
        assertEquals(55, fourth.getLeft());
        assertEquals(105, fourth.getTop());

        // With no attributes, the single child still gets the full 100 width.
        MenuLayout noColumns = new MenuLayout(c, null);
        noColumns.addView(new View(c));
        noColumns.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        assertEquals(100, noColumns.getChildAt(0).getMeasuredWidth());
    }
}
