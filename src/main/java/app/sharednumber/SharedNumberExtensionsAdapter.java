package app.sharednumber;

import app.ui.binding.SharedNumberExtensionItemBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link RecyclerView.Adapter} listing the extensions assigned to a shared number.
 */
public final class SharedNumberExtensionsAdapter extends RecyclerView.Adapter<SharedNumberExtensionsAdapter.ExtensionViewHolder> {

    private final List<SharedNumberExtensionViewModel> items;
    public SharedNumberExtensionsAdapter(List<SharedNumberExtensionViewModel> sharedNumberExtensions) {
        super();
        Intrinsics.checkNotNullParameter(sharedNumberExtensions,"sharedNumberExtensions");
        // The list is kept by reference, so item count and binding follow whatever that list
        // holds.
        this.items = sharedNumberExtensions;
    }
    @Override() // androidx.recyclerview.widget.RecyclerView.Adapter
    public ExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent,"parent");
        SharedNumberExtensionItemBinding sharedNumberExtensionItemBinding = SharedNumberExtensionItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        Intrinsics.checkNotNullExpressionValue(sharedNumberExtensionItemBinding,"inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ExtensionViewHolder(sharedNumberExtensionItemBinding);
    }
    @Override() // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ExtensionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder,"holder");
        // position must be below items.size(), which getItemCount reports.
        holder.bind((SharedNumberExtensionViewModel)items.get(position));
    }

    @Override() // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return items.size();
    }
    public final class ExtensionViewHolder extends RecyclerView.ViewHolder {
        private final SharedNumberExtensionItemBinding binding;
        public ExtensionViewHolder(SharedNumberExtensionItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding,"binding");
            this.binding = binding;
        }
        public final void bind(SharedNumberExtensionViewModel sharedNumberExtensionViewModel) {
            Intrinsics.checkNotNullParameter(sharedNumberExtensionViewModel,"sharedNumberExtensionViewModel");
            TextView textView = binding.nameText;
            textView.setText((CharSequence)sharedNumberExtensionViewModel.getName());
            TextView textView2 = binding.extensionText;
            textView2.setText((CharSequence)sharedNumberExtensionViewModel.getExtension());
            // Holders are reused across rows, so the icon is reset first. Otherwise an earlier
            // row's letter or avatar could remain.
            binding.contactIcon.reset();
            binding.contactIcon.setLetter(String.valueOf(kotlin.text.StringsKt.first(sharedNumberExtensionViewModel.getName())));
            binding.contactIcon.setAvatarUrl(sharedNumberExtensionViewModel.getAvatar());
        }
    }
}
