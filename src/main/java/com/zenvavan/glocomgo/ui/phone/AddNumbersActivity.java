/*
 * Lets the user type numbers to invite into a conference, shows them as removable rows and returns
 * them to the caller as the activity result. The conference number comes from the launching
 * intent, or from onNewIntent later, and is used to reject numbers already in that conference. The
 * Add click also rejects the user's own number and duplicates. Invite packs the selected list and
 * the conference number into a RESULT_OK intent; any other exit leaves the RESULT_CANCELED set in
 * onCreate. The activity registers as a call state listener in onCreate, unregisters in onDestroy,
 * and finishes when a reported call id equals callId.
 */
package com.zenvavan.glocomgo.ui.phone;

import com.bumptech.glide.Glide;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;

import org.pjsip.call.CallInfo;

import app.contacts.ContactRecord;

import com.bumptech.glide.request.RequestOptions;

import app.chat.Extension;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import locale.LocaleWrapper;

import app.base.BaseActivity;

public class AddNumbersActivity extends BaseActivity implements View.OnClickListener, PwService.CallStateListener {

    private static final String TAG = "AddNumbersActivity";
    private ViewGroup selectedContainer;
    private EditText numberInput;
    private Button cancelButton;
    private Button addButton;
    private Button inviteButton;
    private String conferenceNumber;
    /**
     * The list appends new entries, while the rows are inserted at the top, so the list runs
     * oldest first and the screen shows newest first.
     */
    private ArrayList<ContactRecord> selectedContacts = new ArrayList<>();
    /**
     * Compared with each reported call id in onCallInfo; it starts at -1.
     */
    private int callId = -1;

    public static Intent newIntent(Context context, String conferenceNumber) {
        Intent intent = new Intent(context, AddNumbersActivity.class);
        // This extra key is read in onCreate and onNewIntent and is written back into the result
        // intent.
        intent.putExtra("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
        // With REORDER_TO_FRONT an existing instance is brought forward instead of created again.
        // onCreate then does not run; onNewIntent takes the new conference number.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /** The same screen as {@link #newIntent}, under the older conferences list's name. */
    public static Intent getLaunchIntent(Context context, String conferenceNumber) {
        return newIntent(context, conferenceNumber);
    }

    /**
     * A position of -1 or less appends the row; otherwise it is inserted at that index. The Add
     * handler always passes 0.
     */
    private void addSelectedContactView(ContactRecord contact, int position) {
        final View view = LayoutInflater.from(this).inflate(R.layout.view_invite_selected_contact, selectedContainer, false);
        ImageView imageView = view.findViewById(R.id.view_invite_selected_contact_avatar);
        TextView name = view.findViewById(R.id.view_invite_selected_contact_name);
        TextView number = view.findViewById(R.id.view_invite_selected_contact_number);
        view.findViewById(R.id.view_invite_selected_contact_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal relies on ContactRecord.equals, like the duplicate check. Invite is disabled
                // again once no entries remain.
                selectedContacts.remove(contact);
                selectedContainer.removeView(view);
                if (selectedContainer.getChildCount() == 0) {
                    inviteButton.setEnabled(false);
                }
            }
        });

        name.setText(contact.getName());
        number.setText(contact.getNumber());
        // A label is appended to the number, so "123" with label "Mobile" shows "123 (Mobile)".
        if (!TextUtils.isEmpty(contact.getNumberLabel())) {
            number.append(" (" + contact.getNumberLabel() + ")");
        }

        // Typed numbers with no matching extension have no name, so the name row is hidden instead
        // of left blank.
        if (TextUtils.isEmpty(contact.getName())) {
            name.setVisibility(View.GONE);
        }

        // Loads the photo URI as a circle crop with a cross-fade, showing the profile placeholder
        // while loading.
        Glide.with(this).
                load(contact.getPhotoUri()).
                transition(DrawableTransitionOptions.withCrossFade()).
                placeholder(R.drawable.ic_profile).
                apply(new RequestOptions().circleCrop()).
                into(imageView);

        if (position > -1) {
            selectedContainer.addView(view, position);
        } else {
            selectedContainer.addView(view);
        }
    }

    /**
     * Returns false when no conference number was supplied or the conference manager has no such
     * conference; only a found conference can reject the number.
     */
    private boolean isAlreadyInConference(String number) {
        if (TextUtils.isEmpty(conferenceNumber)) {
            return false;
        }

        Conference conference = App.getInstance().confManager.getConference(conferenceNumber);
        return conference != null && conference.hasParticipant(number);
    }

