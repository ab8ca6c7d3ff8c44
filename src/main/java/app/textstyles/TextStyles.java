package app.textstyles;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes of message bubbles, in scaled pixels, so they follow the system font size.
 */
public final class TextStyles {

    private TextStyles() {
    }

    /** A null view is ignored. */
    public static void setTextSize(int sizeSp, TextView view) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }
}
