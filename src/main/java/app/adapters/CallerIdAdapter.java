/*
 * Backs a RecyclerView list of caller ID choices kept in one ArrayList. The list is ordered as the
 * profile's own entry at index 0, an optional anonymous entry at index 1, and then any further
 * numbers appended at the end. The chosen number starts from the CALLER_ID_NUMBER preference and
 * is held in selectedNumber. Each row compares its own number with it to set its selection
 * indicator. Tapping a row stores that row's number, reports it to the CallerIdClickListener and
 * rebinds every row.
 */
package app.adapters;

import app.groupicon.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import app.settings.CallerIdEntry;

import app.ui.binding.CallerIdItemBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CallerIdAdapter extends RecyclerView.Adapter<CallerIdAdapter.CallerIdViewHolder> {

    private final Context context;
    private final List<CallerIdEntry> items;
    private final CallerIdClickListener clickListener;
    private final SharedPreferences prefs;
    private final String profileName;
    private final String profileExtension;
    /**
     * Number whose rows are drawn as selected. It is read from prefs once in the constructor, then
     * changed only in memory; this class does not write it back to prefs.
     */
    private String selectedNumber;

    public interface CallerIdClickListener {
        void onCallerIdSelected(String callerId);
    }

    public CallerIdAdapter(CallerIdClickListener clickListener, Context context, SharedPreferences prefs, String profileName, String profileExtension) {
        this.clickListener = clickListener;
        this.context = context;
        this.prefs = prefs;
        this.profileName = profileName;
        this.profileExtension = profileExtension;
        items = new ArrayList<>();
        // An empty default means no row matches until a selection is made, unless an entry's own
        // number is empty.
        selectedNumber = this.prefs.getString("CALLER_ID_NUMBER", "");
    }

    /**
     * The title is profileName, a space, the localized default word in parentheses, and a trailing
     * space; profile "Main" gives "Main (default) ". The entry goes in at index 0 and shifts every
     * existing row down, so calling this twice adds two default rows.
     */
    public void insertDefault() {
        String title = profileName + " " + "(" + context.getString(R.string.default_lowercase) + ") ";
        CallerIdEntry entry = new CallerIdEntry(profileExtension, title);
        items.add(0, entry);
        notifyItemInserted(0);
    }

    public void insertAnonymous() {
        Logger.debug("CallerIdAdapter", "insertAnonymous");
        String anonymous = context.getString(R.string.anonymous);

        boolean contains = false;
        // Only index 1 is checked, which is where insertAnonymous puts the entry. A list of size 0
        // or 1 counts as not containing it.
        if (items.size() > 1) {
            if (Objects.equals(items.get(1).phoneNumber, anonymous)){
                //        >Default ("1000")<
                //        >Anonymous<
                //        >Other ("10003")<
                contains = true;
            }
        }
        if (!contains) {
            //add anonymous item to items
            CallerIdEntry entry = new CallerIdEntry( anonymous, context.getString(R.string.block_caller_ID));
            // Index 1 keeps the anonymous entry right after the default entry. On an empty list
            // this add throws IndexOutOfBoundsException, so insertDefault has to run first.
            items.add(1, entry);
            notifyItemInserted(1);
        }
    }

    public void removeAnonymous() {
        Logger.debug("CallerIdAdapter", "removeAnonymous");
        // Removes only when index 1 holds the anonymous number, so calling this when no anonymous
        // entry was inserted changes nothing.
        if (items.size() > 1) {
            String anonymous = context.getString(R.string.anonymous);
            if (Objects.equals(items.get(1).phoneNumber, anonymous)) {
                items.remove(1);
                notifyItemRemoved(1);
            }
        }
    }

    /**
     * New entries go after the existing ones. start is read before addAll so the notified range
     * covers exactly the new rows: 2 existing plus 3 new notifies positions 2 to 4, and an empty
     * list notifies a range of length zero.
     */
    public void insertOtherNumbers(List<? extends CallerIdEntry> otherNumbers) {
        Logger.debug("CallerIdAdapter", "insertOtherNumbers");
        int start = items.size();
        items.addAll(otherNumbers);
        notifyItemRangeInserted(start, otherNumbers.size());
    }

    @Override
    public CallerIdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CallerIdItemBinding binding = CallerIdItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CallerIdViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CallerIdViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final CallerIdClickListener getClickListener() {
        return clickListener;
    }

    public final String getSelectedNumber() {
        return selectedNumber;
    }

    public final void setSelectedNumber(String selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public final class CallerIdViewHolder extends RecyclerView.ViewHolder {
        private final CallerIdItemBinding binding;

        public CallerIdViewHolder(CallerIdItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final CallerIdEntry item) {
            binding.labelText.setText(item.label);
            binding.numberText.setText(item.phoneNumber);
            // Objects.equals treats two nulls as equal, so a null number matches a null selection.
            binding.selectionIndicator.setSelected(Objects.equals(item.phoneNumber, getSelectedNumber()));

            itemView.setOnClickListener(v -> {
                setSelectedNumber(item.phoneNumber);
                getClickListener().onCallerIdSelected(item.phoneNumber);
                // The old selected row's position isn't tracked, so every row is rebound to clear
                // its indicator and set the new one.
                notifyDataSetChanged();
            });
        }
    }
}
