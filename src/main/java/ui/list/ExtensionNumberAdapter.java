/*
 * Shows extension numbers as rows with the title as the number, the subtitle as a details line,
 * and a checked indicator that mirrors each item's selected flag. Items are read by position from
 * the ItemListAdapter list, and the item kind serves as the row id. Recycled rows are fully
 * rebound, so all three views are set again on each call.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.contextmenu.ContextMenuItem;

import com.zenvavan.communicatorgo6play.R;

import java.util.List;
import java.util.Objects;

public final class ExtensionNumberAdapter extends ItemListAdapter {

    private final Context context;

    public ExtensionNumberAdapter(final Context context, final List<? extends ContextMenuItem> list) {
        super(list);
        this.context = context;
    }

    @Override
    public long getItemId(final int n) {
        return this.getItems().get(n).getKind();
    }

    @Override
    public int getCount() {
        return this.getItems().size();
    }

    @Override
    public ContextMenuItem getItem(final int n) {
        return this.getItems().get(n);
    }

    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            // A null root means the layout's root layout parameters are dropped at inflation.
            inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item_extension_number, (ViewGroup)null);
        }
        final ContextMenuItem contextMenuItem = this.getItems().get(n);
        TextView textView;
        if (inflate != null) {
            textView = (TextView)inflate.findViewById(R.id.list_item_number_textview);
        }
        else {
            textView = null;
        }
        TextView textView2;
        if (inflate != null) {
            textView2 = (TextView)inflate.findViewById(R.id.detailsTextView);
        }
        else {
            textView2 = null;
        }
        View viewById;
        if (inflate != null) {
            viewById = inflate.findViewById(R.id.list_item_extension_checked_indicator);
        }
        else {
            viewById = null;
        }
        if (textView != null) {
            textView.setText((CharSequence)contextMenuItem.getTitle());
        }
        if (textView2 != null) {
            textView2.setText((CharSequence)contextMenuItem.getSubtitle());
        }
        if (viewById != null) {
            // Selection is only displayed here; nothing in this adapter changes the flag, so
            // callers update the items and refresh the list.
            viewById.setSelected(contextMenuItem.isSelected());
        }
        // Fails with NullPointerException rather than handing a null row to the list.
        Objects.requireNonNull(inflate);
        return inflate;
    }
}
