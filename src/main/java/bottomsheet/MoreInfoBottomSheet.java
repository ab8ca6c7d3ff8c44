package bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenvavan.communicatorgo6play.R;

/**
 * Bottom sheet with more about a message or file: an optional title (the sender) and the text
 * (the message, or the details the caller built). Used by the chat screen and by media and files.
 */
public class MoreInfoBottomSheet extends BottomSheetDialogFragment {

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DETAILS = "ARG_DETAILS";

    public static MoreInfoBottomSheet newInstance(String title, CharSequence details) {
        MoreInfoBottomSheet sheet = new MoreInfoBottomSheet();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putCharSequence(ARG_DETAILS, details);
        sheet.setArguments(args);
        return sheet;
    }

    /** A sheet with the details only. */
    public static MoreInfoBottomSheet newInstance(CharSequence details) {
        return newInstance(null, details);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_more_info, container, false);
        Bundle args = getArguments();
        String title = args != null ? args.getString(ARG_TITLE) : null;
        CharSequence details = args != null ? args.getCharSequence(ARG_DETAILS) : null;
        TextView titleView = view.findViewById(R.id.more_info_title);
        TextView detailsView = view.findViewById(R.id.more_info_details);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        detailsView.setText(details);
        return view;
    }
}
