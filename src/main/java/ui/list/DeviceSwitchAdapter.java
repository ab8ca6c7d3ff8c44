/*
 * Lists devices as radio-button rows and keeps exactly one item marked selected when a row is
 * tapped. Selection lives in the ContextMenuItem objects themselves. A tap rewrites every item's
 * selected flag, then notifyDataSetChanged makes getView redraw each radio button from those
 * flags. Taps arrive through click listeners set on each row view, not through the list's
 * item-click path, because isEnabled reports every row as disabled.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.contextmenu.ContextMenuItem;

import com.zenvavan.communicatorgo6play.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class DeviceSwitchAdapter extends ItemListAdapter {

    public DeviceSwitchAdapter(final List<? extends ContextMenuItem> list) {
        super(list);
    }

    public DeviceSwitchAdapter() {
        // Starts with Kotlin's immutable empty list; setItems must supply real items before any
        // rows appear.
        this(CollectionsKt.emptyList());
    }

    @Override
    public long getItemId(final int position) {
        return this.getItems().get(position).getKind();
    }

    @Override
    public boolean isEnabled(final int position) {
        // Returning false stops the AdapterView from treating rows as clickable items, but the
        // row's own click listener still fires.
        return false;
    }

    @Override
    public int getCount() {
        return this.getItems().size();
    }

    @Override
    public ContextMenuItem getItem(final int position) {
        return this.getItems().get(position);
    }

    // Marks only the item at the clicked position as selected
    private static final void onDeviceSelected(final DeviceSwitchAdapter adapter, final int position, final View view) {
        // Counts positions while iterating, so exactly the item at index position ends up selected
        // and all others cleared. notifyDataSetChanged then rebinds every row so the radio buttons
        // match.
        final Iterator<ContextMenuItem> iterator = adapter.getItems().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            final ContextMenuItem next = iterator.next();
            next.setSelected(i == position);
            i = i + 1;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            Context context;
            if (parent != null) {
                context = parent.getContext();
            }
            else {
                context = null;
            }
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_device_to_switch, null);
        }
        final ContextMenuItem contextMenuItem = this.getItems().get(position);
        View radioButton;
        if (convertView != null) {
            radioButton = convertView.findViewById(R.id.radioButton);
        }
        else {
            radioButton = null;
        }
        TextView textView;
        if (convertView != null) {
            textView = convertView.findViewById(R.id.deviceNameTextView);
        }
        else {
            textView = null;
        }
        if (radioButton != null) {
            // The radio button's selected state mirrors the item flag, which onDeviceSelected
            // rewrites before refreshing.
            radioButton.setSelected(contextMenuItem.isSelected());
        }
        if (convertView != null) {
            // Set on every bind, not only on inflation, so a recycled row reports its current
            // position instead of the one it was first drawn for.
            convertView.setOnClickListener(view -> onDeviceSelected(this, position, view));
        }
        if (textView != null) {
            textView.setText(contextMenuItem.getTitle());
        }
        Objects.requireNonNull(convertView);
        return convertView;
    }
}
