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
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.MenuDispatcher;

/** Security settings and the guard that asks for them (J26). */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field shared = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        shared.setAccessible(true);
        shared.set(null, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appLockSetInSettingsGuardsTheSettingsWithThatPassword() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.idFrameSettings);
        screen.findPreference("gunakanapplock").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment setPassword = (DialogFragment) screen.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        androidx.appcompat.app.AlertDialog passwordDialog = (androidx.appcompat.app.AlertDialog) setPassword.getDialog();
        ((EditText) passwordDialog.findViewById(android.R.id.edit)).setText("4321");
        passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("gunakanapplock", false));
        assertEquals("4321", prefs.getString("setpassword", null));
        assertTrue(screen.findPreference("gunakanhomelock").isEnabled());

        MenuDispatcher dispatcher = new MenuDispatcher(settings, new com.quasarix.otoreport.library.AccountState());
        dispatcher.runMappedAction("412983");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password)).setText("1234");
        answer(ask, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(settings).getNextStartedActivity());
        // wrong password: "Ulangi" asks again, and the right one opens the settings
        answer((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password)).setText("4321");
        answer(ask, DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
