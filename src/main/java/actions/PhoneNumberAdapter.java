package actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import java.util.List;

import app.settings.CallerIdEntry;

/**
 * The numbers of a contact on its details screen: label and number per row, with a call button.
 * A tap on the row acts on the number, a long tap offers the call options, a long tap on the
 * number copies it and the call button dials it directly.
 */
public final class PhoneNumberAdapter extends RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder> {

    public interface PhoneNumberListener {
        void onNumberClick(String number);

        boolean onNumberLongClick(String label, String number);

        void onNumberCallClick(String label, String number);

        boolean onNumberCopy(String number);
    }

    private final PhoneNumberListener listener;
    private final List<CallerIdEntry> numbers;

    public PhoneNumberAdapter(PhoneNumberListener listener, List<CallerIdEntry> numbers) {
        this.listener = listener;
        this.numbers = numbers;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public PhoneNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_phone_number, parent, false);
        return new PhoneNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneNumberViewHolder holder, int position) {
        holder.bind(numbers.get(position));
    }

    public final class PhoneNumberViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;
        private final TextView numberView;
        private final View callButton;
        /** Replaced on each bind; the click handlers read it when clicked. */
        private CallerIdEntry entry;

        PhoneNumberViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.phoneNumberLabel);
            numberView = itemView.findViewById(R.id.phoneNumberNumber);
            callButton = itemView.findViewById(R.id.phoneNumberCall);

            itemView.setOnClickListener(v -> listener.onNumberClick(entry.phoneNumber));
            itemView.setOnLongClickListener(v -> listener.onNumberLongClick(entry.label, entry.phoneNumber));
            numberView.setOnClickListener(v -> listener.onNumberClick(entry.phoneNumber));
            numberView.setOnLongClickListener(v -> listener.onNumberCopy(entry.phoneNumber));
            callButton.setOnClickListener(v -> listener.onNumberCallClick(entry.label, entry.phoneNumber));
        }

        void bind(CallerIdEntry entry) {
            this.entry = entry;
            labelView.setText(entry.label);
            numberView.setText(entry.phoneNumber);
        }
    }
}
