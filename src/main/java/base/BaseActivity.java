package base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's screens build on this AppCompatActivity. */
public class BaseActivity extends AppCompatActivity {
}
