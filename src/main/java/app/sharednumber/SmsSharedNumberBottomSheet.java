/*
 * Shows, in a bottom sheet dialog, the number of an SMS conversation and the extensions assigned
 * to it. Companion stores the session id in the arguments. onViewCreated builds the view-model
 * factory from the app container, attaches the observers, then asks the view model to load that
 * conversation. The view model is created lazily through FactoryProvider, so it must not be
 * touched before the factory field is set. The conversation LiveData fills the number text, and
 * the extension-list LiveData fills the count text and the RecyclerView.
 */
package app.sharednumber;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SmsSharedNumberBottomSheetBinding;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import sms.SmsConversation;

/**
 * A {@link BottomSheetDialogFragment} that fetches all the extensions and number
 * associated with a shared number in a {@link SmsConversation}.
 */
public final class SmsSharedNumberBottomSheet extends BottomSheetDialogFragment {

    public static final Companion Companion = new Companion(null);
    public static final int SPACING;
    /**
     * Set in onCreateView and cleared in onDestroyView. getBinding throws whenever it is read
     * while null.
     */
    private SmsSharedNumberBottomSheetBinding binding;
    /**
     * Assigned in onViewCreated. FactoryProvider throws if the view model is requested before
     * then.
     */
    private SmsSharedNumberBottomSheetViewModelFactory viewModelFactory;
    /**
     * Replaced by a new adapter on every extension-list emission.
     */
    private SharedNumberExtensionsAdapter adapter;
    private final Lazy viewModel;
    // static initializer
    static {
        SPACING = 0x8;
    }
    public SmsSharedNumberBottomSheet() {
        super();
        Function0 factoryProvider = new FactoryProvider();
        // Nothing is created until getViewModel is first called. After that, the view model lives
        // in this fragment's ViewModelStore, and the factory supplier is consulted only when the
        // store has no instance yet.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,Reflection.getOrCreateKotlinClass(SmsSharedNumberBottomSheetViewModel.class),new ViewModelStoreProvider(new FragmentProvider(this)),() -> getDefaultViewModelCreationExtras(),factoryProvider);
    }

    /**
     * Must run after viewModelFactory is set, because the first getViewModel call here resolves
     * the lazy. Observers are tied to the view lifecycle, so they stop receiving values after
     * onDestroyView, when binding becomes null.
     */
    private final void observeViewModel() {
        // LiveData: a data holder class that can be observed(observe())
        LiveData liveData = getViewModel().getConversation();
        // getViewLifecycleOwner: returns this fragment's LifecycleOwner
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Function1 numberObserver = new NumberObserver();
        liveData.observe(lifecycleOwner,new FunctionObserver(numberObserver));
        LiveData liveData2 = getViewModel().getSharedNumberExtensions();
        LifecycleOwner lifecycleOwner2 = getViewLifecycleOwner();
        Function1 extensionsObserver = new ExtensionsObserver();
        liveData2.observe(lifecycleOwner2,new FunctionObserver(extensionsObserver));
    }

