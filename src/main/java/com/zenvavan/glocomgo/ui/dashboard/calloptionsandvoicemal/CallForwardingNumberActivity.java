package com.zenvavan.glocomgo.ui.dashboard.calloptionsandvoicemal;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.CallForwardingAdapter;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber;
import app.ui.binding.CallForwardingNumberBinding;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the number that calls are forwarded to, from the user's own phone numbers (the callback
 * numbers). The picked number goes back to the call forwarding dialog as PHONE_NUMBER.
 */
public class CallForwardingNumberActivity extends AppCompatActivity implements CallForwardingAdapter.CallNumberListener {

    private CallForwardingNumberBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CallForwardingNumberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.set_call_forwarding_number);
        }
        CallForwardingAdapter adapter = new CallForwardingAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        App.roomDb.getCallbackPhoneNumberDao().observeAll().observe(this, phoneNumbers -> {
            List<String> numbers = new ArrayList<>();
            for (CallbackPhoneNumber phoneNumber : phoneNumbers) {
                numbers.add(phoneNumber.number);
            }
            adapter.setNumbers(numbers);
            binding.emptyTextView.setVisibility(numbers.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onNumberSelected(String phoneNumber) {
        setResult(RESULT_OK, new Intent().putExtra("PHONE_NUMBER", phoneNumber));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
