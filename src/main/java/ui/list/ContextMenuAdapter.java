/*
 * Shows ContextMenuItem entries as rows with a title and an optional icon, using each item's kind
 * as its row id. Rows are recycled through the view argument. Each bind sets the text and the icon
 * visibility again, so a reused row does not keep an old icon.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.contextmenu.ContextMenuItem;

import com.zenvavan.communicatorgo6play.R;

import java.util.List;

public class ContextMenuAdapter extends ItemListAdapter {

    private Context context;

    public ContextMenuAdapter(final Context context, final List<ContextMenuItem> items) {
        // The implicit super() call first sets an empty list, which setItems then replaces with
        // the given items.
        this.context = context;
        super.setItems(items);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are the item kinds, so items that share a kind share an id.
        return super.getItems().get(position).getKind();
    }

    @Override
    public int getCount() {
        return super.getItems().size();
    }

    @Override
    public Object getItem(final int position) {
        return super.getItems().get(position);
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.list_item_context_menu, null);
        }
        final ContextMenuItem contextMenuItem = super.getItems().get(position);
        // A null item leaves a reused row as it was, keeping the text and icon from its earlier
        // binding.
        if (contextMenuItem != null) {
            ((TextView)v.findViewById(R.id.context_menu_text_view)).setText(contextMenuItem.getTitle());
            final ImageView imageView = v.findViewById(R.id.context_menu_image_view);
            // Here the item's getPosition() holds an icon resource id, and -1 means no icon. In that
            // case the image view is hidden with View.GONE.
            if (contextMenuItem.getPosition() != -1) {
                imageView.setImageResource(contextMenuItem.getPosition());
                imageView.setVisibility(View.VISIBLE);
            }
            else {
                imageView.setVisibility(View.GONE);
            }
        }
        return v;
    }
}
