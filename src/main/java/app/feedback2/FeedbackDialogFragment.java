/*
 * Shows a full dialog where the user types feedback and posts it to a server. onViewCreated binds
 * the views and then sets up the toolbar, whose first menu item runs validateAndSubmit and whose
 * back arrow closes the dialog. Valid text goes to sendFeedback, which builds a FeedbackRequest,
 * locks the controls, shows progress and enqueues an asynchronous Retrofit call. That call's
 * callbacks restore the controls and report the outcome by toast. The call in flight is kept in
 * pendingCall so that onDestroyView can cancel it.
 */
package app.feedback2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiServices;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackDialogFragment extends DialogFragment {
    /**
     * Set only by sendFeedback and read only by onDestroyView; it stays null until the first send.
     */
    Call<JsonElement> pendingCall = null;

    private Toolbar toolbar;
    private TextView headerText;
    private EditText feedbackInput;
    private ProgressBar progressBar;

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    private void closeDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Must run before setupViews and every other method that reads these fields, which is why
     * onViewCreated calls it first.
     */
    private void bindViews(View view) {
        toolbar = view.findViewById(R.id.dialog_fragment_feedback_toolbar);
        feedbackInput = view.findViewById(R.id.dialog_fragment_feedback_edittext);
        progressBar = view.findViewById(R.id.dialog_fragment_feedback_progressbar);
        headerText = view.findViewById(R.id.dialog_fragment_feedback_textview);
    }

    /**
     * The checks run in order and the first failure wins. With no network it shows a toast;
     * otherwise empty text, fewer than 10 characters or more than 10000 characters set an error on
     * the field. Lengths are measured after trim, so "  abc   " counts as 3 and fails the minimum,
     * but the untrimmed text is what gets sent. It returns true in every branch, so the menu click
     * is reported as handled even when nothing is sent.
     */
    private boolean validateAndSubmit() {
        String input = feedbackInput.getText().toString();
        Context context = getContext();

        if (!App.getInstance().isNetworkConnected()) {
            showToast(getContext(), R.string.check_network_connection);
        } else if (input.trim().isEmpty()) {
            // The error is set only while a context is available, because the message text comes
            // from it.
            if (context != null) {
                feedbackInput.setError(context.getString(R.string.please_enter_feedback));
            }
        } else if (input.trim().length() < 10) {
            if (context != null) {
                feedbackInput.setError(context.getString(R.string.feedback_minimal_length, 10));
            }
        } else if (input.trim().length() > 10000) {
            if (context != null) {
                feedbackInput.setError(context.getString(R.string.feedback_maximum_length, 10000));
            }
        } else {
            sendFeedback(input);
        }

        return true;
    }

    /**
     * URLEncoder turns spaces into '+' and reserved characters into %XX escapes, so "a b&c"
     * becomes "a+b%26c", and that encoded form is what the request carries. UTF-8 is a charset
     * every Java platform must support, so the raw-text fallback is reached only if encode throws.
     */
    private String urlEncode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns null when the toolbar is not bound yet or has no menu.
     */
    private MenuItem getToolbarMenuItem(int index) {
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                return menu.getItem(index);
            }
        }
        return null;
    }

    /**
     * Hides the soft keyboard that focusInput opened, using the input's application window token.
     */
    private void hideKeyboard() {
        Context context = feedbackInput.getContext();
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(feedbackInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void sendFeedback(String input) {
        // Index 0 is the send item inflated from menu_feedback in setupToolbar. The input is
        // disabled only together with the button, so if that item is missing, neither is locked
        // during the send.
        MenuItem feedbackButton = getToolbarMenuItem(0);
        if (feedbackButton != null) {
            feedbackButton.setEnabled(false);
            feedbackInput.setEnabled(false);
        }

        // The request takes a snapshot of the profile and device values at this moment. Its
        // feedback field holds the URL-encoded text, not the raw input.
        FeedbackRequest fb = new FeedbackRequest(getContext(), urlEncode(input));
        showProgress();
        hideKeyboard();

        // Each send replaces pendingCall, so onDestroyView cancels only the most recent request.
        // The address is the vendor's, unless the FEEDBACK_URL setting names another.
        String url = App.getInstance().prefs.getString("FEEDBACK_URL", "https://upload.example/feedback");
        pendingCall = ApiServices.getUploadService().sendPayload(url, fb.toParams());
        // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
        // views directly.
        pendingCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Progress and controls are restored before the status code is looked at, whatever
                // that code turns out to be.
                hideProgress();
                if (feedbackButton != null) {
                    feedbackButton.setEnabled(true);
                    feedbackInput.setEnabled(true);
                }
                // Only 200 from response.code() counts as success. Any other value keeps the dialog
                // open so the user can send again.
                if (response.code() == 200) {
                    showToast(getContext(), R.string.thank_for_feedback);
                    dismissDialog();
                } else {
                    showToast(getContext(), R.string.failed_to_send_feedback);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Also reached when onDestroyView cancels the call, because Retrofit reports a
                // cancellation through onFailure. By then getContext() may be null, and showToast
                // then shows nothing.
                if (feedbackButton != null) {
                    feedbackButton.setEnabled(true);
                    feedbackInput.setEnabled(true);
                }
                hideProgress();
                showToast(getContext(), R.string.failed_to_send_feedback);
            }
        });
    }

    /**
     * Does nothing while detached. The click listener is attached after inflateMenu, because
     * getToolbarMenuItem(0) can only find an item once the menu has been inflated.
     */
    private void setupToolbar() {
        Context context = getContext();
        if (context != null) {
            toolbar.setTitle(getString(R.string.feedback));
            toolbar.inflateMenu(R.menu.menu_feedback);
            getToolbarMenuItem(0).setOnMenuItemClickListener(this::onMenuItemClick);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);

        }
    }

    private void setupViews() {
        setupToolbar();
        headerText.setTypeface(null, Typeface.BOLD);
        focusInput();
    }

    /**
     * Asks for the keyboard to be visible when the dialog window appears; the window step is
     * skipped if the dialog or its window is not available yet.
     */
    private void focusInput() {
        feedbackInput.requestFocus();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    /**
     * A null context, as after detach, skips the toast without error.
     */
    private void showToast(Context context, int textId) {
        if (context != null) {
            Toast.makeText(context, "" + context.getString(textId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets progress to 0 before showing the bar. hideProgress sets it to 100 and removes the bar
     * from layout with GONE.
     */
    private void showProgress() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.dialog_fragment_feedback, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels a request still in flight when the view goes away. Retrofit then runs onFailure
        // instead of onResponse, so a late success cannot dismiss a dialog whose views are gone.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Only the send item gets this listener, so every call here is a send attempt.
     */
    private boolean onMenuItemClick(MenuItem item) {
        return validateAndSubmit();
    }

    private void onNavigationClick(View view) {
        closeDialog();
    }
}
