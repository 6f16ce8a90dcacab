package com.quasarix.otoreport.library;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

/**
 * The Application in tests (robolectric.properties). lifecycle's AndroidViewModelFactory keeps the
 * first Application it sees in a static, so a later test's ReportViewModel would read the first
 * test's database; each test's Application clears it.
 */
public class TestGlobalVariables extends GlobalVariables {
    @Override
    public void onCreate() {
        try {
            Field shared = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
