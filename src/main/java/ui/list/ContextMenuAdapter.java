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

    /**
     * Goes through the no-arg base constructor, so items is an empty list until setItems runs.
     */
    public ContextMenuAdapter(final Context context, final List<ContextMenuItem> items) {
        this.context = context;
        super.setItems(items);
    }

    @Override
    public long getItemId(final int n) {
        return super.getItems().get(n).getKind();
    }

    @Override
    public int getCount() {
        return super.getItems().size();
    }

    @Override
    public Object getItem(final int n) {
        return super.getItems().get(n);
    }

    @Override
    public View getView(final int n, View v, final ViewGroup viewGroup) {
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.list_item_context_menu, (ViewGroup)null);
        }
        final ContextMenuItem contextMenuItem = super.getItems().get(n);
        // A null item leaves the passed-in view unchanged.
        if (contextMenuItem != null) {
            ((TextView)v.findViewById(R.id.context_menu_text_view)).setText((CharSequence)contextMenuItem.getTitle());
            final ImageView imageView = (ImageView)v.findViewById(R.id.context_menu_image_view);
            // Here the position holds an icon resource id, and -1 means no icon. In that case the
            // image view is set to visibility 8, which is View.GONE.
            if (contextMenuItem.getPosition() != -1) {
                imageView.setImageResource(contextMenuItem.getPosition());
                imageView.setVisibility(View.VISIBLE);
            }
            else {
                ((android.view.View)imageView).setVisibility(8);
            }
        }
        return v;
    }
}
