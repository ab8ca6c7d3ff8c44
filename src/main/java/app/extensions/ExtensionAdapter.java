/*
 * Adapts a list of extension entries for a RecyclerView, showing each one as a grid cell or a list
 * row. DIFF_CALLBACK goes to BaseListAdapter to decide which entries changed between list updates.
 * The current ViewMode chooses which holder type onCreateViewHolder inflates. Every holder gets
 * the same listener, which handles clicks and answers selection questions during bind. A recycle
 * and a payload rebind both clear the contact icon's avatar, and the payload rebind then binds
 * again from scratch.
 */
package app.extensions;

import adapter.BaseListAdapter;

import app.ui.binding.ExtensionGridItemBinding;
import app.ui.binding.ListItemExtensionBinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import app.chat.Extension;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.model.ExtensionItem;

public final class ExtensionAdapter extends BaseListAdapter<ExtensionItem, RecyclerView.ViewHolder> {
    /**
     * This listener is shared by every holder created here. It receives clicks and is asked
     * isSelectionMode and isSelected on each bind.
     */
    private final ExtensionActionListener listener;
    /**
     * Starts as GRID. It is read only in onCreateViewHolder, so it shapes holders created after a
     * change.
     */
    private ViewMode viewMode;
    public static final Companion Companion = new Companion(null);
    /**
     * a treats two extensions as unchanged when avatar, kind, name, type, dnd and the shown presence
     * (status code, message and icon) all match, so a presence or dnd change rebinds the row. b
     * treats them as the same entry when their ids match.
     */
    private static final DiffUtil.ItemCallback<ExtensionItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<ExtensionItem>() {
        @Override
        public boolean areContentsTheSame(ExtensionItem oldItem, ExtensionItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Enum-like ints are compared with ==, and the other values with Intrinsics.areEqual,
            // which is null-safe and treats two nulls as equal.
            return Intrinsics.areEqual(oldItem.getAvatar(), newItem.getAvatar()) && oldItem.getKind() == newItem.getKind() && Intrinsics.areEqual(oldItem.getName(), newItem.getName()) && oldItem.getType() == newItem.getType()
                    && oldItem.getDnd() == newItem.getDnd() && Intrinsics.areEqual(oldItem.statusCode, newItem.statusCode)
                    && Intrinsics.areEqual(oldItem.statusMessage, newItem.statusMessage) && Intrinsics.areEqual(oldItem.statusIcon, newItem.statusIcon);
        }

        @Override
        public boolean areItemsTheSame(ExtensionItem oldItem, ExtensionItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Identity rests on id alone, so a renamed entry with the same id counts as a change
            // to the same row, not as a removal plus an insert.
            return Intrinsics.areEqual(newItem.getId(), oldItem.getId());
        }
    };
    public static final int spanCount = 8;

    public interface ExtensionActionListener {
        boolean isSelected(ExtensionItem extension);

        boolean isSelectionMode();

        boolean onCallLongClick(ExtensionItem extension);

        boolean onGridRootLongClick(ExtensionItem extension, int i);

        boolean onListRootLongClick(ExtensionItem extension, int i);

        void onCallClick(Extension extensionData);

        void onGridRootClick(ExtensionItem extension, int i, ExtensionGridItemBinding extensionGridItemBinding);

        void onListRootClick(ExtensionItem extension, int i, ListItemExtensionBinding listItemExtensionBinding);
    }

    public ExtensionAdapter(ExtensionActionListener listener) {
        super(DIFF_CALLBACK);
        // A null listener throws here, before any holder can receive it.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        this.viewMode = ViewMode.GRID;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ContactIconView variableExtensionContactIcon;
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        if (holder instanceof ListViewHolder) {
            variableExtensionContactIcon = ((ListViewHolder) holder).getBinding().contactIcon;
            Intrinsics.checkNotNullExpressionValue(variableExtensionContactIcon, "{\n            (holder as…sionContactIcon\n        }");
        } else {
            variableExtensionContactIcon = ((GridViewHolder) holder).getBinding().contactIcon;
            Intrinsics.checkNotNullExpressionValue(variableExtensionContactIcon, "{\n            (holder as…sionContactIcon\n        }");
        }
        variableExtensionContactIcon.clearAvatar();
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void setViewMode(ViewMode value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.viewMode = value;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ExtensionItem item = getItem(position);
        // A null entry leaves the holder as it was last bound.
        if (item == null) {
            return;
        }
        if (holder instanceof GridViewHolder) {
            ((GridViewHolder) holder).bind(item, position);
        } else if (holder instanceof ListViewHolder) {
            ((ListViewHolder) holder).bind(item, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        onViewRecycled(holder);
        onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (this.viewMode.isGrid()) {
            ExtensionGridItemBinding binding = ExtensionGridItemBinding.inflate(inflater, parent, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
            viewHolder = new GridViewHolder(binding, this.listener);
        } else {
            ListItemExtensionBinding binding = ListItemExtensionBinding.inflate(inflater, parent, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
            viewHolder = new ListViewHolder(binding, this.listener);
        }
        return viewHolder;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
