package com.zenvavan.glocomgo.ui.settings;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ui.binding.AboutBinding;
import config.ServerConfig;
import app.base.BaseActivity;
import androidx.appcompat.app.ActionBar;
import locale.LocaleWrapper;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.RetryLimits;

import java.util.Calendar;
import java.util.Objects;

@SuppressWarnings("deprecation")
public class AboutActivity extends BaseActivity
{
    /**
     * Null until loadAboutInfo runs in onCreate; setupToolbar and populateViews test for null
     * rather than assuming a config exists.
     */
    private ServerConfig aboutInfo = null;
    private AboutBinding binding;


    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);

        // The config name becomes the title only under the three conditions that also select the
        // branded layout in populateViews; otherwise the toolbar keeps the title it already has.
        if(aboutInfo != null && aboutInfo.isEnabled() && RetryLimits.lowLimit == 1)
        {
            toolbar.setTitle(aboutInfo.getName());
        }
        // The toolbar must be installed as the support action bar before getSupportActionBar
        // returns it. The up arrow enabled below then arrives as android.R.id.home in
        // onOptionsItemSelected, which finishes the screen.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Creates intent for opening AboutActivity.
     * @param context the context from where to launch the activity.
     * @return the intent for starting activity.
     */
    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, AboutActivity.class);

        // REORDER_TO_FRONT brings an AboutActivity already in the task to the front instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return intent;
    }

    private void loadAboutInfo()
    {
        SharedPreferences prefs = App.getInstance().prefs;

        aboutInfo = ServerConfig.Companion.fromPreferences(prefs);
    }

    private void loadImage(ImageView imageView, String url)
    {
        // An empty or null URL hides the view entirely, so a missing logo leaves no blank space;
        // otherwise Glide loads the image asynchronously, cropped to fill the view.
        if(TextUtils.isEmpty(url))
        {
            imageView.setVisibility(View.GONE);
        }
        else
        {
            Glide.with(this).load(url).centerCrop().into(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = AboutBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        loadAboutInfo();
        setupToolbar();

        // The version line is formatted into the version_ resource from a fixed string, not read
        // from package info.
        binding.versionText.setText(getString(R.string.version_, "7.2.2+build.358"));

        // With no profile the account text is left as the layout defines it.
        if(App.getInstance().profile != null)
        {
            binding.accountText.setText(App.getInstance().profile.getAccountName());
        }

        Calendar c = Calendar.getInstance();

        binding.copyrightText.setText(getString(R.string.about_copy_, c.get(Calendar.YEAR)));
        populateViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                finish();

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    private void populateViews()
    {
        if(aboutInfo == null || !aboutInfo.isEnabled() || RetryLimits.lowLimit != 1)
        {
            binding.changelogText.setVisibility(View.GONE);
        }
        else
        {
            binding.copyrightText.setVisibility(View.GONE);
            binding.defaultInfoView.setVisibility(View.GONE);

            // server name and description, shown only when both are set
            if(TextUtils.isEmpty(aboutInfo.getName()) || TextUtils.isEmpty(aboutInfo.getDescription()))
            {
                binding.descriptionText.setVisibility(View.GONE);
            }
            else
            {
                // Name N and description D show as N on the first line and D on the second.
                String descText = aboutInfo.getName() + "\n" + aboutInfo.getDescription();
                binding.descriptionText.setText(descText);
            }

            // support contact
            if(TextUtils.isEmpty(aboutInfo.getSupportContact()))
            {
                binding.supportText.setVisibility(View.GONE);
            }
            else
            {
                binding.supportText.setText(getString(R.string.support_, aboutInfo.getSupportContact()));
            }

            // Changelog URL
            if(TextUtils.isEmpty(aboutInfo.getChangelogUrl()))
            {
                binding.changelogText.setVisibility(View.GONE);
            }
            else
            {
                binding.changelogText.setText(Html
                        .fromHtml(getString(R.string.changelog_,  aboutInfo.getChangelogUrl())));
                // A tap opens the changelog URL, read again from aboutInfo at click time.
                binding.changelogText.setOnClickListener(this::openLink);
            }

            // logos
            loadImage(binding.secondaryLogoImage, aboutInfo.getLogoUrl());
            loadImage(binding.logoImage, aboutInfo.getLogoUrl());

            binding.titleText.setText(aboutInfo.getName());

            // Server info views stay visible only when a profile exists and its server address
            // equals one of the two fixed addresses; every other case hides both views.
            if (App.getInstance().profile != null && (Objects.equals(App.getInstance().profile.getServerAddress(), "203.0.113.10") || Objects.equals(App.getInstance().profile.getServerAddress(), "203.0.113.11")))
            {

            }
            else
            {
                binding.serverInfoView.setVisibility(View.GONE);
                binding.serverInfoDetailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the changelog URL to whatever app handles ACTION_VIEW. It is reached only from the
     * changelog listener, which is set only when that URL is non-empty.
     */
    private void openLink(View v)
    {
        Intent browserIntent = new Intent();

        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(aboutInfo.getChangelogUrl()));
        startActivity(browserIntent);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context before attaching it makes resource lookups in this activity,
        // including the formatted strings above, go through the LocaleWrapper context.
        final Context localeContext = LocaleWrapper.wrap(newBase);
        super.attachBaseContext(localeContext);
    }
}
