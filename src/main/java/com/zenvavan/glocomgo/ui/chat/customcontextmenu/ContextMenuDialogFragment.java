/*
 * Collects ContextMenuOption items before the dialog is shown, then builds an AlertDialog whose
 * view is an inflated layout with an optional custom title and a ListView appended to it. The
 * ListView's ContextMenuAdapter wraps this same list instance, so the options present when
 * onCreateDialog runs are the ones listed. Tapping a row runs that option's performClick with the
 * tapped row view and then dismisses the dialog. onDestroyView swaps in an empty list, so options
 * must be added again before the fragment builds a new view.
 */
package com.zenvavan.glocomgo.ui.chat.customcontextmenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.R;
import app.groupicon.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContextMenuDialogFragment extends DialogFragment {

    private static final String TAG = "ContextMenuDialogFragme";

    private List<ContextMenuOption> contextMenuOptionList = new ArrayList<>();
    private ListView listView;
    private ContextMenuAdapter adapter;
    /**
     * Null means no title is added.
     */
    private View customTitle = null;

    public void addCustomTitle(View customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * Re-sorts the whole list by ContextMenuOption's natural order after each add, including
     * options added earlier through addContextMenuOption.
     */
    public void addWithSortContextMenuOption(ContextMenuOption contextMenuOption) {
        contextMenuOptionList.add(contextMenuOption);
        Collections.sort(contextMenuOptionList);
    }

    /**
     * Keeps insertion order; no sorting.
     */
    public void addContextMenuOption(ContextMenuOption contextMenuOption) {
        contextMenuOptionList.add(contextMenuOption);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog: ");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        @SuppressLint("InflateParams")
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_context_menu, null);

        // Only a ViewGroup root gets the title and list. Otherwise the dialog shows the bare
        // layout, and listView and adapter stay null.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            // Added before the ListView, so the title comes first in the group's child order.
            if (customTitle != null) {
                viewGroup.addView(customTitle);
            }

            listView = new ListView(getContext());
            viewGroup.addView(listView);

            initViews(view);
        }

        builder.setView(view);

        return builder.create();
    }

    private void initViews(View view) {
        listView.setOnItemClickListener((parent, clickedView, position, id) -> onItemClick(parent, clickedView, position, id));
        adapter = new ContextMenuAdapter(view.getContext(), contextMenuOptionList);
        listView.setAdapter(adapter);
    }

    private void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        // Guards against clicks arriving when initViews never ran.
        if (adapter != null) {
            Object object = adapter.getItem(position);
            if (object instanceof ContextMenuOption) {
                ContextMenuOption contextMenuOption = (ContextMenuOption) object;
                contextMenuOption.performClick(clickedView);
                dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Replaces the list instead of clearing it, so the old adapter keeps its own list and
        // later adds start from empty.
        contextMenuOptionList = new ArrayList<>();
        super.onDestroyView();
    }
}
