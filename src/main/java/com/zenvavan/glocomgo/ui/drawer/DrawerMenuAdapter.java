package com.zenvavan.glocomgo.ui.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.R;

import java.util.List;

/**
 * The rows of the side drawer menu: icon, title and, when the item has unread items, their count.
 * It shows the caller's list itself, so a change of that list shows after notifyDataSetChanged.
 */
public class DrawerMenuAdapter extends ArrayAdapter<SimpleDrawerItem> {

    public DrawerMenuAdapter(Context context, List<SimpleDrawerItem> items) {
        super(context, R.layout.view_drawer_menu_item, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.view_drawer_menu_item, parent, false);
        SimpleDrawerItem item = getItem(position);
        ImageView icon = view.findViewById(R.id.view_drawer_menu_item_icon);
        TextView title = view.findViewById(R.id.view_drawer_menu_item_title);
        TextView count = view.findViewById(R.id.view_drawer_menu_item_count);
        if (item.getIconResId() != 0) {
            icon.setImageResource(item.getIconResId());
        } else {
            icon.setImageDrawable(null);
        }
        title.setText(item.getName());
        if (item.getNotifCount() > 0) {
            count.setText(String.valueOf(item.getNotifCount()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
        return view;
    }
}
