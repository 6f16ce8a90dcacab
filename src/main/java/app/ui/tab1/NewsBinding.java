/*
 * Inflates res/layout/news.xml and keeps its RecyclerView and info text as final fields, looked up
 * once in the constructor. inflate builds the binding and can add the root to the parent; getRoot
 * returns that root.
 */
package app.ui.tab1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;

/** View binding for res/layout/news.xml, written by hand (this build generates none). */
public final class NewsBinding {
    private final View root;
    public final RecyclerView recyclerView;
    public final TextView infoText;

    private NewsBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
        infoText = root.findViewById(R.id.infoText);
    }

    public static NewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added afterwards, so root is always the news layout
        // itself and never the parent.
        View root = inflater.inflate(R.layout.news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new NewsBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
