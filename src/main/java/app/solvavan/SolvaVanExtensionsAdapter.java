package app.solvavan;

import app.ui.binding.SolvaVanExtensionItemBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link RecyclerView.Adapter} listing the extensions assigned to a shared number.
 */
public final class SolvaVanExtensionsAdapter extends RecyclerView.Adapter<SolvaVanExtensionsAdapter.ExtensionViewHolder> {

    private final List<SolvaVanExtensionViewModel> items;
    public SolvaVanExtensionsAdapter(List<SolvaVanExtensionViewModel> solvaVanExtensions) {
        super();
        Intrinsics.checkNotNullParameter(solvaVanExtensions,"solvaVanExtensions");
        // The list is kept by reference, so item count and binding follow whatever that list
        // holds.
        this.items = solvaVanExtensions;
    }
    @Override() // androidx.recyclerview.widget.RecyclerView.Adapter
    public ExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent,"parent");
        SolvaVanExtensionItemBinding solvaVanExtensionItemBinding = SolvaVanExtensionItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        Intrinsics.checkNotNullExpressionValue(solvaVanExtensionItemBinding,"inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ExtensionViewHolder(solvaVanExtensionItemBinding);
    }
    @Override() // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ExtensionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder,"holder");
        // position must be below items.size(), which getItemCount reports.
        holder.bind((SolvaVanExtensionViewModel)items.get(position));
    }

    @Override() // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return items.size();
    }
    public final class ExtensionViewHolder extends RecyclerView.ViewHolder {
        private final SolvaVanExtensionItemBinding binding;
        public ExtensionViewHolder(SolvaVanExtensionItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding,"binding");
            this.binding = binding;
        }
        public final void bind(SolvaVanExtensionViewModel solvaVanExtensionViewModel) {
            Intrinsics.checkNotNullParameter(solvaVanExtensionViewModel,"solvaVanExtensionViewModel");
            TextView textView = binding.nameText;
            textView.setText((CharSequence)solvaVanExtensionViewModel.getName());
            TextView textView2 = binding.extensionText;
            textView2.setText((CharSequence)solvaVanExtensionViewModel.getExtension());
            // Holders are reused across rows, so the icon is reset first. Otherwise an earlier
            // row's letter or avatar could remain.
            binding.contactIcon.reset();
            binding.contactIcon.setLetter(String.valueOf(kotlin.text.StringsKt.first(solvaVanExtensionViewModel.getName())));
            binding.contactIcon.setAvatarUrl(solvaVanExtensionViewModel.getAvatar());
        }
    }
}
