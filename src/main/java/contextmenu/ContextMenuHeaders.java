package contextmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;

/**
 * The header row of a long-press menu: an icon and the item's text.
 */
public final class ContextMenuHeaders {

    private ContextMenuHeaders() {
    }

    public static View createHeader(Context context, String title, int iconRes) {
        View header = LayoutInflater.from(context).inflate(R.layout.context_menu_header, null, false);
        ((ImageView) header.findViewById(R.id.context_menu_header_icon)).setImageResource(iconRes);
        ((TextView) header.findViewById(R.id.context_menu_header_title)).setText(title);
        return header;
    }
}
