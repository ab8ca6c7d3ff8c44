/*
 * Paged RecyclerView adapter that shows grouped call-history rows with an avatar, a name, a time,
 * a direction icon and a call button. Rows are diffed by id and by the fields they show, while a
 * separate map of active instant conferences, keyed by number, decides whether a conference row
 * can be rejoined. Tapping a row opens RecentInfoActivity, and long-pressing a callable row that
 * is not a conference opens a menu to chat, edit the number in the dialer, or copy it. The edit
 * option reaches back through the owning RecentFragment to its parent PhoneMainFragment, switches
 * the pager to the dialer page and fills in its number field.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Chat;
import app.chat.Extension;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.chat.customcontextmenu.ContextMenuDialogFragment;
import com.zenvavan.glocomgo.ui.chat.customcontextmenu.ContextMenuOption;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.TimeFormatingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class RecentAdapter extends PagedListAdapter<GroupedRecent, RecentAdapter.RecentViewHolder> {

    private static final String TAG = "RecentAdapter";
    private RecentFragment recentFragment;
    /**
     * Replaced as a whole by refreshActiveDynamicConferences and read during bind and at click
     * time, so button visibility reflects the last bind and click handling reflects the latest
     * refresh.
     */
    private HashMap<String, Conference> mapOfActiveDynamicConferences = new HashMap<>();

    /**
     * The fragment is kept only so the edit option can find its parent PhoneMainFragment.
     */
    protected RecentAdapter(@NonNull RecentFragment recentFragment) {
        super(DIFF_CALLBACK);
        this.recentFragment = recentFragment;
    }

    @androidx.annotation.NonNull
    @Override
    public RecentViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecentViewHolder holder, int position) {
        // A null item, such as a paging placeholder or an out-of-range position, is not bound, so
        // the holder keeps whatever it showed before.
        GroupedRecent groupedRecent = getItem(position);
        if (groupedRecent != null) {
            holder.onBind(groupedRecent);
        }
    }

    @Override
    public long getItemId(int position) {
        // Unloaded positions all report -1, so several such positions share that id.
        GroupedRecent groupedRecent = getItem(position);
        if (groupedRecent != null) {
            return groupedRecent.getId();
        }
        return -1;
    }

    @Override
    protected GroupedRecent getItem(int position) {
        // An IndexOutOfBoundsException for a position outside the current list becomes null, which
        // the callers above treat as "no item".
        try {
            return super.getItem(position);
        } catch (IndexOutOfBoundsException ignored) {
            return null;
        }
    }

    @Override
    public void onViewRecycled(@androidx.annotation.NonNull RecentViewHolder holder) {
        // Releases the avatar before the holder is reused; any exception from clear() is swallowed
        // so recycling goes on.
        super.onViewRecycled(holder);
        if (holder.avatarContactIconView != null) {
            try {
                holder.avatarContactIconView.clear();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same id means same row. The contents check compares every field the row shows plus the group
     * size, so a change in any of them rebinds the row. Conference activity is not part of the
     * comparison, which is why refreshActiveDynamicConferences falls back to notifyDataSetChanged.
     */
    private static DiffUtil.ItemCallback<GroupedRecent> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<GroupedRecent>() {
                @Override
                public boolean areItemsTheSame(GroupedRecent oldItem, GroupedRecent newItem) {
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(GroupedRecent oldItem, GroupedRecent newItem) {
                    return Objects.equals(oldItem.getName(), newItem.getName()) &&
                            Objects.equals(oldItem.getNumber(), newItem.getNumber()) &&
                            Objects.equals(oldItem.getType(), newItem.getType()) &&
                            Objects.equals(oldItem.getAvatar(), newItem.getAvatar()) &&
                            Objects.equals(oldItem.getDate(), newItem.getDate()) &&
                            Objects.equals(oldItem.getDirection(), newItem.getDirection()) &&
                            Objects.equals(oldItem.getDuration(), newItem.getDuration()) &&
                            Objects.equals(oldItem.getItemsGrouped(), newItem.getItemsGrouped());
                }
            };

    /**
     * Builds a fresh map keyed by conference number, where a later conference with the same number
     * overwrites an earlier one, swaps it in, and redraws every row, since the diff callback
     * cannot see this state.
     */
    public void refreshActiveDynamicConferences(ArrayList<Conference> activeDynamicConferences) {
        HashMap<String, Conference> mapOfActiveDynamicConferences = new HashMap<>();
        for (Conference conference : activeDynamicConferences) {
            mapOfActiveDynamicConferences.put(conference.getNumber(), conference);
        }
        this.mapOfActiveDynamicConferences = mapOfActiveDynamicConferences;
        notifyDataSetChanged();
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {

        private ContactIconView avatarContactIconView;
        private TextView nameTextView;
        private TextView timeTextView;
        private ImageButton callImageButton;
        private ImageView callDirectionImageView;

        public RecentViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            avatarContactIconView = itemView.findViewById(R.id.list_item_recent_contact_icon);
            nameTextView = itemView.findViewById(R.id.list_item_recent_name_text_view);
            timeTextView = itemView.findViewById(R.id.list_item_recent_time_text_view);
            callImageButton = itemView.findViewById(R.id.list_item_recent_call_image_button);
            callDirectionImageView = itemView.findViewById(R.id.list_item_recent_direciton_image_view);
        }

        /**
         * Listeners are set again on each bind and capture the current item, so a recycled holder
         * always acts on its new row.
         */
        public void onBind(GroupedRecent groupedRecent) {
            setAvatarContactIconView(groupedRecent);

            nameTextView.setText(getCallName(groupedRecent));

            timeTextView.setText(TimeFormatingUtils.getHourMinuteFormat(groupedRecent.getDate()));

            setCallDirectionImageView(groupedRecent);

            setCallImageButton(groupedRecent);

            // The number is always passed. The active flag is added only for an instant conference
            // whose number is in the map at click time, not bind time.
            itemView.setOnClickListener(v -> {
                Context context = v.getContext();
                if (context != null) {
                    Intent intent = new Intent(context, RecentInfoActivity.class);
                    intent.putExtra("EXTRA_RECENT_NUMBER", groupedRecent.getNumber());
                    if (groupedRecent.isInstantConference()) {
                        if (mapOfActiveDynamicConferences.containsKey(groupedRecent.getNumber())) {
                            intent.putExtra("EXTRA_ACTIVE_CONFERENCE", true);
                        }
                    }
                    context.startActivity(intent);
                }
            });

            // The long-click handler always returns true, consuming the press even when no menu is
            // shown.
            itemView.setOnLongClickListener(v -> onLongButtonClick(v, groupedRecent));

        }

        /**
         * Type 0 rows load the avatar file looked up by number in the name cache. Other types use
         * the row's own avatar URI only when it is non-null and otherwise show the letter alone.
         */
        private void setAvatarContactIconView(GroupedRecent groupedRecent) {
            String name = getCallName(groupedRecent);
            avatarContactIconView.setLetter(name);
            if (groupedRecent.getType() == 0) {
                avatarContactIconView.setAvatarUrl(
                        App.getInstance().nameCache.getAvatarFileName(
                                groupedRecent.getNumber())
                );
            } else {
                if (groupedRecent.getAvatar() != null) {
                    avatarContactIconView.setUri(groupedRecent.getAvatar());
                }
            }
        }

        /**
         * An empty name shows the number, even for a conference. A non-empty name on an instant
         * conference shows the fixed conference label, and any other name is shown as is. A group
         * size above 1 is appended, so three grouped calls from "Sales" read "Sales (3)".
         */
        private String getCallName(GroupedRecent groupedRecent) {
            String name;
            if (groupedRecent.getName().isEmpty()) {
                name = groupedRecent.getNumber();
            } else {
                if (groupedRecent.isInstantConference()) {
                    name = itemView.getContext().getString(R.string.dynamic_conference);
                } else {
                    name = groupedRecent.getName();
                }
            }
            if (groupedRecent.getItemsGrouped() > 1) {
                name += " (" + groupedRecent.getItemsGrouped() + ")";
            }
            return name;
        }

        /**
         * Visibility is reset before branching because a recycled holder may still be GONE from an
         * earlier row; any direction outside 0 to 2 hides the icon.
         */
        private void setCallDirectionImageView(GroupedRecent groupedRecent) {
            // 0 = incoming, 1 = outgoing, 2 = missed
            callDirectionImageView.setVisibility(View.VISIBLE);
            if (groupedRecent.getDirection() == 0) {
                callDirectionImageView.setImageResource(R.drawable.ic_incoming_call);
            } else if (groupedRecent.getDirection() == 1) {
                callDirectionImageView.setImageResource(R.drawable.ic_outgoing_call);
            } else if (groupedRecent.getDirection() == 2) {
                callDirectionImageView.setImageResource(R.drawable.ic_missed_call);
            } else {
                callDirectionImageView.setVisibility(View.GONE);
            }
        }

        /**
         * A callable non-conference row shows the button. A conference row shows it only while its
         * number is in the active map, and every other case hides it. The hidden cases leave the
         * old listener in place, but a GONE button cannot be clicked.
         */
        private void setCallImageButton(GroupedRecent groupedRecent) {
            if (!groupedRecent.isInstantConference() && groupedRecent.isCallableNumber()) {
                callImageButton.setVisibility(View.VISIBLE);
                callImageButton.setOnClickListener(v -> onCallButtonClick(v, groupedRecent));
            } else if (groupedRecent.isInstantConference()) {
                if (mapOfActiveDynamicConferences.containsKey(groupedRecent.getNumber())) {
                    callImageButton.setVisibility(View.VISIBLE);
                    callImageButton.setOnClickListener(v -> onCallButtonClick(v, groupedRecent));
                } else {
                    callImageButton.setVisibility(View.GONE);
                }
            } else {
                callImageButton.setVisibility(View.GONE);
            }
        }

        /**
         * A conference row looks up its conference by number and re-checks the conference
         * manager's current list before joining. A conference that has dropped off that list since
         * the last refresh gets a "conference ended" toast instead. Every other row starts an
         * outgoing call.
         */
        private void onCallButtonClick(View view, GroupedRecent groupedRecent) {
            Context context = view.getContext();
            if (context != null) {
                if (groupedRecent.isInstantConference()) {
                    Conference conference = mapOfActiveDynamicConferences.get(groupedRecent.getNumber());
                    if (App.getInstance().confManager.getDynamicConferences().contains(conference)) {
                        Logger.debug(TAG, "Conference active trying to join");
                        joinActiveDynamicConference(context, conference);
                    } else {
                        Logger.debug(TAG, "Conference ended");
                        Toast.makeText(context, R.string.conference_ended, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // The raw name is passed, not the display label, so a row with an empty name
                // passes an empty string.
                context.startActivity(OngoingCallActivity.makeCall(context, groupedRecent.getNumber(), groupedRecent.getName()));
            }
        }

        private boolean onLongButtonClick(View view, GroupedRecent groupedRecent) {
            boolean isDynamicConference = groupedRecent.isInstantConference();
            Context context = view.getContext();
            // A menu appears only for callable rows that are not conferences. The chat option
            // needs chat enabled and the number present as a key in extensionsById, while edit and
            // copy are always added. The cast below requires the view's context to be an
            // AppCompatActivity.
            if (context != null && !isDynamicConference && groupedRecent.isCallableNumber()) {
                ContextMenuDialogFragment mMenuDialogFragment = new ContextMenuDialogFragment();

                View customTitleView = createContextMenuTitle(context, groupedRecent);
                mMenuDialogFragment.addCustomTitle(customTitleView);

                if (!App.getInstance().profile.isChatDisabled() &&
                        App.getInstance().extensionsById.containsKey(groupedRecent.getNumber())) {

                    ContextMenuOption sendOption = createOptionSendButton(context, groupedRecent);
                    mMenuDialogFragment.addContextMenuOption(sendOption);
                }

                ContextMenuOption editOption = createOptionEditAndCall(context, groupedRecent);
                mMenuDialogFragment.addContextMenuOption(editOption);

                ContextMenuOption copyOption = createOptionCopy(context, groupedRecent);
                mMenuDialogFragment.addContextMenuOption(copyOption);

                mMenuDialogFragment.show(((AppCompatActivity) context)
                        .getSupportFragmentManager(), "RecentAdapter");
            }
            return true;
        }

        /**
         * The menu header mirrors the row with the same name, time and avatar rules, except that
         * its direction icon comes from getDirectionImageResource rather than the row's own
         * switch.
         */
        private View createContextMenuTitle(Context context, GroupedRecent groupedRecent) {
            View customTitleView = LayoutInflater.from(context).inflate(R.layout.context_menu_custom_title, null);

            TextView nameTextView = customTitleView.findViewById(R.id.context_menu_name_text_view);
            TextView timeTextView = customTitleView.findViewById(R.id.context_menu_time_text_view);
            ImageView callDirectionImageView = customTitleView.findViewById(R.id.context_menu_direciton_image_view);
            ContactIconView avatarContactIconView = customTitleView.findViewById(R.id.context_menu_contact_icon);

            nameTextView.setText(getCallName(groupedRecent));
            timeTextView.setText(TimeFormatingUtils.getHourMinuteFormat(groupedRecent.getDate()));
            callDirectionImageView.setImageResource(groupedRecent.getDirectionImageResource());
            avatarContactIconView.setLetter(getCallName(groupedRecent));
            if (groupedRecent.getType() == 0) {
                avatarContactIconView.setAvatarUrl(
                        App.getInstance().nameCache.getAvatarFileName(groupedRecent.getNumber()));
            } else {
                if (groupedRecent.getAvatar() != null) {
                    avatarContactIconView.setUri(groupedRecent.getAvatar());
                }
            }

            return customTitleView;
        }

        /**
         * The GroupedRecent item is passed in as a Recent. Each option captures the number when
         * the menu is built, not when it is clicked.
         */
        private ContextMenuOption createOptionSendButton(Context context, @NonNull Recent recent) {
            String title = context.getString(R.string.send_message);
            ContextMenuOption sendOption = new ContextMenuOption(title);
            sendOption.setOnClickListener(v -> onSendButtonClicked(context, recent.getNumber()));
            return sendOption;
        }

        private ContextMenuOption createOptionEditAndCall(Context context, @NonNull Recent recent) {
            String title = context.getString(R.string.edit_and_call);
            ContextMenuOption sendOption = new ContextMenuOption(title);
            sendOption.setOnClickListener(v -> onEditButtonClicked(context, recent.getNumber()));
            return sendOption;
        }

        private ContextMenuOption createOptionCopy(Context context, @NonNull Recent recent) {
            String title = context.getString(R.string.copy);
            ContextMenuOption sendOption = new ContextMenuOption(title);
            sendOption.setOnClickListener(v -> onCopyButtonClicked(context, recent.getNumber()));
            return sendOption;
        }

        /**
         * The number is resolved to an extension and then to a remote user id, returning silently
         * if either is missing. An existing chat with a session id opens by its local id;
         * otherwise a chat is started by remote id.
         */
        private void onSendButtonClicked(Context context, String number) {
            Extension extension = App.getInstance().getExtension(number);
            if (extension == null)
                return;

            String remoteId = extension.getUserId();
            if (TextUtils.isEmpty(remoteId))
                return;

            Chat chat = App.roomDb.getChatDao().findByRemote(remoteId);
            if (null == chat || null == chat.sessionId)
                ChatActivity.startChatByName(context, remoteId);
            else
                ChatActivity.startChat(context, chat.id);
        }

        private void onEditButtonClicked(Context context, String number) {
            // This works only when the RecentFragment is nested in a PhoneMainFragment, and does
            // nothing otherwise. The pager moves to page 0 before the number is filled in.
            if (recentFragment != null) {
                Fragment parent = recentFragment.getParentFragment();
                if (parent instanceof PhoneMainFragment) {
                    PhoneMainFragment phoneMainFragment = ((PhoneMainFragment) parent);
                    phoneMainFragment.mViewPager.setCurrentItem(0);
                    pasteNumberInDialerFragment(phoneMainFragment, number);
                }
            }
        }

        private void pasteNumberInDialerFragment(PhoneMainFragment phoneMainFragment, String number) {
            // The dialpad field is looked up inside the pager's first child view; if that view or
            // the field is not found, the number is dropped without notice.
            View dialer = phoneMainFragment.mViewPager.getChildAt(0);
            if (dialer != null) {
                EditText numberEditText = dialer.findViewById(R.id.view_dialpad_number);
                if (numberEditText != null) {
                    numberEditText.setText(number);
                }
            }
        }

        private void onCopyButtonClicked(Context context, String number) {
            String toastText = context.getString(R.string.number_copied_to_clipboard);
            copyToClipboard(context, toastText, number);
        }

        /**
         * The success toast text doubles as the clip label. A missing clipboard service gives a
         * failure toast and nothing is copied.
         */
        private void copyToClipboard(Context context, String toastText, String number) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(toastText, number);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
            } else {
                toastText = context.getString(R.string.failed_to_copy_to_clipboard);
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The network check runs first, then the login check, and each failure shows its own
         * toast. Otherwise a JoinConference event carrying the conference number and uid is posted
         * to the default EventBus, where whichever subscriber receives it performs the actual
         * join.
         */
        private void joinActiveDynamicConference(Context context, @NonNull Conference conference) {
            if (!App.getInstance().isNetworkConnected()) {
                Toast.makeText(context, R.string.cant_make_call_without_network, Toast.LENGTH_LONG).show();
            } else if (App.getInstance().profile.isLoggedOut()) {
                Toast.makeText(context, R.string.cant_make_call_when_logged_out, Toast.LENGTH_LONG).show();
            } else {
                PwEvents.JoinConference joinConference = new PwEvents.JoinConference(conference.getNumber());
                joinConference.setDynamicConferenceId(conference.getUid());
                EventBus.getDefault().post(joinConference);
            }
        }

    }

}
