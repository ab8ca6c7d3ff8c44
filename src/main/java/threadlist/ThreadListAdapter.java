package threadlist;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.groupicon.Logger;
import app.ui.binding.ThreadItemBinding;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * Paged thread list. adapterType, fixed per adapter, chooses between the group layout (ALL) and
 * the session layout (SESSION).
 */
public final class ThreadListAdapter extends PagedListAdapter<ThreadListModel, ThreadListAdapter.ThreadViewHolder> {
    private final ThreadClickListener listener;
    private final ThreadListType adapterType;

    public static final ThreadListAdapter.Companion Companion;

    private static final DiffUtil.ItemCallback<ThreadListModel> DIFF_CALLBACK;

    public ThreadListAdapter(ThreadClickListener listener, ThreadListType adapterType) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(adapterType, "adapterType");
        this.listener = listener;
        this.adapterType = adapterType;
    }

    @Override
    public void onBindViewHolder(ThreadViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem can return null for a paging placeholder, and bind returns early in that case.
        ThreadListModel model = getItem(position);
        holder.bind(model);
    }

    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ThreadItemBinding binding = ThreadItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
        return new ThreadViewHolder(binding);
    }

    public final ThreadListType getAdapterType() {
        return adapterType;
    }

    public final ThreadClickListener getListener() {
        return listener;
    }

    public interface ThreadClickListener {
        void onThreadClick(ThreadListModel threadModel);
    }

    public final class ThreadViewHolder extends RecyclerView.ViewHolder {
        private final ThreadItemBinding binding;
        private ThreadListModel threadModel;

        public ThreadViewHolder(ThreadItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // The listener is set once per holder and reads threadModel at click time, so it
            // reports the latest bound row. It passes null if the holder was never bound.
            binding.getRoot().setOnClickListener((click) -> {
                handleClick(ThreadListAdapter.this, this, click);
            });
        }

        private static final void handleClick(ThreadListAdapter adapter, ThreadViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            adapter.getListener().onThreadClick(holder.threadModel);
        }

        public final void bind(ThreadListModel threadModel) {
            Logger.debug("ThreadListAdapter", "threadModel: " + threadModel);
            if (threadModel == null) {
                return;
            } else {
                this.threadModel = threadModel;
            }
            // Reset the group icon first
            binding.getGroupIcon().clear();

            // Handle Group vs Session layout
            if (getAdapterType() == ThreadListType.ALL) {
                // Show group layout
                binding.getSessionContainer().setVisibility(View.GONE);
                // Every view's visibility is set in both branches because holders are recycled
                // between rows.
                binding.getGroupContainer().setVisibility(View.VISIBLE);
                binding.getGroupIcon().setVisibility(View.VISIBLE);
                binding.getSessionIcon().setVisibility(View.GONE);

                FileUploadResponse icon = threadModel.getGroupIcon();
                if (icon != null) {
                    binding.getGroupIcon().loadImage(icon.getId(), icon.getName());
                } else {
                    binding.getGroupIcon().setGroupImage(threadModel.getGroupAvatar());
                }

                binding.getGroupNameText().setText(threadModel.getGroupNameTitle());

                binding.getThreadNameText().setText(threadModel.getThreadNameTitle());
                binding.getLastMessageText().setText(threadModel.getLastMessageContent());
            } else {
                // Show only session layout
                binding.getGroupContainer().setVisibility(View.GONE);
                binding.getSessionContainer().setVisibility(View.VISIBLE);
                binding.getSessionIcon().setVisibility(View.VISIBLE);
                binding.getGroupIcon().setVisibility(View.GONE);

                // Wrapping lets setTint work through DrawableCompat on all supported API levels. A
                // missing resource fails the null check below.
                Drawable unwrappedDrawable = AppCompatResources.getDrawable(binding.getSessionIcon().getContext(), R.drawable.ic_thread_list_background);
                Intrinsics.checkNotNull(unwrappedDrawable);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                Intrinsics.checkNotNullExpressionValue(wrappedDrawable, "wrap(unwrappedDrawable!!)");
                DrawableCompat.setTint(wrappedDrawable, threadModel.getThreadColor());
                binding.getSessionIcon().setImageResource(R.drawable.ic_thread_list);
                binding.getSessionIcon().setBackground(wrappedDrawable);
                binding.getSessionNameText().setText(threadModel.getThreadNameTitle());
                binding.getSessionLastMessageText().setText(threadModel.getLastMessageContent());
            }

            // Handle muted icon visibility
            binding.getMutedIcon().setVisibility(threadModel.isMuted() ? View.VISIBLE : View.GONE);

            // Handle unread count visibility
            if (threadModel.getUnreadCountContent().length() == 0) {
                // An empty string hides the badge. Both cases set visibility so a recycled holder
                // drops the previous row's state.
                binding.getUnreadCountText().setVisibility(View.GONE);
            } else {
                binding.getUnreadCountText().setVisibility(View.VISIBLE);
                binding.getUnreadCountText().setText(threadModel.getUnreadCountContent());
            }

            // Handle timestamp visibility
            if (threadModel.getTimestampContent().length() == 0) {
                binding.getTimestampText().setVisibility(View.GONE);
            } else {
                binding.getTimestampText().setVisibility(View.VISIBLE);
                binding.getTimestampText().setText(threadModel.getTimestampContent());
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

    }

    public static enum ThreadListType {
        ALL,
        SESSION
    }

    static {
        // The static block runs at class initialization, before any constructor can pass
        // DIFF_CALLBACK to super.
        Companion = new ThreadListAdapter.Companion();
        DIFF_CALLBACK = new DiffUtil.ItemCallback<ThreadListModel>() {
            @Override
            public boolean areItemsTheSame(ThreadListModel oldItem, ThreadListModel newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Rows are the same item when thread ids are equal. areEqual is null-safe.
                return Intrinsics.areEqual(oldItem.getThreadId(), newItem.getThreadId());
            }

            @Override
            public boolean areContentsTheSame(ThreadListModel oldItem, ThreadListModel newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Compares every field that bind displays. A field shown in bind but left out here
                // won't trigger a rebind when only it changes.
                return Intrinsics.areEqual(oldItem.getGroupNameTitle(), newItem.getGroupNameTitle()) && Intrinsics.areEqual(oldItem.getThreadNameTitle(), newItem.getThreadNameTitle()) && Intrinsics.areEqual(oldItem.getLastMessageContent(), newItem.getLastMessageContent()) && Intrinsics.areEqual(oldItem.getChatId(), newItem.getChatId()) && oldItem.getThreadColor() == newItem.getThreadColor() && Intrinsics.areEqual(oldItem.getUnreadCountContent(), newItem.getUnreadCountContent()) && oldItem.isMuted() == newItem.isMuted() && Intrinsics.areEqual(oldItem.getTimestampContent(), newItem.getTimestampContent());
            }
        };
    }
}
