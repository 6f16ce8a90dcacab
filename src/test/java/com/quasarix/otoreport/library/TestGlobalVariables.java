package com.quasarix.otoreport.library;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.notifikasi.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Application in tests (robolectric.properties). Robolectric gives each test a new Application
 * but keeps statics: lifecycle's AndroidViewModelFactory keeps the first Application it sees (a
 * later test's ReportViewModel would read the first test's database), EventBus keeps the
 * subscriptions of activities that a test never destroyed, and FileProvider keeps the folders of
 * the first test that used it (each test has its own). Each test's Application clears all three.
 */
public class TestGlobalVariables extends GlobalVariables {
    @Override
    public void onCreate() {
        try {
            Field shared = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            shared.setAccessible(true);
            shared.set(null, null);
            Field subscribers = EventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((Map<?, ?>) subscribers.get(null)).clear();
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
