package com.zenvavan.glocomgo.ui.settings.countryphonecallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.BaseActivity;

/**
 * Callback setup: the user's country and a phone number the PBX calls back. Saving stores the
 * country and the number as the profile's callback number, and adds the number to the user's
 * numbers on the PBX (cmd_set_mobile_phones through PwEvents.SetPhoneNumbers); the screen closes
 * when the PBX accepts the list.
 */
public class CountryAndPhoneActivity extends BaseActivity {

    private final List<String> countryCodes = new ArrayList<>();
    private Spinner countrySpinner;
    private EditText numberEdit;
    private EditText labelEdit;

    public static Intent createIntent(Context context) {
        return new Intent(context, CountryAndPhoneActivity.class);
    }

    public static Intent getLaunchIntent(Context context) {
        return createIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_and_phone);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_module_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.set_callback);

        countrySpinner = findViewById(R.id.country_and_phone_country);
        numberEdit = findViewById(R.id.country_and_phone_number);
        labelEdit = findViewById(R.id.country_and_phone_label);

        List<String> names = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countryCodes.add(code);
            names.add(new Locale("", code).getDisplayCountry());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        Profile profile = App.getInstance().profile;
        int current = countryCodes.indexOf(profile.getCountryCode());
        if (current >= 0) {
            countrySpinner.setSelection(current);
        }
        numberEdit.setText(profile.getPhoneNumber());

        findViewById(R.id.country_and_phone_save).setOnClickListener(v -> save());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty number is refused. The stored list is read off the main thread, the new number is
     * appended unless it is already there, and the whole list goes to the PBX.
     */
    void save() {
        String number = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            numberEdit.setError(getString(R.string.enter_phone_number));
            return;
        }
        String label = labelEdit.getText().toString().trim();
        Profile profile = App.getInstance().profile;
        profile.setCountryCode(countryCodes.get(countrySpinner.getSelectedItemPosition()));
        profile.setPhoneNumber(number).save();

        App.getInstance().executors().diskIO().execute(() -> {
            List<CallbackPhoneNumber> numbers = new ArrayList<>(App.roomDb.getCallbackPhoneNumberDao().getAll());
            if (App.roomDb.getCallbackPhoneNumberDao().findByNumber(number) == null) {
                numbers.add(new CallbackPhoneNumber(number, label, 0));
            }
            EventBus.getDefault().post(new PwEvents.SetPhoneNumbers(numbers));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SetPhoneNumbersResponse response) {
        if (response.success) {
            finish();
        } else {
            Toast.makeText(this, getString(R.string.phone_numbers_update_failed, response.error), Toast.LENGTH_SHORT).show();
        }
    }
}
