package base;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.otoreport.karvppob.R;

/** The app's screens build on this AppCompatActivity. */
public class BaseActivity extends AppCompatActivity {

    /**
     * For screens that are not filled yet: shows the "title" extra, or the screen's name when the
     * extra is missing or empty.
     */
    protected void showTitleOnly() {
        setContentView(R.layout.activity_placeholder);
        String title = getIntent().getStringExtra("title");
        if (title == null || title.isEmpty()) title = getClass().getSimpleName();
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title);
        ((TextView) findViewById(R.id.placeholdertitle)).setText(title);
    }
}
