package com.quasarix.otoreport.library;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;

/**
 * The app's settings. The server address and the layout switches come from res/values/config.xml;
 * a value stored in the default preferences under the same name ("apiUrl", "serverUrl") wins,
 * so the app can be pointed at another server.
 */
public class setting {
    public static String apiUrl;
    public static String serverUrl;
    public static String baseUrl;
    public static String bottomMenu;
    public static String showBottomNav;
    public static String largeBottomPadding;
    public static String language;

    public String paramK0101;
    public String paramN0101;
    public String paramN0111;

    public setting(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        serverUrl = prefs.getString("serverUrl", context.getString(R.string.server_url));
        apiUrl = prefs.getString("apiUrl", serverUrl + context.getString(R.string.api_path));
        baseUrl = serverUrl + "/";
        bottomMenu = context.getString(R.string.bottom_menu);
        showBottomNav = context.getString(R.string.show_bottom_nav);
        largeBottomPadding = context.getString(R.string.large_bottom_padding);
        language = prefs.getString("language", context.getString(R.string.language));
        paramK0101 = context.getString(R.string.param_k0101);
        paramN0101 = context.getString(R.string.param_n0101);
        paramN0111 = context.getString(R.string.param_n0111);
    }
}
