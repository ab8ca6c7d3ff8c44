/*
 * Lets the user pick a presence status, an optional free-text message and how long the status
 * should last, then posts the choice as a PwEvents.ChangePresence on the default EventBus.
 * onCreateDialog builds two spinner adapters and preselects the status spinner from the code and
 * message stored in App's profile. It then wires the OK button to read both spinners and the text
 * field. The selection listener and the preselection code follow one rule: a status that carries
 * its own message hides the free-text field. show adds the fragment through its own transaction.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.ExtensionPresenceCustomStatus;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

public class EditPresenceDialogFragment extends DialogFragment {
    private Spinner mSpinnerStatus;
    private EditText mEditTextPresenceMsg;
    private Spinner mSpinnerExpireTime;
    /**
     * Both adapters are rebuilt on every onCreateDialog call, so the status list and time periods
     * reflect the profile and the clock at the moment the dialog is created.
     */
    private ExtensionPresenceStatusSpinnerAdapter mStatusAdapter;
    private ExtensionPresenceTimeSpinnerAdapter mTimeAdapter;
    private TextView mTextViewMessage;

    public static EditPresenceDialogFragment newInstance() {
        return new EditPresenceDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mStatusAdapter = new ExtensionPresenceStatusSpinnerAdapter(getContext());
        mTimeAdapter = new ExtensionPresenceTimeSpinnerAdapter(getContext());
        // Inflated with no parent because the AlertDialog takes the view through setView below.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_edit_presence, null);
        mSpinnerStatus = contentView.findViewById(R.id.spinner_status);
        mEditTextPresenceMsg = contentView.findViewById(R.id.edit_text_presence_msg);
        mSpinnerExpireTime = contentView.findViewById(R.id.spinner_expire_time);
        mTextViewMessage = contentView.findViewById(R.id.textview_alert_dialog_edit_presence_msg);
        mSpinnerStatus.setAdapter(mStatusAdapter);
        mSpinnerExpireTime.setAdapter(mTimeAdapter);
        mSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A status with a non-empty message supplies its own text, which replaces whatever
                // is typed when OK is pressed, so the field and its label are hidden. The four
                // built-in statuses have an empty message and show the field.
                if (mStatusAdapter != null) {
                    ExtensionPresenceCustomStatus status = (ExtensionPresenceCustomStatus) mStatusAdapter.getItem(position);
                     if (status != null) {
                         if (!status.getStatusMessage().equals("")) {
                             mEditTextPresenceMsg.setVisibility(View.GONE);
                             mTextViewMessage.setVisibility(View.GONE);
                         } else {
                             mEditTextPresenceMsg.setVisibility(View.VISIBLE);
                             mTextViewMessage.setVisibility(View.VISIBLE);
                         }
                     }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselection tries two lookups, both matched through the status type's equals. The first
        // uses the profile's exact code and message, which matches a custom status. The second
        // uses the same code with an empty message, which matches a built-in status whose message
        // was free text.
        if (App.getInstance().profile.getPresenceStatusMessage() != null) {
            ExtensionPresenceCustomStatus userStatus = new ExtensionPresenceCustomStatus(App.getInstance().profile.getPresenceStatusCode(), App.getInstance().profile.getPresenceStatusMessage());
            int position = mStatusAdapter.getItemPosition(userStatus);

            if(position != -1) {
                mEditTextPresenceMsg.setVisibility(View.GONE);
                mTextViewMessage.setVisibility(View.GONE);
                // The matched custom status carries its own message, so the field is cleared.
                mEditTextPresenceMsg.setText("");
                mSpinnerStatus.setSelection(position);
            } else {
                userStatus.setStatusMessage("");
                position = mStatusAdapter.getItemPosition(userStatus);

                if (position != -1) {
                    mEditTextPresenceMsg.setVisibility(View.GONE);
                    mTextViewMessage.setVisibility(View.GONE);
                    // The saved message was typed for a built-in status, so it goes back into the
                    // field; the selection listener above then sets the field's visibility once
                    // the spinner reports the selection.
                    mEditTextPresenceMsg.setText(App.getInstance().profile.getPresenceStatusMessage());
                    mSpinnerStatus.setSelection(position);
                } else {
                    // No entry has this code, so the spinner keeps its first item (the lowest code
                    // after sorting) and the saved message is shown for editing.
                    mEditTextPresenceMsg.setVisibility(View.VISIBLE);
                    mTextViewMessage.setVisibility(View.VISIBLE);
                    mEditTextPresenceMsg.setText(App.getInstance().profile.getPresenceStatusMessage());
                }
            }
        } else {
            // With no saved message, the dialog opens with an empty field and the spinner on its
            // first item.
            mEditTextPresenceMsg.setText("");
        }

        // The ContextThemeWrapper applies the AlertDialogPrimary style to the dialog and its
        // buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogPrimary))
                .setTitle(R.string.personal_status)
                .setView(contentView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed typed text is sent unless the selected status has its own
                        // message, which wins. For example, a custom status with code 1 and a
                        // non-empty message sends 1 and that message even if the field still holds
                        // text.
                        String text = mEditTextPresenceMsg.getText().toString().trim();
                        // Stays 0 when the spinner has no selected item.
                        int pStatus = 0;
                        ExtensionPresenceCustomStatus status = (ExtensionPresenceCustomStatus) mSpinnerStatus.getSelectedItem();

                        if (status != null) {
                            pStatus = status.getStatusCode();

                            if (!status.getStatusMessage().isEmpty()) {
                                text = status.getStatusMessage();
                            }
                        }

                        // The last time entry is also 0 minutes, so with nothing selected the
                        // event carries the same duration as that entry.
                        int timeInMinutes = 0;
                        ExtensionPresenceTimePeriod timePeriod = (ExtensionPresenceTimePeriod) mSpinnerExpireTime.getSelectedItem();

                        if (timePeriod != null) {
                            timeInMinutes = timePeriod.getMinutes();
                        }

                        // The dialog never touches the profile itself; it only posts the event for
                        // whichever subscriber handles ChangePresence.
                        EventBus.getDefault().post(new PwEvents.ChangePresence(pStatus, text, timeInMinutes));

                        // Dismisses only while the dialog is still showing.
                        if(dialog != null && ((AlertDialog)dialog).isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null && ((AlertDialog)dialog).isShowing()){
                            dialog.dismiss();
                        }
                    }
                }).create();
        // Asks for the soft keyboard to open when the dialog window takes input focus, so the
        // message can be typed straight away.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return alertDialog;
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the activity has saved
     * its state does not throw, though the dialog may then be lost on restore. An
     * IllegalStateException raised here is swallowed and the dialog simply does not appear.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction fragmentTransaction;
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Lists four built-in statuses (codes 0 to 3, empty message) plus the profile's custom
     * statuses, sorted by code.
     */
    private static class ExtensionPresenceStatusSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private Context mContext;
        private ArrayList<ExtensionPresenceCustomStatus> mCustomStatuses;

        public ExtensionPresenceStatusSpinnerAdapter(Context context) {
            mContext = context;
            mCustomStatuses = new ArrayList<>();
            mCustomStatuses.add(new ExtensionPresenceCustomStatus(0, ""));
            mCustomStatuses.add(new ExtensionPresenceCustomStatus(1, ""));
            mCustomStatuses.add(new ExtensionPresenceCustomStatus(2, ""));
            mCustomStatuses.add(new ExtensionPresenceCustomStatus(3, ""));

            if (App.getInstance().profile.getPresenceCustomStatuses() != null) {
                mCustomStatuses.addAll(App.getInstance().profile.getPresenceCustomStatuses());
            }

            // Collections.sort is stable, so a custom status that shares a code with a built-in
            // one stays after it. Position 0 is therefore built-in code 0 unless a custom status
            // has a lower code.
            Collections.sort(mCustomStatuses, new Comparator<ExtensionPresenceCustomStatus>() {
                @Override
                public int compare(ExtensionPresenceCustomStatus o1, ExtensionPresenceCustomStatus o2) {
                    return Integer.compare(o1.getStatusCode(), o2.getStatusCode());
                }
            });
        }

        @Override
        public ExtensionPresenceCustomStatus getItem(int position) {
            if (mCustomStatuses != null) {
                return mCustomStatuses.get(position);
            } else {
                return null;
            }
        }

        /**
         * Every row reports id 0; this dialog reads rows by position only.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            if (mCustomStatuses != null) {
                return mCustomStatuses.size();
            } else {
                return 0;
            }
        }

        /**
         * Returns the first index whose element equals status under the status type's equals, or
         * -1 when none does. onCreateDialog treats -1 as no match.
         */
        public int getItemPosition(ExtensionPresenceCustomStatus status) {
            if (mCustomStatuses.contains(status)) {
                return mCustomStatuses.indexOf(status);
            } else {
                return -1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. BaseAdapter's
            // default getDropDownView calls this method, so dropdown rows look the same as the
            // closed spinner.
            convertView = View.inflate(mContext, R.layout.spinner_item_custom_presence_status, null);
            TextView textView = convertView.findViewById(R.id.textview_spinner_item_custom_presence_status);
            ImageView imageView = convertView.findViewById(R.id.imageview_spinner_item_custom_presence_status);
            ExtensionPresenceCustomStatus status = mCustomStatuses.get(position);
            if (status != null) {
                // The icon and default label come from the code. Code 0, and any code other than
                // 1, 2 or 3, falls to the available entry.
                switch (status.getStatusCode()) {
                    default:
                        imageView.setImageResource(R.drawable.ic_presence_available);
                        textView.setText(mContext.getString(R.string.presence_available));
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.ic_presence_busy);
                        textView.setText(mContext.getString(R.string.presence_busy));
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.ic_presence_dnd);
                        textView.setText(mContext.getString(R.string.presence_dnd));
                        break;
                    case 3:
                        imageView.setImageResource(R.drawable.ic_presence_away);
                        textView.setText(mContext.getString(R.string.presence_away));
                        break;
                }

                // A custom message replaces the label text, while the icon still follows the code.
                if (!status.getStatusMessage().equals("")) {
                    textView.setText(status.getStatusMessage());
                }
            }

            return convertView;
        }
    }

    /**
     * Pairs a duration in minutes, which is sent in the presence event, with the text the time
     * spinner shows.
     */
    private static class ExtensionPresenceTimePeriod {
        private int minutes;
        private String text;

        public ExtensionPresenceTimePeriod(int minutes, String text) {
            this.minutes = minutes;
            this.text = text;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private static class ExtensionPresenceTimeSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private Context mContext;
        private ArrayList<ExtensionPresenceTimePeriod> mTimePeriods;

        /**
         * Durations are computed once, from the clock when the adapter is built. Today and this
         * week are therefore measured from when the dialog was created, not from when OK is
         * pressed.
         */
        public ExtensionPresenceTimeSpinnerAdapter(Context context) {
            mContext = context;
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Minutes left until midnight tonight. For example, at 14:30 this is 1440 - 870 = 570.
            int remainingMinutesInDay = (24 * 60) - (hour * 60 + minute);

            if (remainingMinutesInDay < 0) {
                remainingMinutesInDay += 24 * 60;
            }

            // Captures the current instant before c is moved to next Monday below.
            long today = c.getTimeInMillis();
            int day = c.get(Calendar.DAY_OF_WEEK);
            // Calendar.MONDAY minus DAY_OF_WEEK steps back to this week's Monday; Sunday counts as
            // the last day of the week, so it steps back 6 days. Adding 7 days then gives next
            // Monday, and the time is set to 00:00.
            c.add(Calendar.DAY_OF_MONTH, day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day);
            c.add(Calendar.DAY_OF_MONTH, 7);
            // Seconds and milliseconds keep their current values, so endOfWeek minus today is a
            // whole number of minutes.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            long endOfWeek = c.getTimeInMillis();
            // For example, on a Wednesday at 14:30 the next Monday at 00:00 is 570 + 4 × 1440 =
            // 6330 minutes away. On a Sunday at 14:30 it is 570.
            int minutesToEndOfWeek = (int) ((endOfWeek - today) / (60 * 1000));

            // List order is spinner order, so today at position 0 is the default choice. The final
            // entry, 0 minutes, is labelled as always.
            mTimePeriods = new ArrayList<>();
            mTimePeriods.add(new ExtensionPresenceTimePeriod(remainingMinutesInDay, context.getString(R.string.today)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(60, context.getString(R.string.presence_time_hour, 1)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(240, context.getString(R.string.presence_time_hours, 4)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(480, context.getString(R.string.presence_time_hours, 8)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(720, context.getString(R.string.presence_time_hours, 12)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(2880, context.getString(R.string.presence_time_days, 2)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(7200, context.getString(R.string.presence_time_days, 5)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(minutesToEndOfWeek, context.getString(R.string.presence_time_this_week)));
            mTimePeriods.add(new ExtensionPresenceTimePeriod(0, context.getString(R.string.presence_time_always)));
        }

        @Override
        public ExtensionPresenceTimePeriod getItem(int position) {
            return mTimePeriods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return mTimePeriods.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the app's own dropdown layout on every call; that layout must contain a
            // TextView with the id android.R.id.text1.
            convertView = View.inflate(mContext, R.layout.simple_spinner_dropdown_item, null);
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(mTimePeriods.get(position).getText());
            return convertView;
        }
    }


}
