/*
 * Shows a dialog with a toolbar, a text field, a progress bar and a subtitle, where the user types
 * feedback and taps the first toolbar menu item to send it. Sending first checks network state and
 * the trimmed length, then URL-encodes the raw text, wraps it in Feedback, and posts its JSON
 * through Api as an asynchronous Retrofit call. That call is kept in feedbackRequest so
 * onDestroyView can cancel it. While it runs, the send item and text field are disabled and the
 * progress bar is shown. A 200 response thanks the user and dismisses the dialog; any other
 * response or a failure shows an error toast.
 */
package com.zenvavan.glocomgo.ui.chat.feedbackform;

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

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.api.Api;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackDialogFragment extends DialogFragment {

    private static final String TAG = FeedbackDialogFragment.class.getSimpleName();
    /**
     * The bounds are inclusive and apply to trimmed text. For example, "  hi there  " trims to 8
     * characters and is rejected.
     */
    private static final int MINIMAL_FEEDBACK_LENGTH = 10;
    private static final int MAXIMUM_FEEDBACK_LENGTH = 10_000;

    /**
     * Holds the most recently enqueued call; null until the first send.
     */
    Call<JsonElement> feedbackRequest = null;

    private Toolbar toolbar;
    private EditText editText;
    private ProgressBar progressBar;
    private TextView subtitleTextView;

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
        return inflater.inflate(R.layout.dialog_fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews must run first because setViews uses the fields it fills.
        findViews(view);
        setViews();
    }

    @Override
    public void onDestroyView() {
        if (feedbackRequest != null) {
            feedbackRequest.cancel();
        }

        super.onDestroyView();
    }

    private void findViews(View view) {
        toolbar = view.findViewById(R.id.dialog_fragment_feedback_toolbar);
        editText = view.findViewById(R.id.dialog_fragment_feedback_edittext);
        progressBar = view.findViewById(R.id.dialog_fragment_feedback_progressbar);
        subtitleTextView = view.findViewById(R.id.dialog_fragment_feedback_textview);
    }

    private void setViews() {
        initToolbar();
        subtitleTextView.setTypeface(null, Typeface.BOLD);
        showKeyboard();
    }

    private void initToolbar() {
        // getString needs an attached fragment, so the toolbar is set up only when a context
        // exists.
        if (getContext() != null) {
            toolbar.setTitle(getString(R.string.feedback));
            toolbar.inflateMenu(R.menu.menu_feedback);
            // The send action is taken to be the first item of the inflated menu_feedback.
            final MenuItem menuItem = retrieveMenuItem(0);
            menuItem.setOnMenuItemClickListener(item -> onSendMenuItemClick());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
    }

    private boolean onSendMenuItemClick() {
        String enteredText = editText.getText().toString();
        Context context = getContext();
        // Network is checked first, so an offline user gets the toast even when the text is empty.
        if (!App.getInstance().isNetworkConnected()) {
            showToastMessage(getContext(), R.string.check_network_connection);
        } else if (enteredText.trim().isEmpty()) {
            if (context != null) {
                editText.setError(context.getString(R.string.please_enter_feedback));
            }
        } else if (enteredText.trim().length() < MINIMAL_FEEDBACK_LENGTH) {
            if (context != null) {
                editText.setError(context.getString(R.string.feedback_minimal_length, MINIMAL_FEEDBACK_LENGTH));
            }
        } else if (enteredText.trim().length() > MAXIMUM_FEEDBACK_LENGTH) {
            if (context != null) {
                editText.setError(context.getString(R.string.feedback_maximum_length, MAXIMUM_FEEDBACK_LENGTH));
            }
        } else {
            sendFeedbackForm(enteredText);
        }

        // Returns true in every branch, consuming the click.
        return true;
    }

    /**
     * URLEncoder turns spaces into '+'; for example, "good app" becomes "good+app". If UTF-8 is
     * reported unsupported, the raw text is sent instead.
     */
    private String getEncodedFeedbackText(String feedbackText) {
        try {
            return URLEncoder.encode(feedbackText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return feedbackText;
        }
    }

    private void sendFeedbackForm(String feedbackText) {
        final MenuItem menuItem = retrieveMenuItem(0);
        // The field is disabled only together with the send item, and the callbacks re-enable them
        // under the same check.
        if (menuItem != null) {
            menuItem.setEnabled(false);
            editText.setEnabled(false);
        }

        // The text is encoded before it goes into Feedback, so the JSON carries the encoded form.
        final Feedback feedback = new Feedback(getContext(), getEncodedFeedbackText(feedbackText));
        startProgress();
        hideKeyboard();

        // enqueue runs the request asynchronously, and on Android Retrofit delivers these
        // callbacks on the main thread, which is why they can touch views directly.
        feedbackRequest = Api.getInstance().sendFeedback("https://feedback.example/feedback", feedback.toJson());
        feedbackRequest.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                stopProgress();
                if (menuItem != null) {
                    menuItem.setEnabled(true);
                    editText.setEnabled(true);
                }
                // Only exactly 200 counts as success; other 2xx codes show the failure toast.
                if (response.code() == 200) {
                    showToastMessage(getContext(), R.string.thank_for_feedback);
                    dismissDialog();
                } else {
                    showToastMessage(getContext(), R.string.failed_to_send_feedback);
                }
            }

            // A call cancelled in onDestroyView is also reported here. getContext() may be null by
            // then, in which case showToastMessage shows nothing.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (menuItem != null) {
                    menuItem.setEnabled(true);
                    editText.setEnabled(true);
                }
                stopProgress();
                showToastMessage(getContext(), R.string.failed_to_send_feedback);
            }
        });
    }

    /**
     * Returns null when the toolbar or its menu is missing; callers check for null before use.
     */
    private MenuItem retrieveMenuItem(int index) {
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                return menu.getItem(index);
            }
        }
        return null;
    }

    private void hideKeyboard() {
        Context context = editText.getContext();
        if (context != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Focus is requested first, then the dialog window is asked to show the soft keyboard when it
     * appears.
     */
    private void showKeyboard() {
        editText.requestFocus();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    /**
     * Resets to 0 so a second send does not start from the previous 100.
     */
    private void startProgress() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void stopProgress() {
        if (progressBar != null) {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showToastMessage(Context context, String message) {
        if (context != null) {
            // Concatenating with "" turns a null message into the text "null" rather than failing.
            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToastMessage(Context context, int resourceId) {
        if (context != null) {
            Toast.makeText(context, "" + context.getString(resourceId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the dialog the same way dismissDialog does, used for the toolbar's back arrow.
     */
    private void onBackPressed() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
