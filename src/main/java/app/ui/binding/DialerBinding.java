package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds dialer.
 */
public final class DialerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText dialedNumberTextView;

    @NonNull
    public final View backspaceButton;

    @NonNull
    public final View clearButton;

    @NonNull
    public final View optionsButton;

    @NonNull
    public final View keyOne;

    @NonNull
    public final View keyZero;

    @NonNull
    public final FrameLayout deleteLayout;

    @NonNull
    public final View keyTwo;

    @NonNull
    public final View keyThree;

    @NonNull
    public final View keyFour;

    @NonNull
    public final View keyFive;

    @NonNull
    public final View keySix;

    @NonNull
    public final View keySeven;

    @NonNull
    public final View keyEight;

    @NonNull
    public final View keyNine;

    @NonNull
    public final View keyStar;

    @NonNull
    public final View keyPound;

    private DialerBinding(@NonNull LinearLayout rootView, @NonNull EditText dialedNumberTextView, @NonNull View backspaceButton, @NonNull View clearButton, @NonNull View optionsButton, @NonNull View keyOne, @NonNull View keyZero, @NonNull FrameLayout deleteLayout, @NonNull View keyTwo, @NonNull View keyThree, @NonNull View keyFour, @NonNull View keyFive, @NonNull View keySix, @NonNull View keySeven, @NonNull View keyEight, @NonNull View keyNine, @NonNull View keyStar, @NonNull View keyPound) {
        this.rootView = rootView;
        this.dialedNumberTextView = dialedNumberTextView;
        this.backspaceButton = backspaceButton;
        this.clearButton = clearButton;
        this.optionsButton = optionsButton;
        this.keyOne = keyOne;
        this.keyZero = keyZero;
        this.deleteLayout = deleteLayout;
        this.keyTwo = keyTwo;
        this.keyThree = keyThree;
        this.keyFour = keyFour;
        this.keyFive = keyFive;
        this.keySix = keySix;
        this.keySeven = keySeven;
        this.keyEight = keyEight;
        this.keyNine = keyNine;
        this.keyStar = keyStar;
        this.keyPound = keyPound;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialerBinding bind(@NonNull View rootView) {
        EditText dialedNumberTextView = require(rootView, R.id.dialedNumberTextView);
        View backspaceButton = require(rootView, R.id.backspaceButton);
        View clearButton = require(rootView, R.id.clearButton);
        View optionsButton = require(rootView, R.id.optionsButton);
        View keyOne = require(rootView, R.id.keyOne);
        View keyZero = require(rootView, R.id.keyZero);
        FrameLayout deleteLayout = require(rootView, R.id.deleteLayout);
        View keyTwo = require(rootView, R.id.keyTwo);
        View keyThree = require(rootView, R.id.keyThree);
        View keyFour = require(rootView, R.id.keyFour);
        View keyFive = require(rootView, R.id.keyFive);
        View keySix = require(rootView, R.id.keySix);
        View keySeven = require(rootView, R.id.keySeven);
        View keyEight = require(rootView, R.id.keyEight);
        View keyNine = require(rootView, R.id.keyNine);
        View keyStar = require(rootView, R.id.keyStar);
        View keyPound = require(rootView, R.id.keyPound);
        return new DialerBinding((LinearLayout) rootView, dialedNumberTextView, backspaceButton, clearButton, optionsButton, keyOne, keyZero, deleteLayout, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven, keyEight, keyNine, keyStar, keyPound);
    }

    /** The view with the id; a layout without it is a fault of the layout. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
