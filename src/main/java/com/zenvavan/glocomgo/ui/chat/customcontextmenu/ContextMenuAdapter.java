/*
 * Turns a list of ContextMenuOption items into ListView rows, one row per option, reusing recycled
 * row views where the ListView supplies them. Each row shows the option's text, plus its icon when
 * the option's image resource is not -1. The list is held by reference, so items the owner adds to
 * it later are seen by getCount and getView.
 */
package com.zenvavan.glocomgo.ui.chat.customcontextmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.glocomgo.R;

import java.util.List;

public class ContextMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list instance the caller passed in, not a copy.
     */
    private List<ContextMenuOption> contextMenuOptionList;

    public ContextMenuAdapter(Context context, List<ContextMenuOption> contextMenuOptionList) {
        this.context = context;
        this.contextMenuOptionList = contextMenuOptionList;
    }

    @Override
    public int getCount() {
        return contextMenuOptionList.size();
    }

    @Override
    public Object getItem(int position) {
        return contextMenuOptionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the option's own id rather than its position, so the ListView's click callback
        // receives that id.
        return contextMenuOptionList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the ListView has no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_context_menu, null);
        }

        ContextMenuOption contextMenuOption = contextMenuOptionList.get(position);
        // A null entry skips binding and returns the row as inflated or recycled.
        if (contextMenuOption != null) {
            TextView textView = convertView.findViewById(R.id.context_menu_text_view);
            textView.setText(contextMenuOption.getText());

            ImageView imageView = convertView.findViewById(R.id.context_menu_image_view);
            // -1 means no image. Visibility is set in both branches because a recycled row may
            // have been hidden or shown for a previous option.
            if (contextMenuOption.getImageResource() != -1) {
                imageView.setImageResource(contextMenuOption.getImageResource());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
