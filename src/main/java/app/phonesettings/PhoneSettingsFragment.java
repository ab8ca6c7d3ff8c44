/*
 * Fragment for the phone settings screen: onCreateView inflates the binding and sets fonts, and
 * onViewCreated builds the view model factory, wires the click listeners and starts observing the
 * view model's LiveData. The view model is created lazily in the fragment's own ViewModelStore,
 * and its factory is read from a field only on first access. So onViewCreated must assign that
 * field before anything calls getViewModel(). Every listener and observer shares the binding
 * field, which is checked for null on each read.
 */
package app.phonesettings;

import app.ui.binding.FragmentPhoneSettingsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ProfileStoreHolder;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
/**
 * Shows three switches. A click sends the switch's new checked state to the view model, and the
 * view model's LiveData of that same value sets the switch back (first: contacts, second:
 * messages, third: enabled).
 */
public final class PhoneSettingsFragment extends Fragment {
    public static final int MAX_COLUMNS = 8;
    public static final Companion Companion = new Companion();

    @Nullable
    private FragmentPhoneSettingsBinding binding;
    /**
     * Kotlin Lazy holding the view model; the first getValue() asks FactoryProvider for the
     * factory and the store for an existing instance, and later calls return the cached one.
     */
    @NonNull
    private final Lazy viewModel;
    /**
     * Null until onViewCreated; FactoryProvider throws an uninitialized property error if the view
     * model is first requested before then.
     */
    @Nullable
    private PhoneSettingsViewModelFactory viewModelFactory;

