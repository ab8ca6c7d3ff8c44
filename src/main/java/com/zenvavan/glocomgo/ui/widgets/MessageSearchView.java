package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.zenvavan.communicatorgo6play.R;

/**
 * Search field of a conversation's toolbar (a menu item's action view): the query, the position
 * among the results ("2/5") and previous/next arrows. A query is searched when typing pauses or
 * on the keyboard's search key; the arrows walk through the results of the last search.
 */
public class MessageSearchView extends LinearLayout {

    private static final long SEARCH_DELAY_MS = 400;

    /** Searches and the end of searching. */
    public interface Callback {
        void onSearch(String queryText);

        void onSearchClosed();
    }

    /** A result picked with the arrows, by its index among the results. */
    public interface OnResultSelectedListener {
        void onResultSelected(int position);
    }

    /** Moves to the next or previous result. */
    public interface Listener {
        void next();

        void previous();
    }

    private final EditText queryInput;
    private final TextView counterText;
    private final TextView previousButton;
    private final TextView nextButton;
    private Lifecycle lifecycle;
    private Callback callback;
    private Lifecycle resultsLifecycle;
    private OnResultSelectedListener resultListener;
    private int resultCount;
    private int selected;
    private final Runnable search = this::search;

    public MessageSearchView(Context context) {
        this(context, null);
    }

    public MessageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        queryInput = new EditText(context);
        queryInput.setSingleLine(true);
        queryInput.setHint(R.string.search_messages_hint);
        queryInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(queryInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        counterText = new TextView(context);
        addView(counterText);
        previousButton = new TextView(context);
        previousButton.setText("\u2191");
        previousButton.setContentDescription(context.getString(R.string.search_previous_result));
        addView(previousButton);
        nextButton = new TextView(context);
        nextButton.setText("\u2193");
        nextButton.setContentDescription(context.getString(R.string.search_next_result));
        addView(nextButton);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        previousButton.setPadding(pad, pad, pad, pad);
        nextButton.setPadding(pad, pad, pad, pad);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeCallbacks(search);
                postDelayed(search, SEARCH_DELAY_MS);
            }
        });
        queryInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            removeCallbacks(search);
            search();
            return true;
        });
        previousButton.setOnClickListener(v -> select(selected - 1));
        nextButton.setOnClickListener(v -> select(selected + 1));
        showResults();
    }

    public void setup(Lifecycle lifecycle, Callback callback) {
        this.lifecycle = lifecycle;
        this.callback = callback;
    }

    /** Shows a new search's results; the first one is selected. */
    public void setResults(int count, Lifecycle lifecycle, OnResultSelectedListener listener) {
        this.resultCount = count;
        this.resultsLifecycle = lifecycle;
        this.resultListener = listener;
        this.selected = 0;
        showResults();
    }

    /** Drops a search that is still waiting for typing to pause. */
    public void pause() {
        removeCallbacks(search);
    }

    private void search() {
        String query = queryInput.getText().toString().trim();
        if (callback == null || query.isEmpty() || !isActive(lifecycle)) {
            return;
        }
        callback.onSearch(query);
    }

    private void select(int position) {
        if (position < 0 || position >= resultCount) {
            return;
        }
        selected = position;
        showResults();
        if (resultListener != null && isActive(resultsLifecycle)) {
            resultListener.onResultSelected(position);
        }
    }

    private void showResults() {
        counterText.setText(resultCount == 0 ? "0/0" : (selected + 1) + "/" + resultCount);
        previousButton.setEnabled(selected > 0);
        nextButton.setEnabled(selected < resultCount - 1);
    }

    private static boolean isActive(Lifecycle lifecycle) {
        return lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(search);
        // The action view leaves the window when its menu item collapses: the search is over.
        queryInput.setText("");
        resultCount = 0;
        selected = 0;
        showResults();
        if (callback != null) {
            callback.onSearchClosed();
        }
        super.onDetachedFromWindow();
    }
}
