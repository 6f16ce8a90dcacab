/*
 * Wraps the NotificationChannel constructor, which exists only from API level 26, and passes the
 * id, name and importance through unchanged.
 */
package app.ui;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    public static NotificationChannel createChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
}
