package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Common base of the app's toolbar screens: the layout's toolbar becomes the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the toolbar the action bar. A layout without a toolbar (null) keeps the window's own
     * action bar, if any.
     */
    protected void setActionBarToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }
}
