/*
 * Lets the user choose a transfer target for a call, either by typing a number or by picking an
 * extension, contact or phone number in PickContactsActivity, and then start a direct or a
 * supervised transfer. The source call id comes from the launch intent and is passed on unchanged.
 * Both transfer buttons stay disabled and grey until a number is typed or a pick result arrives. A
 * direct transfer posts a CallTransferEvent on the EventBus and closes at once. A supervised
 * transfer opens SupervisedCallTransferActivity and closes only when that returns RESULT_OK, and
 * both paths send the number through formatNumber first.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import app.groupicon.PhoneNumberUtils;
import com.bumptech.glide.Glide;
import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.call.transfer.SupervisedCallTransferActivity;

import java.util.ArrayList;
import java.util.List;

import app.contacts.PickerPhoneNumber;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.chat.Extension;

import app.contacts.ContactRecord;
import app.devicestate.CallTransferEvent;
import org.greenrobot.eventbus.EventBus;
import locale.LocaleWrapper;
import app.base.BaseActivity;

/**
 * Transfer activity.
 */

public class TransferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from EXTRA_SOURCE_CALL_ID in onCreate, and -1 when that extra is missing; it is passed
     * unchanged to the picker, the transfer event and the supervised transfer screen.
     */
    private int sourceCallId = -1;

    public static final String TAG = "TransferActivity";

    /**
     * Create intent intent.
     *
     * @param context      the context
     * @param sourceCallId the source call id
     * @return the intent
     */
    public static Intent createIntent(Context context, int sourceCallId) {
        Intent intent = new Intent(context, TransferActivity.class);
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("EXTRA_SOURCE_CALL_ID", sourceCallId);
        return intent;
    }

    private View selectedContactWrapper;

    private TextView selectedContactNameView;

    private TextView selectedContactNumberView;

    private EditText numberInput;

    private View numberWrapper;

    private ImageView selectedContactAvatar;

    private Button directTransferButton;

    private Button supervisedTransferButton;


    /**
     * When the AUTO_NUMBER_FORMATTING preference is off or missing, the number is only passed to
     * stripFormatting. When it is on, a long, possible number goes to formatNumber with the
     * profile's country code and format, and any other number is stripped.
     */
    private String formatNumber(String number) {
        String formattedNumber;
        if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false)) {
            // A number counts as long when it has more characters than the user's own extension
            // and does not start with "*". With extension "101", "5551234" (7 characters) is long,
            // "102" is not, and "*5551234" never is, whatever its length.
            boolean isLongNumber = number.length() > App.getInstance().profile.getExtension().length() && !number.startsWith("*");

            if (isLongNumber && PhoneNumberUtils.isPossibleNumber(number, App.getInstance().profile.getCountryCode())) {
                // A number format of 0 leaves a long, possible number exactly as entered, not
                // formatted and not stripped.
                if (App.getInstance().profile.getNumberFormat() != 0) {
                    number = PhoneNumberUtils.formatNumber(number, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getNumberFormat());
                }
                Logger.info(TAG, "Formatted number: " + number);
            } else {
                number = PhoneNumberUtils.stripFormatting(number);
            }

            formattedNumber = number;
        } else {
            formattedNumber = PhoneNumberUtils.stripFormatting(number);

        }
        return formattedNumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);

        // Only RESULT_OK results are handled, so a cancelled picker or supervised transfer leaves
        // this screen as it was.
        if (resultCode == Activity.RESULT_OK) {

            // Request 2 is the supervised transfer started in onClick; when it succeeds, this
            // screen closes as well.
            if (requestCode == 2) {
                finish();
            }

            // Request 1 is the contact picker started in onClick.
            if (requestCode == 1) {

                List<Extension> resultExtensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
                List<ContactRecord> resultContacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
                List<PickerPhoneNumber> resultNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");

                Logger.debug(TAG, "extensions=" + resultExtensions + " contacts=" + resultContacts);

                List<String> numbers = new ArrayList<>();
                String name;
                String number;
                Object avatar = null;
                String uriAvatar = "";

                // Only the first item is used, in this order: the first extension, else the first
                // contact, else the first picked number. Only extensions give a Glide URL avatar;
                // contacts give their photo URI, picked numbers give null, and an empty pick shows
                // "N/A" with an empty URI.
                if (resultExtensions != null && resultExtensions.size() > 0) {
                    name = resultExtensions.get(0).getName();
                    number = resultExtensions.get(0).getExtension();
                    avatar = Utils.getAvatarGlideUrl(resultExtensions.get(0).getAvatar());

                } else if (resultContacts != null && resultContacts.size() > 0) {
                    name = resultContacts.get(0).getName();
                    number = resultContacts.get(0).getNumber();
                    uriAvatar = resultContacts.get(0).getPhotoUri();

                } else if (resultNumbers != null && resultNumbers.size() > 0) {
                    name = resultNumbers.get(0).getName();
                    number = resultNumbers.get(0).getNormalizedNumber();
                    uriAvatar = null;

                } else {
                    name = "N/A";
                    number = "N/A";
                }

                // Set selected contact info
                selectedContactWrapper.setVisibility(View.VISIBLE);
                numberWrapper.setVisibility(View.GONE);
                // Clearing must come before the buttons are enabled: the text watcher disables and
                // greys them when the text becomes empty, so reversing the order would leave them
                // disabled. It also makes onClick use the selected number instead of typed text.
                numberInput.setText("");
                ViewCompat.setBackgroundTintList(directTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.approveColor));
                ViewCompat.setBackgroundTintList(supervisedTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.accentColor));
                directTransferButton.setEnabled(true);
                supervisedTransferButton.setEnabled(true);
                selectedContactNameView.setText(name);
                selectedContactNumberView.setText(number);

                // The extension avatar wins when present; otherwise the URI is loaded, and the
                // profile placeholder is shown while it loads.
                Glide.with(this)
                        .load(avatar != null ? avatar : uriAvatar)
                        .placeholder(R.drawable.ic_profile)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().circleCrop())
                        .into(selectedContactAvatar);

            }
        }

    }

    @Override
    public void onClick(View v) {
        final String number;
        // Typed text takes precedence; when the field is empty, the number shown for the selected
        // contact is used, even while that view is hidden.
        if (numberInput.getText().toString().isEmpty()) {
            number = selectedContactNumberView.getText().toString();
        } else {
            number = numberInput.getText().toString();
        }

        switch (v.getId()) {
            case R.id.activity_transfer_select_contact_wrapper:
                Intent getNumberIntent = PickContactsActivity.createCallPickerIntent(this, sourceCallId);
                startActivityForResult(getNumberIntent, 1);
                break;
            // The hidden contact number is kept, but both buttons stay disabled until text is
            // typed again or a new contact is picked.
            case R.id.activity_transfer_selected_contact_delete:
                selectedContactWrapper.setVisibility(View.GONE);
                numberWrapper.setVisibility(View.VISIBLE);
                directTransferButton.setEnabled(false);
                supervisedTransferButton.setEnabled(false);
                break;
            case R.id.activity_transfer_direct:
                Logger.debug(TAG, "Analytics: activity_transfer_direct");
                App.getInstance().appContainer.getAnalytics().trackTransfer(true);
                // The event carries the formatted number and the source call id; this screen
                // closes without waiting for the transfer result.
                EventBus.getDefault().post(new CallTransferEvent(formatNumber(number), sourceCallId));
                finish();
                break;
            case R.id.activity_transfer_supervised:
                Logger.debug(TAG, "Analytics: activity_transfer_supervised");
                App.getInstance().appContainer.getAnalytics().trackTransfer(false);
                // Result code 2 brings the outcome back to onActivityResult, where RESULT_OK
                // closes this screen.
                Intent supervisedTransferIntent = SupervisedCallTransferActivity.createIntent(this, sourceCallId, formatNumber(number),"");
                startActivityForResult(supervisedTransferIntent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sourceCallId = getIntent().getIntExtra("EXTRA_SOURCE_CALL_ID", -1);

        setContentView(R.layout.activity_transfer);

        final Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar just above makes this action bar non-null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        selectedContactWrapper = findViewById(R.id.activity_transfer_selected_contact_wrapper);
        selectedContactNameView = findViewById(R.id.activity_transfer_selected_contact_name);
        selectedContactNumberView = findViewById(R.id.activity_transfer_selected_contact_number);
        numberInput = findViewById(R.id.activity_transfer_number);
        numberWrapper = findViewById(R.id.activity_transfer_number_wrapper);
        selectedContactAvatar = findViewById(R.id.activity_transfer_selected_contact_avatar);
        directTransferButton = findViewById(R.id.activity_transfer_direct);
        supervisedTransferButton = findViewById(R.id.activity_transfer_supervised);

        numberInput.clearFocus();

        findViewById(R.id.activity_transfer_select_contact_wrapper).setOnClickListener(this);
        findViewById(R.id.activity_transfer_selected_contact_delete).setOnClickListener(this);
        findViewById(R.id.activity_transfer_direct).setOnClickListener(this);
        findViewById(R.id.activity_transfer_supervised).setOnClickListener(this);

        // Set style of buttons
        selectedContactWrapper.setVisibility(View.GONE);
        directTransferButton.setEnabled(false);
        supervisedTransferButton.setEnabled(false);
        ViewCompat.setBackgroundTintList(directTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.secondarySurfaceColor));
        ViewCompat.setBackgroundTintList(supervisedTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.secondarySurfaceColor));

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables both buttons with their colours; empty text disables
                // them again and restores the neutral tint.
                if (editable.length() > 0) {
                    // Enable button
                    directTransferButton.setEnabled(true);
                    supervisedTransferButton.setEnabled(true);
                    ViewCompat.setBackgroundTintList(directTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.approveColor));
                    ViewCompat.setBackgroundTintList(supervisedTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.accentColor));
                } else {
                    // Uneabled button
                    directTransferButton.setEnabled(false);
                    supervisedTransferButton.setEnabled(false);
                    ViewCompat.setBackgroundTintList(directTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.secondarySurfaceColor));
                    ViewCompat.setBackgroundTintList(supervisedTransferButton, ContextCompat.getColorStateList(TransferActivity.this, R.color.secondarySurfaceColor));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating a menu, so the bar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up closes the screen without setting a result.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.debug(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this screen are resolved through the context that LocaleWrapper.wrap
        // returns.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

}
