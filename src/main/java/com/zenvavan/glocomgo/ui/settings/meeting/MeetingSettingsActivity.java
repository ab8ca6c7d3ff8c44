/*
 * Shows one switch that turns meeting join links on or off, backed by MeetingSettingsViewModel.
 * The view model is built lazily by ViewModelLazy from the activity's store, a factory made in
 * onCreate from the app's profile holder, and default creation extras. A tap on the switch writes
 * its checked state to the view model, and the view model's meetingEnabled LiveData writes the
 * state back to the switch. The factory must be set before getViewModel first runs, and onCreate
 * keeps that order.
 */
package com.zenvavan.glocomgo.ui.settings.meeting;

import app.ui.binding.MeetingSettingsBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ProfileDataHolder;

import meeting.MeetingSettingsViewModel;
import meeting.MeetingSettingsViewModelFactory;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class MeetingSettingsActivity extends AppCompatActivity {

    /**
     * Set in onCreate; each read checks it and throws UninitializedPropertyAccessException if it
     * is still unset.
     */
    private MeetingSettingsBinding binding;

    private final Lazy viewModel;

    /**
     * Built in onCreate and handed to the view model through ViewModelFactoryProvider, so it must
     * be set before getViewModel first runs.
     */
    private MeetingSettingsViewModelFactory viewModelFactory;

    public static final Companion Companion = new Companion(null);

    public static final int $stable = 8;

    public MeetingSettingsActivity() {
        // Supplies the factory created in onCreate to the lazily built view model
        final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            ViewModelFactoryProvider() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                MeetingSettingsViewModelFactory meetingSettingsViewModelFactory = viewModelFactory;
                if (meetingSettingsViewModelFactory != null) {
                    return meetingSettingsViewModelFactory;
                }
                // Reached when the view model is requested before onCreate sets the factory; it
                // throws, so the null return never happens.
                Intrinsics.throwUninitializedPropertyAccessException("meetingSettingsActivityViewModelFactory");
                return null;
            }
        }

        // Only the lazy wrapper is built here: the factory provider is not called until the first
        // getValue, so the factory field can still be null now. The null extras producer makes
        // CreationExtrasProducer use the activity's default extras.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MeetingSettingsViewModel.class), new ViewModelStoreProducer(this), new ViewModelFactoryProvider(), new CreationExtrasProducer(null, this));
    }

    /**
     * A click on a Switch toggles it before the listener runs, so isChecked holds the new state
     * the user chose.
     */
    private static final void onJoinLinkSwitchClicked(MeetingSettingsActivity meetingSettingsActivity, View view) {
        Intrinsics.checkNotNullParameter(meetingSettingsActivity, "this$0");
        MeetingSettingsViewModel viewModel = meetingSettingsActivity.getViewModel();
        MeetingSettingsBinding meetingSettingsBinding = meetingSettingsActivity.binding;
        if (meetingSettingsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            meetingSettingsBinding = null;
        }
        viewModel.setMeetingEnabled(meetingSettingsBinding.joinLinkSwitch.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeetingSettingsBinding inflatedBinding = MeetingSettingsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflatedBinding, "inflate(layoutInflater)");
        this.binding = inflatedBinding;
        MeetingSettingsBinding meetingSettingsBinding = null;
        if (inflatedBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflatedBinding = null;
        }
        setContentView(inflatedBinding.getRoot());
        MeetingSettingsBinding bindingForTitle = this.binding;
        if (bindingForTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingForTitle = null;
        }
        // The title text uses the bold typeface held by App.
        bindingForTitle.joinLinkTitle.setTypeface(App.getInstance().boldTypeface);
        MeetingSettingsBinding bindingForToolbar = this.binding;
        if (bindingForToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingForToolbar = null;
        }
        setSupportActionBar(bindingForToolbar.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBarForHome = getSupportActionBar();
        if (actionBarForHome != null) {
            actionBarForHome.setDisplayShowHomeEnabled(true);
        }
        ActionBar actionBarForTitle = getSupportActionBar();
        if (actionBarForTitle != null) {
            actionBarForTitle.setTitle(getString(R.string.meetings));
        }
        // Attached on each onCreate and detached on each onDestroy, including those caused by
        // configuration changes.
        App.getInstance().appContainer.attachObserver();
        ProfileDataHolder profileHolder = App.getInstance().appContainer.getProfileHolder();
        // Throws if the app container has no profile holder, before any view model is built.
        Intrinsics.checkNotNull(profileHolder);
        this.viewModelFactory = new MeetingSettingsViewModelFactory(profileHolder);
        MeetingSettingsBinding bindingForSwitch = this.binding;
        if (bindingForSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            meetingSettingsBinding = bindingForSwitch;
        }
        meetingSettingsBinding.joinLinkSwitch.setOnClickListener(view -> onJoinLinkSwitchClicked(this, view));
        // This first getViewModel call creates or fetches the view model, which is why the factory
        // is assigned above.
        LiveData<Boolean> meetingEnabled = getViewModel().getMeetingEnabled();
        // Mirrors the view model's state on the switch
        final class CheckedStateObserver extends Lambda implements Function1 {
            CheckedStateObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                applyChecked((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void applyChecked(Boolean enabled) {
                MeetingSettingsBinding currentBinding = binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }
                // A null value from the LiveData fails this check and throws.
                Intrinsics.checkNotNullExpressionValue(enabled, "it");
                // setChecked does not fire the click listener, so writing the view model's value
                // back here does not loop into setMeetingEnabled.
                currentBinding.joinLinkSwitch.setChecked(enabled.booleanValue());
            }
        }
        // Bound to this activity's lifecycle: values arrive only while it is at least started, the
        // current value is delivered when it starts, and observation ends on destroy.
        meetingEnabled.observe(this, new ObserverWrapper(new CheckedStateObserver()));
    }

    @Override
    protected void onDestroy() {
        App.getInstance().appContainer.detachObserver();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Home finishes the activity directly rather than going through back handling.
        finish();
        return true;
    }

    /**
     * The first read creates the view model through the factory; later reads, including reads
     * after a configuration change, get the instance kept in the activity's ViewModelStore.
     */
    private final MeetingSettingsViewModel getViewModel() {
        return (MeetingSettingsViewModel) this.viewModel.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, MeetingSettingsActivity.class);
        }
    }
}
