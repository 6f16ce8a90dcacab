package com.quasarix.otoreport.notifikasi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app event bus for publishing and subscribing to custom events.
 *
 * This implementation provides a simple way to decouple components in your application
 * using an event-driven architecture. It dispatches events on the main thread for UI updates.
 *
 * <p><b>Usage Example:</b>
 * <pre>
 * // Publish an event
 * EventBus.publish(new MyEvent());
 *
 * // Subscribe to an event
 * EventBus.subscribe(this, MyEvent.class, event -> {
 *     // Handle the event
 * });
 * </pre>
 *
 * <p><b>Threading:</b>
 * <ul>
 *     <li>Events are dispatched on the main thread using a Handler.</li>
 * </ul>
 *
 */

public abstract class EventBus {
    // Stores event subscribers keyed by event type
    private static final ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<EventListener>> subscribers =
            new ConcurrentHashMap<>();

    // Handler for posting events to the main thread
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks if there are any active subscribers for the given event type.
     *
     * @param eventType The event type to check for subscribers.
     * @return {@code true} if there are active subscribers, {@code false} otherwise.
     */
    public static boolean hasSubscribers(Class<?> eventType) {
        CopyOnWriteArrayList<EventListener> listeners = subscribers.get(eventType);
        // Keys are never removed, so an emptied list can remain; the isEmpty check counts that as
        // no subscribers.
        return listeners != null && !listeners.isEmpty();
    }

    /**
     * Publishes an event to all subscribed listeners.
     *
     * <p>Listeners are notified on the main thread to safely update the UI.
     *
     * @param event The event to publish. Must not be {@code null}.
     */
    public static void publish(final Object event) {
        // Lookup uses the exact runtime class, so listeners registered for a superclass or
        // interface receive nothing. A null event throws NullPointerException.
        CopyOnWriteArrayList<EventListener> listeners = subscribers.get(event.getClass());
        if (listeners != null) {
            // Iterates a snapshot: a listener added during publish misses this event. A listener
            // removed after its post is queued still receives it.
            for (final EventListener listener : listeners) {
                mainHandler.post(() -> listener.onEvent(event));
            }
        }
    }

    /**
     * Subscribes a listener to receive events of a specified type.
     *
     * <p>The subscription is tied to the provided {@link Activity}'s lifecycle.
     * The listener will be automatically unsubscribed when the activity is destroyed.
     *
     * @param activity The activity to tie the subscription to.
     * @param eventType The event type to subscribe to.
     * @param listener The listener to handle events. Must not be {@code null}.
     */
    public static void subscribe(Activity activity, Class<?> eventType, final EventListener listener) {
        CopyOnWriteArrayList<EventListener> listeners = subscribers.get(eventType);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            // putIfAbsent settles two threads creating the list at once. The loser adopts the
            // existing list so no subscription is lost.
            CopyOnWriteArrayList<EventListener> existing = subscribers.putIfAbsent(eventType, listeners);
            if (existing != null) {
                listeners = existing;
            }
        }
        // Adding the same listener twice delivers each event twice. unsubscribe removes one
        // occurrence per call.
        listeners.add(listener);

        // Tie the subscription to the activity's lifecycle
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
            lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    unsubscribe(eventType, listener);
                }
            });
        }
    }

    /**
     * Unsubscribes a listener from receiving events of a specified type.
     *
     * @param eventType The event type to unsubscribe from.
     * @param listener The listener to remove. Must not be {@code null}.
     */
    public static void unsubscribe(Class<?> eventType, EventListener listener) {
        CopyOnWriteArrayList<EventListener> listeners = subscribers.get(eventType);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
