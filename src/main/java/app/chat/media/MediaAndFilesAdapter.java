/*
 * Shows one chat session's media and file messages as a paged list of rows, each bound by a
 * MediaViewHolder. The paging superclass diffs each new list with DIFF_CALLBACK. updateProgress
 * looks a row up by message uid and sends it a "progress" payload, which the three-argument
 * onBindViewHolder turns into either a progress update or a full rebind. Row clicks and
 * context-menu requests go to the MediaActionListener given to the constructor, together with the
 * message stored by the holder's latest bind.
 */
package app.chat.media;

import app.groupicon.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.groupicon.Logger;
import app.ui.binding.MediaItemBinding;

import app.chat.ChatMessage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;

import java.io.File;
import java.util.AbstractList;
import java.util.List;
import java.util.Objects;

/**
 * Lists one session's media and file messages. Rows come from the superclass and are read back by
 * position through getItem.
 */
public final class MediaAndFilesAdapter extends androidx.paging.PagedListAdapter<ChatMessage, MediaAndFilesAdapter.MediaViewHolder> {

    /**
     * Holds the MediaActionListener contract; the instance itself carries no state.
     */
    public static final Companion Companion = new Companion();

    /**
     * Rows count as the same item when both id and uid match. Contents count as unchanged only
     * while all six compared fields match, so a change in status, transfer status or local path
     * makes the superclass rebind that row.
     */
    private final static DiffUtil.ItemCallback<ChatMessage> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatMessage>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChatMessage oldItem, @NonNull ChatMessage newItem) {
            Logger.debug("MediaAndFilesAdapter", "areItemsTheSame");
            return Objects.equals(oldItem.id, newItem.id) && Objects.equals(oldItem.uid, newItem.uid);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChatMessage oldItem, @NonNull ChatMessage newItem) {
            Logger.debug("MediaAndFilesAdapter", "areContentTheSame");
            return Objects.equals(oldItem.sentTimestamp, newItem.sentTimestamp) &&
                    Objects.equals(oldItem.from, newItem.from) &&
                    Objects.equals(oldItem.status, newItem.status) &&
                    Objects.equals(oldItem.type, newItem.type) &&
                    Objects.equals(oldItem.fileTransferStatus, newItem.fileTransferStatus) &&
                    Objects.equals(oldItem.localFilePath, newItem.localFilePath);
        }
    };

    /**
     * Shared by every holder and read inside the holder's click lambdas at the moment of the
     * click.
     */
    private final Companion.MediaActionListener listener;

    public MediaAndFilesAdapter(Companion.MediaActionListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    /**
     * Finds the row for a message uid and notifies it with the given payload. A null or empty key,
     * a missing current list, an unknown uid or a null row are all ignored. The lookup calls
     * indexOf with a probe message whose only set field is uid, so whether a row matches depends
     * on ChatMessage.equals.
     */
    private void notifyItemByKey(Object progressObj, String key) {
        if (key == null || key.isEmpty()) return;
        ChatMessage cm = new ChatMessage();
        cm.uid = key;
        AbstractList<ChatMessage> l = this.getCurrentList();
        if (l == null) return;
        final int i = l.indexOf(cm);
        if (i != -1 && this.getItem(i) != null) {
            this.notifyItemChanged(i, progressObj);
        }
    }

    @Override
    public void onBindViewHolder(MediaAndFilesAdapter.MediaViewHolder holder, int position) {
        Logger.debug("MediaAndFilesAdapter", "onBindViewHolder");
        ChatMessage cm = getItem(position);
        holder.bind(cm);
    }

    /**
     * Handles partial updates. With no payload the row is fully rebound. Otherwise only the first
     * payload is checked. For "progress" the current transfer percent is fetched by uid. At 100
     * the row is fully rebound so the finished file, thumbnail and status appear, and any other
     * value, such as 42, only moves the status indicator's progress. Any other payload leaves the
     * row untouched.
     */
    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position, @NonNull List<Object> payloads) {
        Logger.debug("MediaAndFilesAdapter", "onBindViewHolder");
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Logger.debug("MediaAndFilesAdapter", "onBindViewHolder:");
            final ChatMessage m = getItem(position);
            // A null row passes a null uid to getProgress.
            final int progress = ChatFileTransferManager.getInstance().getProgress(m != null ? m.uid : null);
            Logger.debug("MediaAndFilesAdapter", "progress: " + progress);
            if ("progress".equals(payloads.get(0))) {
                if (progress == 100) {
                    onBindViewHolder(holder, position);
                } else {
                    holder.setProgress(progress);
                }
            }
        }
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug("MediaAndFilesAdapter", "onCreateViewHolder");
        MediaItemBinding mediaItemBinding = MediaItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MediaViewHolder(mediaItemBinding);
    }

    /**
     * Entry point for transfer progress: pass a message uid, and the row holding it receives a
     * "progress" payload.
     */
    public void updateProgress(String key) {
        notifyItemByKey("progress", key);
    }

    public Companion.MediaActionListener getListener() {
        return listener;
    }

    public static final class Companion {

        private Companion() {
        }

        public interface MediaActionListener {

            void onMediaClicked(ChatMessage chatMessage);

            void onMediaLongClicked(ChatMessage chatMessage);
        }
    }

    /**
     * Inner class so that its click handlers can reach the adapter's listener. boundMessage stays
     * null until the first non-null bind, and clicks before that are ignored.
     */
    public final class MediaViewHolder extends RecyclerView.ViewHolder {

        private final MediaItemBinding binding;
        @Nullable
        private ChatMessage boundMessage;
        private final ImageView.ScaleType defaultScaleType;

        public MediaViewHolder(MediaItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The scale type from the layout is kept so that a reused row can restore it after the
            // centered file-icon case changed it.
            this.defaultScaleType = binding.thumbnail.getScaleType();

            binding.getRoot().setOnClickListener(v -> {
                ChatMessage message = boundMessage;
                if (message != null) {
                    listener.onMediaClicked(message);
                }
            });

            // The listener runs while the context menu is being created, which Android does on a
            // long press.
            binding.getRoot().setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                ChatMessage message = boundMessage;
                if (message != null){
                    listener.onMediaLongClicked(message);
                }
            });
        }

        /**
         * Chooses among four thumbnail cases. With neither a local path nor an upload response,
         * any pending Glide load is cleared and a centered file icon is shown. Otherwise a local
         * uri comes from the file path through the "<package>.provider" FileProvider authority, or
         * else from localFileInfo. A uri plus an upload response loads the local uri, with the
         * server thumbnail as a quick preview. A uri alone loads locally. An upload response alone
         * loads the server thumbnail blurred.
         */
        private void bindThumbnail(ChatMessage chatMessage) {

            if (TextUtils.isEmpty(chatMessage.localFilePath) && chatMessage.uploadResponse == null) {
                // Clearing first stops an earlier load for a reused row from later replacing the
                // icon.
                Glide.with(binding.thumbnail.getContext()).clear(binding.thumbnail);
                binding.thumbnail.setImageResource(R.drawable.ic_red_file);
                binding.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                binding.playButton.setVisibility(View.GONE);
                binding.statusIndicator.setVisibility(View.VISIBLE);
                bindStatus(chatMessage);
                return;
            }

            binding.thumbnail.setScaleType(defaultScaleType);
            Uri uri = null;
            if (!TextUtils.isEmpty(chatMessage.localFilePath)) {
                uri = FileProvider.getUriForFile(binding.getRoot().getContext(),
                        binding.getRoot().getContext().getPackageName() + ".provider",
                        new File(chatMessage.localFilePath));
            } else if (chatMessage.localFileInfo != null && chatMessage.localFileInfo.getFileUri() != null) {
                uri = Uri.parse(chatMessage.localFileInfo.getFileUri());
            }

            // The play button shows only when a local uri and an upload response both exist.
            if (uri != null && chatMessage.uploadResponse != null) {
                binding.playButton.setVisibility(View.VISIBLE);
            } else {
                binding.playButton.setVisibility(View.GONE);
            }

            if (uri != null) {
                if (chatMessage.uploadResponse != null) {
                    binding.statusIndicator.setVisibility(View.GONE);
                    com.bumptech.glide.load.model.GlideUrl loadUrl = FileServiceClient.getInstance().createFileRequest(chatMessage.uploadResponse.getThumbnail());
                    RequestBuilder<Drawable> previewFirst = Glide.with(binding.thumbnail.getContext())
                            .load(uri)
                            .thumbnail(Glide.with(binding.thumbnail.getContext())
                                    .load(loadUrl)
                                    .listener(buildPreviewRequest(binding.getRoot().getContext(), chatMessage, "first")));
                    previewFirst.into(binding.thumbnail);
                } else {
                    binding.statusIndicator.setVisibility(View.VISIBLE);
                    Glide.with(binding.thumbnail.getContext())
                            .load(uri)
                            .into(binding.thumbnail);
                }
            } else if (chatMessage.uploadResponse != null) {
                binding.statusIndicator.setVisibility(View.VISIBLE);
                com.bumptech.glide.load.model.GlideUrl loadUrl = FileServiceClient.getInstance().createFileRequest(chatMessage.uploadResponse.getThumbnail());
                // The remote thumbnail goes through BlurTransformation with argument 15, so a file
                // not yet on the device appears blurred.
                com.bumptech.glide.request.RequestOptions thumbnailOpt = com.bumptech.glide.request.RequestOptions.bitmapTransform(
                        new com.zenvavan.glocomgo.glide.BlurTransformation(binding.getRoot().getContext(), 15)
                );
                Glide.with(binding.thumbnail.getContext())
                        .load(loadUrl)
                        .apply(thumbnailOpt)
                        .into(binding.thumbnail);
            }
            // Status is set on every path that reaches here; the early return above sets it
            // itself.
            bindStatus(chatMessage);
        }

        /**
         * Size prefers localFileInfo over the upload response. With neither, the text is set to
         * empty, which clears any value left by a reused row.
         */
        private void bindSubtitle(ChatMessage chatMessage) {
            String size = "";
            if (chatMessage.localFileInfo != null) {
                size = FileUtils.formatFileSize(chatMessage.localFileInfo.getFileSize());
            } else if (chatMessage.uploadResponse != null) {
                size = FileUtils.formatFileSize(chatMessage.uploadResponse.getSize());
            }
            binding.sizeView.setText(size);
        }

        private void bindTitle(ChatMessage chatMessage) {
            // The title joins the sender extension's name and the parsed time, as "<name>,
            // <time>".
            String title = App.getInstance().getExtensionByAccountId(chatMessage.from).getName() + ", " + chatMessage.parsedTime;
            binding.senderView.setText(title);
        }

        /**
         * Invalidating the row makes the new inner drawable show.
         */
        private void setStatusIcon(@DrawableRes int icon) {
            binding.statusIndicator.setInnerDrawable(icon);
            itemView.invalidate();
        }

        /**
         * Maps status strings to an icon. "sending" or "scheduled" shows a close icon along with
         * the current transfer percent, and "failed" shows refresh. In other states, a file icon
         * appears when there is a local path, or when a sent message has localFileInfo. With no
         * local path, an outgoing sent message without localFileInfo, or any incoming message,
         * shows close when fileTransferStatus is 1 and download otherwise. For example, an
         * incoming message with no path and fileTransferStatus 0 gets the download icon. Anything
         * else clears the icon.
         */
        private void bindStatus(ChatMessage chatMessage) {
            boolean sentState = "sent".equals(chatMessage.status)
                    || "delivered".equals(chatMessage.status)
                    || "seen".equals(chatMessage.status);

            boolean loadingState = "sending".equals(chatMessage.status)
                    || "scheduled".equals(chatMessage.status);

            boolean failedState = "failed".equals(chatMessage.status);

            if (loadingState) {
                setStatusIcon(R.drawable.ic_close_black_24dp);
                setProgress(ChatFileTransferManager.getInstance().getProgress(chatMessage.uid));
            } else if (failedState) {
                setStatusIcon(R.drawable.ic_refresh_black_24dp);
            } else {
                if (chatMessage.localFilePath != null || (sentState && chatMessage.localFileInfo != null)) {
                    setStatusIcon(R.drawable.ic_file_black_24dp);
                } else if (chatMessage.localFilePath == null
                        && ((chatMessage.isOutgoing && sentState && chatMessage.localFileInfo == null) || !chatMessage.isOutgoing)) {
                    if (chatMessage.fileTransferStatus == 1) {
                        setStatusIcon(R.drawable.ic_close_black_24dp);
                        Logger.warn("MediaAndFilesAdapter", chatMessage.toString());
                    } else {
                        setStatusIcon(R.drawable.ic_file_download_black_24dp);
                    }
                } else {
                    binding.statusIndicator.clearInnerDrawable();
                }
            }
        }

        /**
         * A null message leaves the holder showing its previous contents, with boundMessage
         * unchanged. Otherwise the message is stored for the click handlers before the name,
         * thumbnail, status, size and title are set.
         */
        public void bind(ChatMessage chatMessage) {
            Logger.debug("MediaAndFilesAdapter", "onBind; chatMessage: "+chatMessage);
            if (chatMessage == null) return;
            boundMessage = chatMessage;

            binding.titleView.setText(chatMessage.fileName);
            bindThumbnail(chatMessage);
            bindSubtitle(chatMessage);
            bindTitle(chatMessage);
        }

        /**
         * The parameters are not used, and every call gets a new ImageLoadListener. Its false
         * returns let Glide go on displaying the image, or handling the failure, as usual.
         */
        private com.bumptech.glide.request.RequestListener<Drawable> buildPreviewRequest(final Context context, final ChatMessage message, final String tag) {
            return new ImageLoadListener();
        }

        public void setProgress(int progress) {
            binding.statusIndicator.setProgress(progress);
        }

    }
}
