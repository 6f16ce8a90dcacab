package com.quasarix.otoreport.notifikasi;

/** Receives the events EventBus publishes, on the main thread. */
public interface EventListener {
    void onEvent(Object event);
}
