/*
 * Shows a bottom sheet where the user names a new group chat and, when shared group creation is
 * enabled, chooses whether the full history is visible. Factory.newInstance puts the participant
 * count and the shared flag into the arguments and keeps the callback in a field. onCreateView
 * inflates the binding and sets typefaces. onViewCreated then reads the arguments to show or hide
 * the history controls and the count, and wires the three buttons. The create click reads the name
 * and the checkbox, passes them to the callback and then dismisses. The binding is only set
 * between onCreateView and onDestroyView, so the create and info handlers depend on the view still
 * existing.
 */
package com.zenvavan.glocomgo.ui.main;

import app.contacts.PickContactsCallback;
import app.ui.binding.GroupChatCreateSheetBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

public final class GroupChatCreateSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Shared factory instance; callers build sheets through it so the arguments and the callback
     * are set together.
     */
    public static final Factory Companion = new Factory();
    private GroupChatCreateSheetBinding binding;
    private GroupCreateCallback callback;
    /**
     * Copied from the arguments in onViewCreated; nothing else in the sheet reads it.
     */
    private boolean sharedGroupCreationEnabled;
    private int participantNumber;

    public static final class Factory {
        private Factory() {}

        /**
         * The callback is kept in a field rather than the bundle. An instance made through the
         * public constructor without this factory, as when the system recreates the sheet, has no
         * callback: a create click then reports to a PickContactsActivity host, or else only closes.
         */
        public final GroupChatCreateSheet newInstance(int participantNumber, GroupCreateCallback groupChatCreateCallback, boolean sharedGroupCreationEnabled) {
            Bundle bundle = new Bundle();
            // These keys must match the ones onViewCreated reads back, or the defaults of 0 and
            // false apply.
            bundle.putInt("PARTICIPANT_NUMBER_EXTRA", participantNumber);
            bundle.putBoolean("IS_SHARED_GROUP_CREATION_ENABLED", sharedGroupCreationEnabled);
            GroupChatCreateSheet sheet = new GroupChatCreateSheet();
            sheet.callback = groupChatCreateCallback;
            sheet.setArguments(bundle);
            return sheet;
        }
    }

    public GroupChatCreateSheet() {
    }

    /**
     * Closes without calling any callback, so the host hears nothing about a cancel.
     */
    private static final void onCancelClick(GroupChatCreateSheet sheet, View view) {
        sheet.dismiss();
    }

    private static final void onCreateClick(GroupChatCreateSheet sheet, View view) {
        // The text is read only for the emptiness test, and no trimming is done: a name of two
        // spaces has length 2 and is passed on as is.
        CharSequence text = sheet.getBinding().groupNameEditText.getText();
        // An empty group name falls back to the default "group" label
        String groupName = text.length() == 0 ? sheet.requireContext().getString(R.string.group) : sheet.getBinding().groupNameEditText.getText().toString();
        GroupCreateCallback groupCreateCallback = sheet.callback;
        if (groupCreateCallback == null && sheet.getActivity() instanceof PickContactsActivity) {
            groupCreateCallback = new PickContactsCallback((PickContactsActivity) sheet.getActivity());
        }
        if (groupCreateCallback != null) {
            // The checkbox state is read even when the checkbox is hidden because sharing is
            // disabled; the user then cannot change it from its initial state.
            groupCreateCallback.onGroupCreated(sheet.getBinding().fullHistoryCheckBox.isChecked(), groupName);
        }
        // Dismisses whether or not a callback was found, so the sheet always closes after a create
        // click.
        sheet.dismiss();
    }

    /**
     * Static and built from the clicked view's context, so the explanation dialog holds no
     * reference to the sheet.
     */
    private static final void onFullHistoryInfoClick(View view) {
        new androidx.appcompat.app.AlertDialog.Builder(view.getContext(), R.style.AlertDialog)
                .setTitle(R.string.full_history_visible)
                .setMessage(R.string.full_history_visible_detail)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (dialogInterface, which) -> dismissDialog(dialogInterface, which))
                .create()
                .show();
    }

    private static final void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments count as sharing disabled, which hides all three full-history views.
        sharedGroupCreationEnabled = arguments != null ? arguments.getBoolean("IS_SHARED_GROUP_CREATION_ENABLED", false) : false;
        if (sharedGroupCreationEnabled) {
            getBinding().fullHistoryInfoButton.setVisibility(View.VISIBLE);
            getBinding().fullHistoryLabel.setVisibility(View.VISIBLE);
            getBinding().fullHistoryCheckBox.setVisibility(View.VISIBLE);
        } else {
            getBinding().fullHistoryInfoButton.setVisibility(View.GONE);
            getBinding().fullHistoryLabel.setVisibility(View.GONE);
            getBinding().fullHistoryCheckBox.setVisibility(View.GONE);
        }
        Bundle args = getArguments();
        participantNumber = args != null ? args.getInt("PARTICIPANT_NUMBER_EXTRA", 0) : 0;
        // A count of 0 or less hides only the number text; for example 3 shows "3", while 0 leaves
        // the participants label without a value.
        if (participantNumber > 0) {
            getBinding().participantCountText.setText(String.valueOf(participantNumber));
        } else {
            getBinding().participantCountText.setVisibility(View.GONE);
        }
        // The lambdas capture this, so the handlers act on the live sheet and its current binding.
        getBinding().cancelButton.setOnClickListener(v -> onCancelClick(this, v));
        getBinding().createButton.setOnClickListener(v -> onCreateClick(this, v));
        getBinding().fullHistoryInfoButton.setOnClickListener(v -> onFullHistoryInfoClick(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment returns the root view itself and the dialog
        // attaches it.
        binding = GroupChatCreateSheetBinding.inflate(inflater, container, false);
        // Typefaces come from the App singleton, which must already hold them when the view is
        // created.
        getBinding().titleText.setTypeface(App.getInstance().boldTypeface);
        getBinding().fullHistoryLabel.setTypeface(App.getInstance().boldTypeface);
        getBinding().subtitleText.setTypeface(App.getInstance().regularTypeface);
        getBinding().participantsLabel.setTypeface(App.getInstance().boldTypeface);
        getBinding().participantCountText.setTypeface(App.getInstance().regularTypeface);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed lets the views be collected while the
        // fragment object lives on.
        binding = null;
    }

    /**
     * Returns the field as is: null before onCreateView assigns it and after onDestroyView clears it.
     */
    private final GroupChatCreateSheetBinding getBinding() {
        GroupChatCreateSheetBinding binding = this.binding;
        return binding;
    }

    @Override
    public int getTheme() {
        // Applies the bottom sheet dialog style to this sheet.
        return R.style.BottomSheetDialogTheme;
    }

    public interface GroupCreateCallback {
        void onGroupCreated(boolean isSharedGroupCreation, String groupName);
    }
}
