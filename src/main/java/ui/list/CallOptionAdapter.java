/*
 * Feeds ContextMenuItem call options to an AdapterView, one row per item, with the title in bold
 * and the subtitle in a second text view. Row ids are the items' kind values. Rows are reused
 * through the convertView argument, so each bind sets both texts again.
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

public final class CallOptionAdapter extends ItemListAdapter {

    private final Context context;

    public CallOptionAdapter(final Context context, final List<? extends ContextMenuItem> list) {
        super(list);
        this.context = context;
    }

    @Override
    public long getItemId(final int n) {
        // Ids come from getKind, so two items of the same kind share an id.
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
            // Inflated with a null root, so the layout's own root layout parameters are not
            // applied.
            inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item_call_option, (ViewGroup)null);
        }
        final ContextMenuItem contextMenuItem = this.getItems().get(n);
        TextView textView;
        if (inflate != null) {
            textView = (TextView)inflate.findViewById(R.id.titleTextView);
        }
        else {
            textView = null;
        }
        if (textView != null) {
            // Style 1 is Typeface.BOLD, and a null typeface keeps the default family.
            textView.setTypeface(null, 1);
        }
        TextView textView2;
        if (inflate != null) {
            textView2 = (TextView)inflate.findViewById(R.id.descriptionTextView);
        }
        else {
            textView2 = null;
        }
        if (textView != null) {
            textView.setText((CharSequence)contextMenuItem.getTitle());
        }
        if (textView2 != null) {
            textView2.setText((CharSequence)contextMenuItem.getSubtitle());
        }
        // Throws NullPointerException if no view was inflated, instead of returning null to the
        // list.
        Objects.requireNonNull(inflate);
        return inflate;
    }
}
