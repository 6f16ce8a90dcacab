/*
 * Checks settings screens through Robolectric, starting with the app lock preference and the
 * password prompt it puts in front of the settings. It then checks the notification and soundbox
 * screen, whose switches, sentence and voice must persist into a second instance. Last comes the
 * account deletion request sent to the StubServer. The deletion tests share requestDeletion, which
 * signs in, reaches the form and submits it, with a hook between showing and submitting the form.
 * Screens hand state on through default shared preferences and the server's state.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.setting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import app.ui.MenuDispatcher;

/**
 * Security settings and the guard that asks for them, notification and soundbox settings, the
 * account deletion request; the system bars' padding after recreation, the speech engine on
 * leaving, a deletion request after the account is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * A fresh server for each test, so deletion requests recorded by one test don't show in the
     * next.
     */
    @Rule
    public StandInServer standIn = new StandInServer();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The default preferences the screens write to; the tests read them back after UI changes.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks a dialog button and then runs posted main-looper work, so whatever the click starts
     * has happened by the time it returns.
     */
    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appLockSetInSettingsGuardsTheSettingsWithThatPassword() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preference fragment sits in the settings' frame, and its preferences are reached by
        // key.
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.idFrameSettings);
        // Clicking the app lock preference opens a dialog fragment for the password.
        screen.findPreference("gunakanapplock").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference library shows its dialogs under this fixed tag in the parent fragment
        // manager.
        DialogFragment setPassword = (DialogFragment) screen.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        androidx.appcompat.app.AlertDialog passwordDialog = (androidx.appcompat.app.AlertDialog) setPassword.getDialog();
        ((EditText) passwordDialog.findViewById(android.R.id.edit)).setText("4321");
        // Confirming stores both the switch and the typed password.
        passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("gunakanapplock", false));
        assertEquals("4321", prefs.getString("setpassword", null));
        // The home lock preference is enabled now that the app lock is on.
        assertTrue(screen.findPreference("gunakanhomelock").isEnabled());

        // A dispatcher from the settings screen runs the mapped action that opens the settings
        // behind the lock.
        MenuDispatcher dispatcher = new MenuDispatcher(settings, new AccountState());
        dispatcher.runMappedAction("412983");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password)).setText("1234");
        // The wrong password starts nothing; its answer is another dialog.
        answer(ask, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(settings).getNextStartedActivity());
        // wrong password: "Ulangi" asks again, and the right one opens the settings
        answer((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password)).setText("4321");
        answer(ask, DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Only after the password set above, 4321, do the settings open.
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notificationAndSoundboxSettingsPersist() {
        new setting(RuntimeEnvironment.getApplication());
        prefs.edit().putString("fitursb", "1").commit();
        // Registers one voice with the speech shadow, so the voice list below has a single entry.
        ShadowTextToSpeech.addVoice(new Voice("id-id-x-satu-local", new Locale("id", "ID"), 400, 200, false, null));
        Settings2Activity screen = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        screen.onInit(TextToSpeech.SUCCESS); // the engine is ready
        SwitchCompat popup = screen.findViewById(R.id.switchpopup);
        // The popup switch starts checked.
        assertTrue(popup.isChecked());
        // Turning the popup off, turning the soundbox on and saving a sentence are all expected to
        // persist.
        popup.performClick();
        ((SwitchCompat) screen.findViewById(R.id.switchsoundbox)).performClick();
        screen.findViewById(R.id.editkalimattambahan).performClick();
        AlertDialog sentence = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) sentence.findViewById(R.id.setketerangan)).setText("Terima kasih");
        // Saves the typed sentence from its dialog.
        sentence.findViewById(R.id.btnSimpan).performClick();
        screen.findViewById(R.id.pilihsuara).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The voice choice dialog lists the registered voices; item 0 is the one added above.
        ListView voices = ShadowDialog.getLatestDialog().findViewById(R.id.listoptions);
        shadowOf(voices).performItemClick(0);

        // A second instance reads only what the first one stored, so these checks prove
        // persistence.
        Settings2Activity again = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        again.onInit(TextToSpeech.SUCCESS);
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchpopup)).isChecked());
        // The popup switch is stored under pesanalertaktif.
        assertFalse(prefs.getBoolean("pesanalertaktif", true));
        assertTrue(((SwitchCompat) again.findViewById(R.id.switchsoundbox)).isChecked());
        assertEquals("id-id-x-satu-local", ((TextView) again.findViewById(R.id.suara)).getText().toString());
        // The screen shows the saved sentence shortened after its first word, while the test
        // speech below uses it in full.
        assertEquals("Terima ...", ((TextView) again.findViewById(R.id.kalimattambahan)).getText().toString());
        again.findViewById(R.id.btnTesSuara).performClick();
        // The last speech engine made belongs to again, which speaks the test phrase.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Terima kasih", tts.getLastSpokenText());
        // The chosen voice is applied to the engine before speaking.
        assertEquals("id-id-x-satu-local", tts.getCurrentVoice().getName());
    }

    /**
     * Signs in, opens the deletion request from the settings' link and sends the reason typed in its
     * form; meanwhile runs once the form is shown.
     */
    private static HapusAkunActivity requestDeletion(String reason, Runnable meanwhile) throws InterruptedException {
        // The deletion request needs an account signed in on the server.
        MainActivityTest.signIn("AG0001", "1234");
        Settings2Activity settings = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        // The link starts the deletion screen, which is built here from the recorded intent.
        settings.findViewById(R.id.linkrequesthapusakun).performClick();
        HapusAkunActivity screen = Robolectric.buildActivity(HapusAkunActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View showForm = screen.findViewById(R.id.btnShowFormRequest);
        // The form button shows once the screen has loaded the account, whose code is checked
        // next.
        StandInServer.waitFor(() -> showForm.getVisibility() == View.VISIBLE);
        assertEquals("AG0001", ((TextView) screen.findViewById(R.id.infokodeagen)).getText().toString());
        showForm.performClick();
        // Runs between showing the form and submitting it, so a test can change the server state
        // before the request is sent.
        meanwhile.run();
        ((EditText) screen.findViewById(R.id.setketerangan)).setText(reason);
        screen.findViewById(R.id.btnSubmitForm).performClick();
        // Every answer, success or refusal, ends in an alert dialog.
        StandInServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return screen;
    }

    @Test
    public void deletionRequestIsRecordedAndSignsOut() throws Exception {
        HapusAkunActivity screen = requestDeletion("Tidak dipakai lagi", () -> { });
        // The reason reaches the server as alasan of the first recorded request.
        assertEquals("Tidak dipakai lagi", standIn.server.state.getJSONArray("deletionRequests").getJSONObject(0).getString("alasan"));

        // Confirming the success alert leads back with the logout extra set.
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("logout", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // Started from that intent, the main screen shows its login form.
        StandInServer.waitFor(() -> main.findViewById(R.id.login_form).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void aRefusedDeletionRequestShowsTheReasonOnTheForm() throws Exception {
        HapusAkunActivity screen = requestDeletion("   ", () -> { }); // blank: the server refuses it
        assertEquals("Alasan wajib diisi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The form's jumlah field still reads 0 after the refusal.
        assertEquals("0", ((EditText) screen.findViewById(R.id.jumlah)).getText().toString());
        // Nothing is recorded for a refused request.
        assertEquals(0, standIn.server.state.getJSONArray("deletionRequests").length());
    }

    @Test
    public void aDeletionRequestAfterTheAccountIsGoneSignsOut() throws Exception {
        // Removes the first server user after the form is shown, so the request is sent for an
        // account that is gone.
        HapusAkunActivity screen = requestDeletion("Tidak dipakai lagi", () -> standIn.server.state.optJSONArray("users").remove(0));
        // The session alert is told apart by its title.
        assertEquals("Sesi berakhir", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("logout", false));
    }

    @Test
    public void theSecuritySettingsPadForTheSystemBarsAlsoAfterRecreation() {
        // recreate() rebuilds the activity, so the inset handling is checked on the new instance.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        View layout = settings.findViewById(R.id.layoututama);
        ViewCompat.dispatchApplyWindowInsets(layout, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 48)).build());
        // The 48-pixel bottom system bar inset becomes the layout's bottom padding.
        assertEquals(48, layout.getPaddingBottom());
    }

    @Test
    public void leavingTheNotificationSettingsShutsTheSpeechEngineDown() {
        Robolectric.buildActivity(Settings2Activity.class).setup().destroy();
        // Destroying the screen must shut down its speech engine.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
