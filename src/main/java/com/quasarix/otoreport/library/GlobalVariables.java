package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/** The app's Application: state shared by the screens while the process lives. */
public class GlobalVariables extends Application {
    private Activity currentActivity;
    /** Whether the lock prompt has been passed; screens that guard themselves ask while false. */
    private boolean unlocked;

    public void setCurrentActivity(Activity activity) { currentActivity = activity; }

    public boolean isUnlocked() { return unlocked; }

    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }
}