    @Override()
	public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }
    @Override() // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater,"inflater");
        // Passing false leaves attaching the root to the fragment framework.
        binding = SmsSharedNumberBottomSheetBinding.inflate(inflater,container,false);
        getBinding().descriptionTextView.setTypeface(App.getInstance().regularTypeface);
        getBinding().numberTextView.setTypeface(App.getInstance().regularTypeface);
        getBinding().assignedUsersCountTextView.setTypeface(App.getInstance().boldTypeface);
        getBinding().titleTextView.setTypeface(App.getInstance().regularTypeface);
        getBinding().bottomSheetCloseButton.setOnClickListener(view -> onCloseClick(SmsSharedNumberBottomSheet.this,view));
        NestedScrollView root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root,"binding.root");
        return (View)root;
    }
    @Override() // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view,"view");
        super.onViewCreated(view,savedInstanceState);
        // The container is read after prepare and asserted non-null, so a null container throws
        // here. prepare is paired with release in onDestroy.
        App.getInstance().appContainer.prepare();
        SmsSharedNumberBottomSheetContainer smsSharedNumberBottomSheetContainer = App.getInstance().appContainer.getSharedNumberContainer();
        Intrinsics.checkNotNull(smsSharedNumberBottomSheetContainer);

        // The factory must exist before observeViewModel runs, since that call resolves the lazy
        // view model through FactoryProvider.
        this.viewModelFactory = new SmsSharedNumberBottomSheetViewModelFactory(smsSharedNumberBottomSheetContainer);
        observeViewModel();
        // If there are no arguments, or no SESSION_ID_EXTRA string, nothing is loaded and the
        // sheet stays empty. For a sheet built with newInstance("42"), loadConversation receives
        // "42".
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("SESSION_ID_EXTRA");
            if (string != null) {
                getViewModel().loadConversation(string);
            }

        }

    }

    @Override() // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding makes any later getBinding call fail at once instead of touching a
        // destroyed view.
        this.binding = (SmsSharedNumberBottomSheetBinding)null;
    }

    @Override() // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().appContainer.release();
    }
    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    private final SmsSharedNumberBottomSheetBinding getBinding() {
        SmsSharedNumberBottomSheetBinding smsSharedNumberBottomSheetBinding = this.binding;
        Intrinsics.checkNotNull(smsSharedNumberBottomSheetBinding);

        return smsSharedNumberBottomSheetBinding;
    }

    /**
     * The first call creates or retrieves the view model, and later calls return the same
     * instance.
     */
    private final SmsSharedNumberBottomSheetViewModel getViewModel() {
        Lazy object = this.viewModel;
        return (SmsSharedNumberBottomSheetViewModel)object.getValue();
    }

    private static final void onCloseClick(SmsSharedNumberBottomSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0,"this$0");
        this$0.dismiss();
    }

    /**
     * Supplies the factory to the view-model lazy. Reading it before onViewCreated assigns
     * viewModelFactory raises an uninitialized-property exception.
     */
    final class FactoryProvider extends Lambda implements Function0 {
        public FactoryProvider() {
            super(0);
        }

        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory object = SmsSharedNumberBottomSheet.this.viewModelFactory;
            if (object == null) {
                Intrinsics.throwUninitializedPropertyAccessException("smsSharedNumberBottomSheetViewModelFactory");
            }

            return (ViewModelProvider.Factory)object;
        }
    }

    /**
     * Writes the conversation's number into numberTextView on each conversation emission.
     */
    final class NumberObserver extends Lambda implements Function1 {
        public NumberObserver() {
            super(1);
        }

        public final void showNumber(SmsConversation it) {
            TextView textView = SmsSharedNumberBottomSheet.this.getBinding().numberTextView;
            textView.setText((CharSequence)it.getNumber());
        }

        public Object invoke(Object object) {
            showNumber((SmsConversation)object);
            return (Object)Unit.INSTANCE;
        }
    }

    final class ExtensionsObserver extends Lambda implements Function1 {
        public ExtensionsObserver() {
            super(1);
        }

        public final void showExtensions(List<SharedNumberExtensionViewModel> list) {
            TextView textView = SmsSharedNumberBottomSheet.this.getBinding().assignedUsersCountTextView;
            Context context = SmsSharedNumberBottomSheet.this.getContext();
            // With no context the count text is set to null, leaving it empty. Otherwise the list
            // size fills the string, so three extensions pass 3.
            String number = null;

            if (context != null) {
                number = (String)context.getString(R.string.shared_number_assigned_users,Integer.valueOf(list.size()));
            }

            textView.setText((CharSequence)number);
            SmsSharedNumberBottomSheet smsSharedNumberBottomSheet = SmsSharedNumberBottomSheet.this;
            Intrinsics.checkNotNullExpressionValue(list,"sharedNumberExtensions");
            // Each emission builds a fresh adapter and layout manager rather than updating the
            // existing ones.
            smsSharedNumberBottomSheet.adapter = (SharedNumberExtensionsAdapter)(new SharedNumberExtensionsAdapter(list));
            SmsSharedNumberBottomSheet.this.getBinding().extensionsListRecyclerView.setAdapter((RecyclerView.Adapter)SmsSharedNumberBottomSheet.this.adapter);
            RecyclerView recyclerView = SmsSharedNumberBottomSheet.this.getBinding().extensionsListRecyclerView;
            // Unlike getContext above, requireContext throws when the fragment is not attached.
            Context context2 = SmsSharedNumberBottomSheet.this.requireContext();
            recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context2)));
        }

        public Object invoke(Object object) {
            showExtensions((List)object);
            return (Object)Unit.INSTANCE;
        }
    }

    public static final class Companion {
        /**
         * The id is stored under SESSION_ID_EXTRA, the same key onViewCreated reads, so the two
         * must change together.
         */
        public final SmsSharedNumberBottomSheet newInstance(String sessionId) {
            Intrinsics.checkNotNullParameter(sessionId,"smsConversationSessionId");
            Bundle bundle = new Bundle();
            bundle.putString("SESSION_ID_EXTRA",sessionId);
            SmsSharedNumberBottomSheet smsSharedNumberBottomSheet = new SmsSharedNumberBottomSheet();
            smsSharedNumberBottomSheet.setArguments(bundle);
            return smsSharedNumberBottomSheet;
        }
        private Companion() {
        }
        public Companion(DefaultConstructorMarker inlined) {
            this();
        }

    };

}
