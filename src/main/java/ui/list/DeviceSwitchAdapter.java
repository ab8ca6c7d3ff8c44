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

/**
 * Single-choice device list. The choice lives in each item's selected flag, not in the ListView.
 */
public final class DeviceSwitchAdapter extends ItemListAdapter {

    public DeviceSwitchAdapter(final List<? extends ContextMenuItem> list) {
        super(list);
    }

    public DeviceSwitchAdapter() {
        this(CollectionsKt.emptyList());
    }

    @Override
    public long getItemId(final int n) {
        return this.getItems().get(n).getKind();
    }

    @Override
    public boolean isEnabled(final int n) {
        // Every row is disabled, so the ListView's own item clicks never fire. Selection goes only
        // through the row click listener set in getView.
        return false;
    }

    @Override
    public int getCount() {
        return this.getItems().size();
    }

    @Override
    public ContextMenuItem getItem(final int n) {
        return this.getItems().get(n);
    }

    // Marks only the item at the clicked position as selected
    private static final void onDeviceSelected(final DeviceSwitchAdapter adapter, final int n, final View view) {
        // Counts positions while iterating, so exactly the item at index n ends up selected and
        // all others cleared. notifyDataSetChanged then rebinds every row so the radio buttons
        // match.
        final Iterator<ContextMenuItem> iterator = adapter.getItems().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final int n2 = i + 1;
            ((ContextMenuItem)next).setSelected(i == n);
            i = n2;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            final ViewGroup viewGroup2 = null;
            Context context;
            // Takes the context from the parent, since this adapter stores none.
            if (viewGroup != null) {
                context = viewGroup.getContext();
            }
            else {
                context = null;
            }
            inflate = LayoutInflater.from(context).inflate(R.layout.list_item_device_to_switch, viewGroup2);
        }
        final ContextMenuItem contextMenuItem = this.getItems().get(n);
        View viewById;
        if (inflate != null) {
            viewById = inflate.findViewById(R.id.radioButton);
        }
        else {
            viewById = null;
        }
        TextView textView;
        if (inflate != null) {
            textView = (TextView)inflate.findViewById(R.id.deviceNameTextView);
        }
        else {
            textView = null;
        }
        if (viewById != null) {
            // The radio state comes only from the item's flag, which onDeviceSelected keeps.
            viewById.setSelected(contextMenuItem.isSelected());
        }
        if (inflate != null) {
            // Replaced on every bind, so a recycled row selects the position it was last bound to.
            inflate.setOnClickListener(view -> onDeviceSelected(this, n, view));
        }
        if (textView != null) {
            textView.setText((CharSequence)contextMenuItem.getTitle());
        }
        Objects.requireNonNull(inflate);
        return inflate;
    }
}
