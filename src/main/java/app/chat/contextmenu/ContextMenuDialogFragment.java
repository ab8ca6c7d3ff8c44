/*
 * Shows ContextMenuItem entries in a dialog, with an optional header view above the list and up to
 * two optional bottom buttons. Callers add items, and may set an adapter or header, before the
 * dialog is built. onCreateDialog then inflates the layout, appends the header, a ListView and the
 * bottom bar, and wires the clicks. A tap on a list entry runs that item's listener and then
 * dismisses the dialog. The bottom buttons instead pass the dialog and the whole item list to
 * their actions. onDestroyView empties the items and drops the adapter, so items must be added
 * again before the fragment is shown again.
 */
package app.chat.contextmenu;

import app.groupicon.Logger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.list.ContextMenuAdapter;
import ui.list.ItemListAdapter;

public class ContextMenuDialogFragment extends DialogFragment {
    /**
     * Holds the adapter given to setAdapter. If none was set when the list is built, it holds a
     * ContextMenuAdapter over items. onItemClick reads entries from it.
     */
    private ItemListAdapter contextMenuAdapter;
    private View headerView;
    /**
     * Kept in insertion order, or sorted by priority after each addSortedItem. The button actions
     * receive this same list object, not a copy.
     */
    private List<ContextMenuItem> items = new ArrayList<>();
    private ListView listView;
    /**
     * When both actions are null, the bottom bar layout is not inflated at all.
     */
    private Pair<String, ContextMenuAction> startAction = null;
    private Pair<String, ContextMenuAction> endAction = null;

    /**
     * The list argument is the fragment's own items list, so an action can read state such as
     * isSelected from the entries.
     */
    public interface ContextMenuAction {
        void onAction(DialogInterface dialogInterface, List<ContextMenuItem> list);
    }

    /**
     * Leaves both actions null, so the dialog has no bottom bar.
     */
    public ContextMenuDialogFragment() {
    }

    /**
     * Either pair may be null. The first value is the button label and the second runs on click
     * with getDialog() and the current items.
     */
    public ContextMenuDialogFragment(Pair<String, ContextMenuAction> startAction, Pair<String, ContextMenuAction> endAction) {
        this.startAction = startAction;
        this.endAction = endAction;
    }

    private void bindBottomButtons(View v) {
        bindStartButton(v);
        bindEndButton(v);
    }

    /**
     * The button is made visible here only when endAction is set; otherwise it keeps whatever
     * visibility the inflated layout gives it.
     */
    private void bindEndButton(View v) {
        if (this.endAction != null) {
            Button button = v.findViewById(R.id.endButton);
            button.setVisibility(View.VISIBLE);
            button.setText(this.endAction.first);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ContextMenuDialogFragment.this.onEndButtonClick(view);
                }
            });
        }
    }

    private void bindStartButton(View v) {
        if (this.startAction != null) {
            Button button = v.findViewById(R.id.startButton);
            button.setVisibility(View.VISIBLE);
            button.setText(this.startAction.first);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ContextMenuDialogFragment.this.onStartButtonClick(view);
                }
            });
        }
    }

    /**
     * Runs after onCreateDialog has created listView. A default adapter is built only when
     * setAdapter supplied none, so an adapter set earlier wins. Only the context of v is used.
     */
    private void setupListView(View v) {
        if (this.contextMenuAdapter == null) {
            this.contextMenuAdapter = new ContextMenuAdapter(v.getContext(), this.items);
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
                ContextMenuDialogFragment.this.onItemClick(adapterView, view, position, id);
            }
        });
        this.listView.setAdapter(this.contextMenuAdapter);
    }

    private void onEndButtonClick(View v) {
        // This listener is bound only when endAction is non-null, so endAction.second is used
        // without a check. getDialog() returns the dialog built in onCreateDialog.
        this.endAction.second.onAction(getDialog(), this.items);
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Adapter adapter = this.contextMenuAdapter;
        // The adapter is null after onDestroyView, so a click arriving then is ignored.
        if (adapter != null) {
            // Entries that are not ContextMenuItem do nothing. For a menu item, its listener runs
            // first and dismiss is called after it.
            Object item = adapter.getItem(position);
            if (item instanceof ContextMenuItem) {
                ((ContextMenuItem) item).performClick(view);
                dismiss();
            }
        }
    }

    private void onStartButtonClick(View v) {
        this.startAction.second.onAction(getDialog(), this.items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug("ContextMenuDialogFragme", "onCreateDialog: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_fragment_context_menu, null);
        // If the inflated root is not a ViewGroup, nothing is added, and the dialog shows the bare
        // layout with no list or buttons.
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            // The addView calls fix the child order: header, then list, then bottom bar.
            if (this.headerView != null) {
                viewGroup.addView(this.headerView);
            }
            this.listView = new ListView(getContext());
            this.listView.setDivider(null);
            this.listView.setDividerHeight(0);
            // MATCH_PARENT in both directions. Weight 1 lets the list take the space left by the
            // header and the bottom bar when the parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            this.listView.setLayoutParams(layoutParams);
            viewGroup.addView(this.listView);
            // This must follow the creation of listView above, because setupListView sets the
            // click listener and adapter on that field.
            setupListView(v);
            if (this.startAction != null || this.endAction != null) {
                View bottom = inflater.inflate(R.layout.context_menu_bottom, null);
                viewGroup.addView(bottom);
                bindBottomButtons(bottom);
            }
        }
        builder.setView(v);
        Dialog dialog = builder.create();
        // A transparent color, so the window draws no background of its own behind the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Appends to the end without re-sorting, so any earlier order stays as it is.
     */
    public void addItem(ContextMenuItem item) {
        this.items.add(item);
    }

    public void addSortedItem(ContextMenuItem item) {
        this.items.add(item);
        // This sort uses compareTo, so priority decides the order, lowest first. The sort is
        // stable, so equal priorities keep their insertion order. For example, [A(2), B(1)] plus
        // C(1) becomes [B(1), C(1), A(2)].
        Collections.sort(this.items);
    }

    @Override
    public void onDestroyView() {
        // A new list is assigned rather than calling clear(), so an adapter or action still
        // holding the old list keeps its entries.
        this.items = new ArrayList<>();
        this.contextMenuAdapter = null;
        super.onDestroyView();
    }

    /**
     * This must be called before onCreateDialog; otherwise setupListView has already installed its
     * default adapter.
     */
    public void setAdapter(ItemListAdapter adapter) {
        this.contextMenuAdapter = adapter;
        // The adapter gets the list held at this moment; onDestroyView later replaces the field
        // with a new list.
        adapter.setItems(this.items);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Returns zero after onDestroyView until items are added again.
     */
    public int getItemCount() {
        return this.items.size();
    }
}
