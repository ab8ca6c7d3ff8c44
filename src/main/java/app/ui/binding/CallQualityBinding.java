package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds call_quality.
 */
public final class CallQualityBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView mosValueText;

    @NonNull
    public final TextView mosScoreText;

    @NonNull
    public final TextView packetLossText;

    @NonNull
    public final TextView jitterText;

    @NonNull
    public final TextView roundTripTimeText;

    private CallQualityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView mosValueText, @NonNull TextView mosScoreText, @NonNull TextView packetLossText, @NonNull TextView jitterText, @NonNull TextView roundTripTimeText) {
        this.rootView = rootView;
        this.mosValueText = mosValueText;
        this.mosScoreText = mosScoreText;
        this.packetLossText = packetLossText;
        this.jitterText = jitterText;
        this.roundTripTimeText = roundTripTimeText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CallQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.call_quality, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CallQualityBinding bind(@NonNull View rootView) {
        TextView mosValueText = require(rootView, R.id.mosValueText);
        TextView mosScoreText = require(rootView, R.id.mosScoreText);
        TextView packetLossText = require(rootView, R.id.packetLossText);
        TextView jitterText = require(rootView, R.id.jitterText);
        TextView roundTripTimeText = require(rootView, R.id.roundTripTimeText);
        return new CallQualityBinding((ConstraintLayout) rootView, mosValueText, mosScoreText, packetLossText, jitterText, roundTripTimeText);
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
