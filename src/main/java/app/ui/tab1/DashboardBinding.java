/*
 * Holds direct references to views in the dashboard layout, so callers use fields instead of
 * repeated findViewById calls. inflate builds the view tree and optionally adds it to the parent.
 * The private constructor then looks up the content container, nineteen menu layouts and two text
 * views by id, once each. getRoot hands back the inflated tree.
 */
package app.ui.tab1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.otoreport.karvppob.R;

/** View binding for res/layout/dashboard.xml, written by hand (this build generates none). */
public final class DashboardBinding {
    /**
     * Kept private and exposed only through getRoot.
     */
    private final View root;
    /**
     * Each field is filled once in the constructor. An id absent from the layout leaves its field
     * null, since findViewById returns null.
     */
    public final ViewGroup contentLayout;
    public final LinearLayout menu2403;
    public final LinearLayout menu276312;
    public final LinearLayout menu121260;
    public final LinearLayout menu261493;
    public final LinearLayout menu2401;
    public final LinearLayout menu2411;
    public final LinearLayout menu412983;
    public final LinearLayout menu276004;
    public final LinearLayout menu276005;
    public final LinearLayout menu2407;
    public final LinearLayout menu276006;
    public final LinearLayout menu533869;
    public final LinearLayout menu2405;
    public final LinearLayout menu2408;
    public final LinearLayout menu2412;
    public final LinearLayout menu2410;
    public final LinearLayout menu229760;
    public final LinearLayout menu276471;
    public final LinearLayout menu2406;
    public final TextView nameText;
    public final TextView levelText;

    /**
     * Private, so every instance comes from inflate with an already inflated root.
     */
    private DashboardBinding(View root) {
        this.root = root;
        contentLayout = root.findViewById(R.id.contentLayout);
        menu2403 = root.findViewById(R.id.menu2403);
        menu276312 = root.findViewById(R.id.menu276312);
        menu121260 = root.findViewById(R.id.menu121260);
        menu261493 = root.findViewById(R.id.menu261493);
        menu2401 = root.findViewById(R.id.menu2401);
        menu2411 = root.findViewById(R.id.menu2411);
        menu412983 = root.findViewById(R.id.menu412983);
        menu276004 = root.findViewById(R.id.menu276004);
        menu276005 = root.findViewById(R.id.menu276005);
        menu2407 = root.findViewById(R.id.menu2407);
        menu276006 = root.findViewById(R.id.menu276006);
        menu533869 = root.findViewById(R.id.menu533869);
        menu2405 = root.findViewById(R.id.menu2405);
        menu2408 = root.findViewById(R.id.menu2408);
        menu2412 = root.findViewById(R.id.menu2412);
        menu2410 = root.findViewById(R.id.menu2410);
        menu229760 = root.findViewById(R.id.menu229760);
        menu276471 = root.findViewById(R.id.menu276471);
        menu2406 = root.findViewById(R.id.menu2406);
        nameText = root.findViewById(R.id.nameText);
        levelText = root.findViewById(R.id.levelText);
    }

    public static DashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, and then added by hand below when asked. parent may
        // be null only when attachToParent is false, because addView is called on it.
        View root = inflater.inflate(R.layout.dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DashboardBinding(root);
    }

    /**
     * Returns the same root on every call, the view to hand back from onCreateView.
     */
    public View getRoot() {
        return root;
    }
}
