package app.base;

/** The same base screen as base.BaseActivity, under the package some screens import. */
public class BaseActivity extends base.BaseActivity {
}
