/*
 * A list of phone-number strings is shown as rows in a RecyclerView. Each row's text is set to its
 * number. Tapping a row marks the row's image as selected and hands the number to the listener
 * given to the constructor. Calling setNumbers replaces the whole list and rebinds every row.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.List;

public final class CallForwardingAdapter extends RecyclerView.Adapter<CallForwardingAdapter.NumberViewHolder> {

    @Override
    public CallForwardingAdapter.NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_forwarding_item, parent, false);
        return new CallForwardingAdapter.NumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallForwardingAdapter.NumberViewHolder holder, int position) {
        // The position always lies below getItemCount, so it is a valid index into the current
        // list.
        holder.bind(numbers.get(position));
    }

    private final CallForwardingAdapter.CallNumberListener listener;
    private List<String> numbers;

    public CallForwardingAdapter(CallForwardingAdapter.CallNumberListener onItemClick) {
        this.listener = onItemClick;
        this.numbers = new ArrayList<>();
    }

    /**
     * The given list is stored as is and nothing is diffed. notifyDataSetChanged therefore rebinds
     * every visible row, whatever changed.
     */
    public final void setNumbers(List<String> value) {
        this.numbers = value;
        notifyDataSetChanged();
    }

    public final List<String> getNumbers() {
        return numbers;
    }

    public final CallForwardingAdapter.CallNumberListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public interface CallNumberListener {
        void onNumberSelected(String phoneNumber);
    }

    public final class NumberViewHolder extends RecyclerView.ViewHolder {

        public NumberViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(String number) {
            ((TextView) itemView.findViewById(R.id.numberTextView)).setText(number);
            View itemView = this.itemView;

            // The lambda captures the number bound most recently. A recycled holder reports its
            // newest value, and the listener is looked up at click time through getListener.
            itemView.setOnClickListener(v -> {
                ((ImageView) itemView.findViewById(R.id.imageView)).setSelected(true);
                getListener().onNumberSelected(number);
            });
        }
    }
}
