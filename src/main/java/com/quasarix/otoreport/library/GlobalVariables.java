package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

import com.google.mlkit.common.sdkinternal.MlKitContext;

/** The app's Application: state shared by the screens while the process lives. */
public class GlobalVariables extends Application {
    private Activity currentActivity;
    /** Whether the lock prompt has been passed; screens that guard themselves ask while false. */
    private boolean unlocked;
    /** Set when a screen goes back to the main screen through its home button. */
    private Boolean fromHome = Boolean.FALSE;

    @Override
    public void onCreate() {
        super.onCreate();
        // When ML Kit's own init provider has not run (this build merges no library manifests).
        MlKitContext.initializeIfNeeded(this);
    }

    public void setCurrentActivity(Activity activity) { currentActivity = activity; }

    /** Same as setCurrentActivity. */
    public void register(Activity activity) { setCurrentActivity(activity); }

    public void setFromHome(Boolean fromHome) { this.fromHome = fromHome; }

    public boolean isUnlocked() { return unlocked; }

    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }

    /** Whether one of the app's screens is in front (set again by a screen on each resume). */
    private Boolean active = Boolean.FALSE;

    public boolean isActive() { return active; }

    public void setActive(Boolean active) { this.active = active; }
}
