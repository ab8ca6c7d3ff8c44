/*
 * Shows a bottom sheet that lets the user pick one of a list of email addresses and send to it.
 * The factory packs the addresses into the fragment arguments. onCreateView inflates the binding,
 * and onViewCreated first sets up the app's send-email container and the ViewModel factory. It
 * then adds one radio button per address, keyed by the address's hash in the ViewModel's map. Send
 * looks up the checked button's id in that map, hands the address to the ViewModel and dismisses
 * the sheet. The container set up in onViewCreated is released again in onDestroyView.
 */
package sendemail.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.ui.binding.SendEmailBinding;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.EmailSenderHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SendEmailBottomSheet extends BottomSheetDialogFragment {
    /**
     * The only way to build configured sheets, since Factory's constructor is private.
     */
    public static final Factory FACTORY = new Factory();
    public static final int SPACING_DP = 8;
    /**
     * Null until onViewCreated assigns it; the lazy ViewModel reads it through
     * peekViewModelFactory.
     */
    private SendEmailViewModelFactory viewModelFactory;
    private final Lazy viewModel;
    private SendEmailBinding binding;

    /**
     * Wires the lazy ViewModel to this fragment's ViewModelStore, its default creation extras and
     * a factory producer that reads viewModelFactory. The ViewModel is therefore not created until
     * getViewModel is first called.
     */
    public SendEmailBottomSheet() {
        Function0<ViewModelProvider.Factory> provideFactory = new Function0<ViewModelProvider.Factory>() {
            public final ViewModelProvider.Factory invoke() {
                SendEmailViewModelFactory viewModelFactory = peekViewModelFactory(SendEmailBottomSheet.this);
                // The intrinsic throws UninitializedPropertyAccessException, so touching the
                // ViewModel before onViewCreated sets the factory fails; the assignment below is
                // never reached.
                if (viewModelFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sendEmailBottomSheetViewModelFactory");
                    viewModelFactory = null;
                }
                return viewModelFactory;
            }
        };
        final Function0<Fragment> ownerProducer = new Function0<Fragment>() {
            public final Fragment invoke() {
                return SendEmailBottomSheet.this;
            }
        };

        // Because the store belongs to this fragment, a ViewModel kept across a configuration
        // change is reused, and the factory is not called again.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SendEmailViewModel.class), new Function0<ViewModelStore>() {
            public final ViewModelStore invoke() {
                ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
                return viewModelStore;
            }
        }, () -> getDefaultViewModelCreationExtras(), provideFactory);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // The container must be initialised before it is fetched; onDestroyView releases it, so
        // each view gets a fresh one.
        App.getInstance().appContainer.initSendEmailContainer();
        EmailSenderHolder sendEmailBottomSheetContainer = App.getInstance().appContainer.getSendEmailContainer();
        Intrinsics.checkNotNull(sendEmailBottomSheetContainer);

        // Must be assigned before the first getViewModel call in the loop below, or the lazy
        // factory producer throws.
        viewModelFactory = new SendEmailViewModelFactory(sendEmailBottomSheetContainer);

        Bundle arguments = getArguments();
        // Missing arguments or a missing key leave the radio group empty.
        String[] emails = arguments != null ? arguments.getStringArray("EMAILS_LIST_EXTRA") : null;

        // Counts the added buttons so that only the first one starts checked.
        int i = 0;
        if (emails != null) {
            for (String email : emails) {
                // The button id is the address's hash, used to find the address again on send
                getViewModel().getEmailsById().put(email.hashCode(), email);
                Context context = requireContext();
                RadioButton radioButtonButton = new RadioButton(context);

                // The id matches the map key, so two equal addresses share one id and one map
                // entry.
                radioButtonButton.setId(email.hashCode());
                radioButtonButton.setText(email);
                radioButtonButton.setTypeface(App.getInstance().regularTypeface);
                radioButtonButton.setButtonTintList(AppCompatResources.getColorStateList(requireContext(), R.color.radio_button_color));

                // Pre-checking the first button gives send a selection whenever at least one
                // address was passed.
                if (i == 0) {
                    radioButtonButton.setChecked(true);
                }
                getBinding().emailsRadioGroup.addView(radioButtonButton);
                ++i;
            }
        }

        getBinding().sendButton.setOnClickListener(v -> onSendClick(SendEmailBottomSheet.this, v));
        getBinding().cancelButton.setOnClickListener(v -> onCancelClick(SendEmailBottomSheet.this, v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        this.binding = SendEmailBinding.inflate(inflater, container, false);
        getBinding().titleText.setTypeface(App.getInstance().boldTypeface);
        getBinding().subtitleText.setTypeface(App.getInstance().regularTypeface);
        getBinding().labelText.setTypeface(App.getInstance().boldTypeface);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        // Releases the container before the view goes; nulling the binding means getBinding throws
        // after this point.
        App.getInstance().appContainer.releaseSendEmailContainer();
        super.onDestroyView();
        this.binding = null;
    }

    // The sheet stays open when it is resumed; send and cancel close it
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is checked, for example with no addresses.
     * The map lookup then gives null, and checkNotNull throws before anything is sent. Otherwise
     * the send is requested and the sheet is dismissed right after.
     */
    private static final void onSendClick(SendEmailBottomSheet sheet, View view) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        SendEmailViewModel viewModel = sheet.getViewModel();
        Integer checkedId = sheet.getBinding().emailsRadioGroup.getCheckedRadioButtonId();
        Object selected = sheet.getViewModel().getEmailsById().get(checkedId);
        Intrinsics.checkNotNull(selected);
        String email = (String) selected;
        Context context = sheet.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        viewModel.sendEmail(email, context);
        sheet.dismiss();
    }

    /**
     * Closes the sheet without sending.
     */
    private static final void onCancelClick(SendEmailBottomSheet sheet, View view) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.dismiss();
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws
     * NullPointerException.
     */
    private final SendEmailBinding getBinding() {
        SendEmailBinding sendEmailBinding = this.binding;
        Intrinsics.checkNotNull(sendEmailBinding);
        return sendEmailBinding;
    }


    /**
     * Returns null before onViewCreated has run.
     */
    public static final SendEmailViewModelFactory peekViewModelFactory(SendEmailBottomSheet fragment) {
        return fragment.viewModelFactory;
    }

    /**
     * The first call creates the ViewModel through the lazy; later calls return the same instance.
     */
    private final SendEmailViewModel getViewModel() {
        return (SendEmailViewModel) this.viewModel.getValue();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Copies the list into a String array under the key that onViewCreated reads. The
         * arguments bundle survives fragment recreation, unlike constructor parameters.
         */
        public SendEmailBottomSheet createWithEmails(List<String> emailsList) {
            Intrinsics.checkNotNullParameter(emailsList, "emailsList");
            Bundle bundle = new Bundle();
            String[] emails = emailsList.toArray(new String[0]);
            bundle.putStringArray("EMAILS_LIST_EXTRA", emails);
            SendEmailBottomSheet fragment = new SendEmailBottomSheet();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