    private void showOwnNumberError() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.conference)
                .setMessage(R.string.cannot_add_your_own_number)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void showDuplicateError() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.conference)
                .setMessage(R.string.number_already_added)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void showInCallError() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.conference)
                .setMessage(R.string.number_already_in_call)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_add_numbers_cancel:
                finish();
                break;
            case R.id.activity_add_numbers_add:

                // The raw text is used untrimmed; empty input returns silently, as the Add button
                // is disabled then anyway.
                String number = numberInput.getText().toString();
                if (number.length() == 0) {
                    return;
                }

                // Compared as exact strings with the profile number, so the same number written
                // with different formatting is not caught here.
                if (number.equals(App.getInstance().profile.getNumber())) {
                    numberInput.setText("");
                    showOwnNumberError();
                    return;
                }

                // The checks run in order: own number, already in the conference, already
                // selected. Each failure clears the input and shows its own dialog.
                if (isAlreadyInConference(number)) {
                    numberInput.setText("");
                    showInCallError();
                    return;
                }

                ContactRecord contact = new ContactRecord();
                contact.setNumber(number);
                // A ContactRecord holding only the number is compared through ContactRecord.equals against the
                // entries already selected.
                if (selectedContacts.contains(contact)) {
                    numberInput.setText("");
                    showDuplicateError();
                    return;
                }

                // Added before the name and photo are filled in; the list holds the same object,
                // so the later setters also reach the stored entry.
                selectedContacts.add(contact);

                // Looks up the typed number as an extension id; on a match the row shows the
                // extension's name and avatar URL.
                Extension extension = App.getInstance().extensionsById.get(number);
                if (extension != null) {
                    contact.setName(extension.getName());
                    contact.setPhotoUri(Utils.getAvatarUrl(extension.getAvatar()));
                }
                addSelectedContactView(contact, 0);
                numberInput.setText("");
                inviteButton.setEnabled(true);
                // Add stays disabled until the user types again, when the TextWatcher turns it
                // back on.
                addButton.setEnabled(false);

                break;
            case R.id.activity_add_numbers_invite:
                Intent intent = new Intent();
                Logger.debug(TAG, "contacts=" + selectedContacts);
                // The list goes out as parcelables, so the caller receives copies of the
                // ContactRecord entries in their added order.
                intent.putParcelableArrayListExtra("SELECTED_CONTACTS", selectedContacts);
                intent.putExtra("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
                setResult(RESULT_OK, intent);

                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only on first creation; with REORDER_TO_FRONT a later launch goes to onNewIntent
        // instead.
        conferenceNumber = getIntent().getStringExtra("EXTRA_CONFERENCE_NUMBER");
        Logger.debug(TAG, "conferenceNumber=" + conferenceNumber);
        setContentView(R.layout.activity_add_numbers);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        selectedContainer = findViewById(R.id.activity_add_numbers_wrapper);
        numberInput = findViewById(R.id.activity_add_numbers_number);
        cancelButton = findViewById(R.id.activity_add_numbers_cancel);
        addButton = findViewById(R.id.activity_add_numbers_add);
        inviteButton = findViewById(R.id.activity_add_numbers_invite);
        // Both action buttons start disabled: Add waits for text, Invite waits for at least one
        // selected entry.
        numberInput.clearFocus();
        addButton.setEnabled(false);
        inviteButton.setEnabled(false);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

        // Registered here and removed in onDestroy, so call events reach this activity only while
        // it exists.
        App.getInstance().pwService.registerCallStateListener(this);

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the setText("") calls in the Add handler, which
                // disable the button again.
                addButton.setEnabled(editable.toString().length() > 0);
            }
        });

        // Set as the default so that cancel, home, back or a call-driven finish all return
        // RESULT_CANCELED; only Invite overrides it.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the conference number changes; entries already selected stay and are returned with
        // the new number.
        conferenceNumber = intent.getStringExtra("EXTRA_CONFERENCE_NUMBER");
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        // The service is checked for null before unregistering.
        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.unregisterCallStateListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCallInfo(CallInfo info) {
        Logger.debug(TAG, "onCallStateChanged " + info);
        // Finishes only for a call whose id equals callId, which holds -1 as initialised.
        if (info.getId() == callId) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu has no entries.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources resolve in the locale
        // chosen by LocaleWrapper.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
}
