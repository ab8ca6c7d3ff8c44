/*
 * Shows the names of the licences read from the licences.json asset in a list, and opens
 * LicenceViewActivity with the tapped item. onCreate loads the asset through Utils and parses it
 * with the app's shared Gson into LicenceItem objects. It then hands that list to an inner
 * adapter. The list is set up only when the asset string is not null. The toolbar's home button
 * finishes the activity.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LicencesActivity extends AppCompatActivity {
    public static final String TAG = LicencesActivity.class.getSimpleName();
    private ArrayList<LicenceItem> mLicences;

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, LicencesActivity.class);
        // If an instance of this activity already exists in the task, it is brought to the front
        // instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_licences);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        String licencesContent = Utils.loadStringFromAsset(getApplicationContext(), "licences.json");

        // When the asset cannot be read, no adapter is set and mLicences stays null, so the list
        // is empty.
        if (licencesContent != null) {
            Gson gson = App.getInstance().gson;
            // The TypeToken subclass keeps the generic element type, so Gson builds LicenceItem
            // objects rather than generic maps.
            Type listType = new TypeToken<ArrayList<LicenceItem>>(){}.getType();
            mLicences = gson.fromJson(licencesContent, listType);

            // The adapter keeps a reference to the parsed list, and clicks read the LicenceItem
            // back by position.
            final LicencesAdapter mAdapter = new LicencesAdapter(this, mLicences);
            ListView mLvLicences = (ListView)findViewById(R.id.lv_licences);
            mLvLicences.setAdapter(mAdapter);
            mLvLicences.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    startActivity(LicenceViewActivity.getLaunchIntent(LicencesActivity.this, (LicenceItem) mAdapter.getItem(position)));
                }
            });
        }
    }

    /**
     * Returns true without adding any items, so this screen has no menu entries of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow closes this screen instead of navigating to a declared parent.
        if (id == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private class LicencesAdapter extends BaseAdapter {

        private ArrayList<LicenceItem> mItems;
        private LayoutInflater inflater;

        public LicencesAdapter(Context context, ArrayList<LicenceItem> items) {
            mItems = items;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView offers one, and only its name text is
            // rebound.
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.list_item_licence, parent, false);
            }

            TextView name = (TextView)v.findViewById(R.id.licence_name);
            name.setText(mItems.get(position).getName());
            return v;
        }
    }
}
