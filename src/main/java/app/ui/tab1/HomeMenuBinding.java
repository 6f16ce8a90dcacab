/*
 * Inflates res/layout/home_menu.xml and looks up its content layout, five menu-item rows and two
 * icons once, in the constructor, so callers reach the views through final fields. inflate is the
 * only way to build a binding, and getRoot hands back the inflated view.
 */
package app.ui.tab1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.otoreport.karvppob.R;

/** View binding for res/layout/home_menu.xml, written by hand (this build generates none). */
public final class HomeMenuBinding {
    private final View root;
    public final ViewGroup contentLayout;
    public final LinearLayout menuItem2418;
    public final LinearLayout menuItem2419;
    public final LinearLayout menuItem2414;
    public final LinearLayout menuItem289903;
    public final LinearLayout menuItem526009;
    public final ImageView primaryMenuIcon;
    public final ImageView secondaryMenuIcon;

    private HomeMenuBinding(View root) {
        this.root = root;
        contentLayout = root.findViewById(R.id.contentLayout);
        menuItem2418 = root.findViewById(R.id.menuItem2418);
        menuItem2419 = root.findViewById(R.id.menuItem2419);
        menuItem2414 = root.findViewById(R.id.menuItem2414);
        menuItem289903 = root.findViewById(R.id.menuItem289903);
        menuItem526009 = root.findViewById(R.id.menuItem526009);
        primaryMenuIcon = root.findViewById(R.id.primaryMenuIcon);
        secondaryMenuIcon = root.findViewById(R.id.secondaryMenuIcon);
    }

    public static HomeMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false always returns the layout's own root view, which the
        // binding needs. Adding it to the parent by hand afterwards keeps that root, where inflate
        // with true would return the parent instead.
        View root = inflater.inflate(R.layout.home_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HomeMenuBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
