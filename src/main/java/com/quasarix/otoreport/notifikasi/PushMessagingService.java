/*
 * Receives push messages and token changes. Each message first goes to announce, which may speak
 * it aloud. An alert then goes to EventBus when a subscriber exists and the popup preference
 * allows it. Every other message becomes a system notification whose tap intent carries the nine
 * data fields. announce reads its switches, extra sentence and voice from the default preferences,
 * and its language from setting, which it loads itself.
 */
package com.quasarix.otoreport.notifikasi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.setting;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.ui.NotificationChannelFactory;

/**
 * The app's push service: keeps the push token as the default preference "regID" (the key the
 * requests are encrypted with), hands an alert to the main screen while it is in front and
 * listening (EventBus) with popups on (pesanalertaktif), and shows any other message as
 * notification 0, whose tap opens NotificationReceiverActivity with the message's fields.
 */
public class PushMessagingService extends FirebaseMessagingService {
    /**
     * Notification channel id: on Android O and later the channel is created under it before each
     * notify, and the builder names it on every version.
     */
    static final String CHANNEL_ID = "notifikasi";
    /**
     * The data keys copied into the tap intent; each extra keeps the key's name, so the
     * transaction id arrives as lowercase "idtrx".
     */
    private static final String[] FIELDS = {"act", "title", "message", "idtrx", "gbc", "lbc", "trgbc", "tb1", "tb2"};

    @Override
    public void onNewToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("regID", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Runs before the alert check, so a payment alert can be spoken even when it then goes to
        // EventBus and no notification is shown.
        announce(data.get("message"));
        // All three conditions must hold; the popup preference defaults to true, so while it was
        // never set an alert goes to the bus whenever a subscriber exists.
        if ("alert".equals(data.get("act")) && EventBus.hasSubscribers(AlertEvent.class)
                && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pesanalertaktif", true)) {
            EventBus.publish(new AlertEvent(data.get("act"), data.get("title"), data.get("message"), data.get("idtrx"),
                    data.get("gbc"), data.get("lbc"), data.get("trgbc"), data.get("tb1"), data.get("tb2")));
            // Returning here means an alert given to the bus never also appears as a notification.
            return;
        }
        Intent tap = new Intent(this, NotificationReceiverActivity.class);
        for (String field : FIELDS) {
            tap.putExtra(field, data.get(field));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so a tap opens the latest message's fields; Android 12 and later require the
        // mutability flag.
        PendingIntent open = PendingIntent.getActivity(this, 0, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannelFactory.createChannel(CHANNEL_ID,
                    getString(R.string.notif_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // Id 0 each time, so a new message replaces the notification already shown instead of
        // adding another.
        manager.notify(0, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_splash)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")))
                .setAutoCancel(true)
                .setContentIntent(open)
                .build());
    }

    /**
     * The soundbox (Settings2Activity): with fitursoundbox on, a payment message (one that says it
     * succeeded, as AlertNotifier tells them) is spoken with the extra sentence, in the chosen voice.
     */
    private void announce(String message) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The soundbox is off by default, and a message with no text is never spoken.
        if (!prefs.getBoolean("fitursoundbox", false) || message == null) return;
        String lower = message.toLowerCase();
        // The match ignores case and any one of the three words is enough, e.g. "Pembayaran
        // SUKSES" goes on to be spoken while "Gagal" returns here.
        if (!lower.contains("sukses") && !lower.contains("berhasil") && !lower.contains("success")) return;
        // The extra sentence defaults to empty, and trim then drops the space left at the end.
        String words = (message + " " + prefs.getString("kalimattambahan", "")).trim();
        String voiceName = prefs.getString("suarasoundbox", "");
        // Created only to fill the static setting.language that the callback below reads.
        new setting(this);
        // A one-element array lets the init callback reach the engine, which a local variable
        // assigned from this same expression could not.
        TextToSpeech[] speech = new TextToSpeech[1];
        speech[0] = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.SUCCESS) return;
            // Language "id" is spoken as Indonesian; any other value falls back to Malay.
            speech[0].setLanguage("id".equals(setting.language) ? new Locale("id", "ID") : new Locale("ms", "MY"));
            Set<Voice> voices = speech[0].getVoices();
            // getVoices can return null, so an empty set is used instead; when no name matches,
            // the engine keeps its default voice.
            for (Voice voice : voices != null ? voices : Collections.<Voice>emptySet()) {
                if (voice.getName().equals(voiceName)) speech[0].setVoice(voice);
            }
            // QUEUE_ADD appends to this engine's queue instead of cutting off what it is already
            // saying.
            speech[0].speak(words, TextToSpeech.QUEUE_ADD, null, "soundbox");
        });
    }
}