    public PhoneSettingsFragment() {
        super();
        final class FactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            FactoryProvider() {
                super(0);
            }

            @NonNull
            @Override
            public final ViewModelProvider.Factory invoke() {
                // Runs when the view model is first requested, not when the fragment is built,
                // which is why the factory may still be null here.
                PhoneSettingsViewModelFactory viewModelFactory = PhoneSettingsFragment.factoryOf(
                        PhoneSettingsFragment.this);
                if (viewModelFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneSettingsViewModelFactory");
                    viewModelFactory = null;
                }
                return viewModelFactory;
            }
        }
        FactoryProvider factoryProducer = new FactoryProvider();
        FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(this);
        // The store comes from this fragment through FragmentOwnerProvider, so the view model
        // lives as long as the fragment's store, across view recreation; creation extras come from
        // the fragment's defaults.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PhoneSettingsDialerContactSourcesViewModel.class), new ViewModelStoreProvider(ownerProducer), () -> getDefaultViewModelCreationExtras(), factoryProducer);
    }

    private static final void onFirstToggleClick(PhoneSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // By click time the view model already exists, since onViewCreated requested it when
        // registering observers.
        fragment.getViewModel().setContacts(fragment.getBinding().firstSwitch.isChecked());
    }

    private static final void onSecondToggleClick(PhoneSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getViewModel().setMessages(fragment.getBinding().secondSwitch.isChecked());
    }

    private static final void onThirdToggleClick(PhoneSettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getViewModel().setEnabled(fragment.getBinding().thirdSwitch.isChecked());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The app container must provide a profile store holder; checkNotNull throws otherwise,
        // before any listener or observer is set up.
        ProfileStoreHolder profileStoreHolder = App.getInstance().appContainer.getProfileStoreHolder();
        Intrinsics.checkNotNull(profileStoreHolder);
        // Must come before the first getViewModel() call below. A recreated view builds a new
        // factory, but a view model already in the store is returned unchanged.
        viewModelFactory = new PhoneSettingsViewModelFactory(profileStoreHolder);

        // Click listeners, not checked-change listeners: setChecked from the observers below
        // doesn't fire them, so pushing a LiveData value into a switch doesn't send it back to the
        // view model.
        getBinding().firstSwitch.setOnClickListener(view1 -> onFirstToggleClick(this, view1));
        getBinding().secondSwitch.setOnClickListener(view1 -> onSecondToggleClick(this, view1));
        getBinding().thirdSwitch.setOnClickListener(view1 -> onThirdToggleClick(this, view1));

        final class FirstSwitchObserver extends Lambda<Unit> implements Function1<Boolean, Unit> {
            FirstSwitchObserver() {
                super(1);
            }

            public final void setSwitchChecked(@NonNull Boolean it) {
                SwitchCompat firstSwitch = PhoneSettingsFragment.bindingOf(
                        PhoneSettingsFragment.this).firstSwitch;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Kotlin null check on the emitted Boolean; a null LiveData value throws here
                // instead of reaching setChecked.
                firstSwitch.setChecked(it);
            }

            @Override
            @NonNull
            public Unit invoke(Boolean o) {
                setSwitchChecked(o); return Unit.INSTANCE;
            }
        }

        LiveData<Boolean> firstDataSource = getViewModel().getContactsLiveData();
        LifecycleOwner owner = getViewLifecycleOwner();
        FirstSwitchObserver firstSwitchObserver = new FirstSwitchObserver();
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and
        // doesn't touch a stale binding. If the LiveData already holds a value, it is delivered
        // once the view starts, which sets the switch's initial state.
        firstDataSource.observe(owner, new ObserverWrapper(firstSwitchObserver));

        final class ThirdSwitchObserver extends Lambda<Unit> implements Function1<Boolean, Unit> {
            ThirdSwitchObserver() {
                super(1);
            }

            public final void setSwitchChecked(@NonNull Boolean it) {
                SwitchCompat thirdSwitch = PhoneSettingsFragment.bindingOf(
                        PhoneSettingsFragment.this).thirdSwitch;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                thirdSwitch.setChecked(it);
            }

            @Override
            @NonNull
            public Unit invoke(Boolean o) {
                setSwitchChecked(o); return Unit.INSTANCE;
            }
        }

        LiveData<Boolean> thirdDataSource = getViewModel().getEnabledLiveData();
        LifecycleOwner thirdOwner = getViewLifecycleOwner();
        ThirdSwitchObserver thirdSwitchObserver = new ThirdSwitchObserver();
        thirdDataSource.observe(thirdOwner, new ObserverWrapper(thirdSwitchObserver));

        final class SecondSwitchObserver extends Lambda<Unit> implements Function1<Boolean, Unit> {
            SecondSwitchObserver() {
                super(1);
            }

            public final void setSwitchChecked(@NonNull Boolean it) {
                SwitchCompat secondSwitch = PhoneSettingsFragment.bindingOf(
                        PhoneSettingsFragment.this).secondSwitch;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                secondSwitch.setChecked(it);
            }

            @Override
            @NonNull
            public Unit invoke(Boolean o) {
                setSwitchChecked(o); return Unit.INSTANCE;
            }
        }

        LiveData<Boolean> secondDataSource = getViewModel().getMessagesLiveData();
        LifecycleOwner secondOwner = getViewLifecycleOwner();
        SecondSwitchObserver secondSwitchObserver = new SecondSwitchObserver();
        secondDataSource.observe(secondOwner, new ObserverWrapper(secondSwitchObserver));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentPhoneSettingsBinding.inflate(inflater, container, false);
        getBinding().firstTitle.setTypeface(App.getInstance().boldTypeface);
        getBinding().thirdTitle.setTypeface(App.getInstance().boldTypeface);
        getBinding().secondTitle.setTypeface(App.getInstance().boldTypeface);
        getBinding().description.setTypeface(App.getInstance().regularTypeface);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * Throws if called before onCreateView assigns the binding; bindingOf does the same check for
     * the local observer classes.
     */
    @NonNull
    private FragmentPhoneSettingsBinding getBinding() {
        FragmentPhoneSettingsBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @NonNull
    private PhoneSettingsDialerContactSourcesViewModel getViewModel() {
        return (PhoneSettingsDialerContactSourcesViewModel) viewModel.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Arguments are an empty Bundle, so the fragment carries no state through its arguments.
         */
        @NonNull
        public final PhoneSettingsFragment newInstance() {
            PhoneSettingsFragment fragment = new PhoneSettingsFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

    }

    public static FragmentPhoneSettingsBinding bindingOf(PhoneSettingsFragment thisRef) {
        FragmentPhoneSettingsBinding binding = thisRef.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * May return null; the caller in FactoryProvider turns that into an uninitialized property
     * error.
     */
    public static PhoneSettingsViewModelFactory factoryOf(PhoneSettingsFragment thisRef) {
        return thisRef.viewModelFactory;
    }
}
