/*
 * Shows a list of email strings in a RecyclerView and reports taps and long presses on a row to an
 * EmailListener, together with that row's email. Each view holder installs its click listeners
 * once, when it is created. After that, bind only updates the text and the stored email, so a
 * recycled holder reports the address it currently shows. The list is used as passed in, and
 * changes to it appear only after the adapter is notified.
 */
package call.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EmailItemBinding;

import java.util.List;

public final class EmailListAdapter extends RecyclerView.Adapter<EmailListAdapter.EmailViewHolder> {
    private final EmailListener listener;
    private final List<String> emails;

    public interface EmailListener {
        void onEmailClick(String email);

        boolean onEmailLongClick(String email);
    }

    public EmailListAdapter(EmailListener listener, List<String> emails) {
        this.listener = listener;
        this.emails = emails;
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }

    @Override
    public void onBindViewHolder(EmailViewHolder holder, int position) {
        holder.bind(emails.get(position));
    }

    @Override
    public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EmailItemBinding binding = EmailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EmailViewHolder(binding);
    }

    public final EmailListener getListener() {
        return listener;
    }

    public final class EmailViewHolder extends RecyclerView.ViewHolder {
        private final EmailItemBinding binding;
        /**
         * Replaced on every bind; the click handlers read this field at tap time, not at
         * construction.
         */
        private String email = "";

        public EmailViewHolder(EmailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            EmailViewHolder holder = this;
            binding.getRoot().setOnClickListener(view -> onItemClick(EmailListAdapter.this, holder, view));

            // The result of onEmailLongClick goes back to the view: true consumes the press, and
            // false lets it fall through.
            binding.getRoot().setOnLongClickListener(view -> onItemLongClick(EmailListAdapter.this, holder, view));
        }

        private static final boolean onItemLongClick(EmailListAdapter adapter, EmailViewHolder holder, View view) {
            return adapter.getListener().onEmailLongClick(holder.email);
        }

        private static final void onItemClick(EmailListAdapter adapter, EmailViewHolder holder, View view) {
            EmailListener listener = adapter.getListener();
            listener.onEmailClick(holder.email);
        }

        public final void bind(String email) {
            this.email = email;
            // The icon is hidden on every bind, so a recycled row never shows one.
            this.binding.iconView.setVisibility(View.GONE);
            this.binding.emailTextView.setText(email);
        }
    }
}
