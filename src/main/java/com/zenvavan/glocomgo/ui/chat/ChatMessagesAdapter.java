package com.zenvavan.glocomgo.ui.chat;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.ChatMessage;
import app.chat.Extension;
import app.chat.MessageWrapper;
import app.media2.VoiceMessageAudioTrack;
import bottomsheet.MoreInfoBottomSheet;
import voice.VoiceMessageLoader;
import voice.VoicePlaybackState;

/**
 * Paged adapter of the chat and thread screens over {@link MessageWrapper}s: text, file, image or
 * video, voice and event rows, with the thread and voice-playback state of each row. It is the
 * adapter that ChatFragment (as MessagesAdapter), the swipe-to-reply callback, the context menu
 * and {@link MediaMessageViewHolder} name.
 */
public class ChatMessagesAdapter extends PagedListAdapter<MessageWrapper, RecyclerView.ViewHolder> {

    public static final int TYPE_EVENT = 1;
    public static final int TYPE_OUTGOING = 2;
    public static final int TYPE_INCOMING = 3;
    public static final int TYPE_FILE_OUTGOING = 4;
    public static final int TYPE_FILE_INCOMING = 5;
    public static final int TYPE_MEDIA_OUTGOING = 6;
    public static final int TYPE_MEDIA_INCOMING = 7;
    public static final int TYPE_VOICE_OUTGOING = 8;
    public static final int TYPE_VOICE_INCOMING = 9;

    /** Taps, long presses and the other row actions of the chat screen. */
    public interface MessageListener {
        void onMessageClick(int position);

        void onMessageTap(MessageWrapper msg);

        void onMessageDisplayed(MessageWrapper msg);

        void onAvatarClick(int position);

        void onShowReactions(int position, RectF rectPosition);

        void onThreadClick(MessageWrapper msg);

        void onOpenThread(String messageId, String threadId, String threadTitle, String threadSubtitle, long originalTime);

        void onPinMessage(MessageWrapper message);

        void showMoreInfo(String details);

        MoreInfoBottomSheet showMessageDetails(MessageWrapper msg);

        void cancelHighlight();

        void loadThumbnail(ChatMessage msg, ImageView imageView);

        void onReply(ChatMessage msg, String senderName);

        void onQuotedMessageClick(ChatMessage message);
    }

    /** Actions of a message's context menu (ContextMenuUtil). */
    public interface ChatMessageListener {
        void onPinMessage(MessageWrapper message);

        void onThreadCreated(String sessionId, String messageUid, String creatorUserId, String file, String text);
    }

    /** Play, pause and stop of a voice message row. */
    public interface VoiceMessageListener {
        void onPlay(VoiceMessageAudioTrack voiceMessageAudioTrack);

        void pause();

        void stop();
    }

    private static final DiffUtil.ItemCallback<MessageWrapper> DIFF_CALLBACK = new DiffUtil.ItemCallback<MessageWrapper>() {
        @Override
        public boolean areItemsTheSame(@NonNull MessageWrapper oldItem, @NonNull MessageWrapper newItem) {
            return oldItem.message != null && newItem.message != null
                    && Objects.equals(oldItem.message.uid, newItem.message.uid)
                    && oldItem.message.deleted == newItem.message.deleted;
        }

        @Override
        public boolean areContentsTheSame(@NonNull MessageWrapper oldItem, @NonNull MessageWrapper newItem) {
            return oldItem.equals(newItem);
        }
    };

    private final Extension remoteExtension;
    private final MessageListener messageListener;
    private final ChatMessageListener chatMessageListener;
    private final VoiceMessageListener voiceMessageListener;
    private final VoiceMessageLoader voiceMessageLoader;
    private ChatAndExtension chat;
    private VoicePlaybackState playbackState;

    public ChatMessagesAdapter(Extension remoteExtension, MessageListener messageListener, ChatMessageListener chatMessageListener,
                               VoiceMessageListener voiceMessageListener, VoiceMessageLoader voiceMessageLoader) {
        super(DIFF_CALLBACK);
        this.remoteExtension = remoteExtension;
        this.messageListener = messageListener;
        this.chatMessageListener = chatMessageListener;
        this.voiceMessageListener = voiceMessageListener;
        this.voiceMessageLoader = voiceMessageLoader;
    }

    /** Group chats: each incoming row shows its own sender. */
    public ChatMessagesAdapter(MessageListener messageListener, ChatMessageListener chatMessageListener,
                               VoiceMessageListener voiceMessageListener, VoiceMessageLoader voiceMessageLoader) {
        this(null, messageListener, chatMessageListener, voiceMessageListener, voiceMessageLoader);
    }

    public void setChat(ChatAndExtension chat) {
        this.chat = chat;
        notifyDataSetChanged();
    }

    public ChatMessageListener getChatMessageListener() {
        return chatMessageListener;
    }

    /** The message at a position, or null for a placeholder or a position out of range. */
    public MessageWrapper getMessageAt(int position) {
        try {
            return getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /** Position of the loaded message with this uid, or -1. */
    public int findPosition(String uid) {
        PagedList<MessageWrapper> list = getCurrentList();
        if (list == null || uid == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            MessageWrapper w = list.get(i);
            if (w != null && w.message != null && uid.equals(w.message.uid)) {
                return i;
            }
        }
        return -1;
    }

    /** A file of a message finished downloading (ValueHolder with its uid): its row is redrawn. */
    public void onVoiceEvent(String uid) {
        int position = findPosition(uid);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /** Moves the playing state to the row of the state's message, redrawing the old and new rows. */
    public void updatePlaybackState(VoicePlaybackState state) {
        String oldId = playbackState != null ? playbackState.getMediaId() : null;
        playbackState = state;
        int oldPosition = findPosition(oldId);
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        String newId = state != null ? state.getMediaId() : null;
        int newPosition = findPosition(newId);
        if (newPosition >= 0 && newPosition != oldPosition) {
            notifyItemChanged(newPosition);
        }
    }

    /** HH:mm of a timestamp in nanoseconds, as the other chat rows show it. */
    static String formatTime(long nanos) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(nanos / 1000000));
    }

    static boolean isVoiceMessage(ChatMessage m) {
        String name = m.fileName != null ? m.fileName : m.localFilePath;
        return name != null && name.toLowerCase().endsWith(".m4a");
    }

    @Override
    public int getItemViewType(int position) {
        MessageWrapper item = getMessageAt(position);
        if (item == null || item.message == null) {
            return TYPE_OUTGOING;
        }
        ChatMessage m = item.message;
        boolean out = m.isOutgoing;
        if (m.deleted) {
            return out ? TYPE_OUTGOING : TYPE_INCOMING;
        }
        if ("event".equals(m.type)) {
            return TYPE_EVENT;
        }
        if ("voice".equals(m.type)) {
            return out ? TYPE_VOICE_OUTGOING : TYPE_VOICE_INCOMING;
        }
        if ("file".equals(m.type)) {
            if (isVoiceMessage(m)) {
                return out ? TYPE_VOICE_OUTGOING : TYPE_VOICE_INCOMING;
            }
            if (m.isImageFile() || m.isVideoFile()) {
                return out ? TYPE_MEDIA_OUTGOING : TYPE_MEDIA_INCOMING;
            }
            return out ? TYPE_FILE_OUTGOING : TYPE_FILE_INCOMING;
        }
        return out ? TYPE_OUTGOING : TYPE_INCOMING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_EVENT:
                return new EventViewHolder(inflater.inflate(R.layout.list_item_event_message, parent, false));
            case TYPE_FILE_OUTGOING:
                return new FileMessageViewHolder(inflater.inflate(R.layout.list_item_outgoing_file, parent, false), messageListener, null);
            case TYPE_FILE_INCOMING:
                return new FileMessageViewHolder(inflater.inflate(R.layout.list_item_incoming_file, parent, false), messageListener, null);
            case TYPE_MEDIA_OUTGOING:
                return new MediaMessageViewHolder(inflater.inflate(R.layout.list_item_outgoing_file_with_thumbnail, parent, false), messageListener, null);
            case TYPE_MEDIA_INCOMING:
                return new MediaMessageViewHolder(inflater.inflate(R.layout.list_item_incoming_file_with_thumbnail, parent, false), messageListener, null);
            case TYPE_VOICE_OUTGOING:
                return new VoiceMessageViewHolder(inflater.inflate(R.layout.list_item_outgoing_voice, parent, false), messageListener);
            case TYPE_VOICE_INCOMING:
                return new VoiceMessageViewHolder(inflater.inflate(R.layout.list_item_incoming_voice, parent, false), messageListener);
            case TYPE_INCOMING:
                return new TextViewHolder(inflater.inflate(R.layout.list_item_incoming_message, parent, false), messageListener);
            default:
                return new TextViewHolder(inflater.inflate(R.layout.list_item_outgoing_message, parent, false), messageListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageWrapper item = getMessageAt(position);
        if (item == null || item.message == null) {
            return;
        }
        if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).bind(item);
        } else if (holder instanceof MediaMessageViewHolder) {
            ((MediaMessageViewHolder) holder).bindMessage(item, chat);
        } else if (holder instanceof VoiceMessageViewHolder) {
            ((VoiceMessageViewHolder) holder).bindVoice(item, chat);
        } else if (holder instanceof FileMessageViewHolder) {
            ((FileMessageViewHolder) holder).bindCommon(item, messageListener, chat);
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bindText(item, chat);
        }
        if (messageListener != null) {
            messageListener.onMessageDisplayed(item);
        }
    }

    private String senderName(MessageWrapper item) {
        if (item.message.isOutgoing) {
            return App.getInstance().getString(R.string.voice_message_sender_me);
        }
        Extension sender = item.sender != null ? item.sender : remoteExtension;
        return sender != null ? sender.getName() : "";
    }

    /** Views and binding shared by every message row (bubble, sender, time, status, thread). */
    public static class FileMessageViewHolder extends RecyclerView.ViewHolder {
        TextView bubbleTextView;
        TextView fromTextView;
        TextView timeTextView;
        ImageView statusImageView;
        TextView fileSizeTextView;
        TextView threadTextView;
        View threadLayout;
        View overlayView;
        TextView overlayLabel;
        TextView reactionTextView;
        final MessageListener listener;
        final ChatViewModel chatViewModel;
        MessageWrapper bound;

        public FileMessageViewHolder(View v, MessageListener listener, ChatViewModel chatViewModel) {
            super(v);
            this.listener = listener;
            this.chatViewModel = chatViewModel;
            bubbleTextView = v.findViewById(R.id.bubbleTextView);
            fromTextView = v.findViewById(R.id.fromTextView);
            timeTextView = v.findViewById(R.id.timeTextView);
            statusImageView = v.findViewById(R.id.statusImageView);
            fileSizeTextView = v.findViewById(R.id.fileSizeTextView);
            threadTextView = v.findViewById(R.id.threadTextView);
            threadLayout = v.findViewById(R.id.threadConstraintLayout);
            overlayView = v.findViewById(R.id.overlayView);
            overlayLabel = v.findViewById(R.id.overlayLabel);
            reactionTextView = v.findViewById(R.id.fab_reaction);
            View bubble = v.findViewById(R.id.msgBubble);
            View clickable = bubble != null ? bubble : v;
            clickable.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onMessageClick(position);
                }
            });
            clickable.setOnLongClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (listener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                listener.onShowReactions(position, new RectF(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight()));
                return true;
            });
            View avatar = v.findViewById(R.id.avatarImageView);
            if (avatar != null) {
                avatar.setOnClickListener(view -> {
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onAvatarClick(position);
                    }
                });
            }
            if (threadTextView != null) {
                threadTextView.setOnClickListener(view -> {
                    if (listener != null && bound != null && bound.threadInfo != null) {
                        listener.onThreadClick(bound);
                    }
                });
            }
        }

        /** Bubble text (file name, or the deleted notice), sender, time, status, reaction and thread link. */
        public void bindCommon(MessageWrapper message, MessageListener listener, ChatAndExtension session) {
            bound = message;
            ChatMessage m = message.message;
            if (bubbleTextView != null) {
                if (m.deleted) {
                    bubbleTextView.setTypeface(null, Typeface.ITALIC);
                    bubbleTextView.setText("file".equals(m.type) ? R.string.chat_file_deleted : R.string.chat_message_deleted);
                } else {
                    bubbleTextView.setTypeface(null, Typeface.NORMAL);
                    bubbleTextView.setText("file".equals(m.type) ? m.fileName : m.body);
                }
            }
            if (fromTextView != null) {
                boolean group = session != null && session.chat != null && "group_chat".equals(session.chat.type);
                if (!m.isOutgoing && group && message.sender != null) {
                    fromTextView.setText(message.sender.getName());
                    fromTextView.setVisibility(View.VISIBLE);
                } else {
                    fromTextView.setVisibility(View.GONE);
                }
            }
            if (timeTextView != null) {
                timeTextView.setText(formatTime(m.sentTimestamp));
            }
            if (threadTextView != null && threadLayout != null) {
                if (message.threadInfo != null) {
                    threadTextView.setText(message.threadInfo.name);
                    threadLayout.setVisibility(View.VISIBLE);
                } else {
                    threadLayout.setVisibility(View.GONE);
                }
            }
            if (reactionTextView != null) {
                ReactionsView.ReactionListener last = ReactionsView.ReactionListener.lookup.find(m.lastReaction);
                reactionTextView.setVisibility(m.reactionCount > 0 && last != null ? View.VISIBLE : View.GONE);
                reactionTextView.setText(last != null ? last.getLabel() + " " + m.reactionCount : "");
            }
            bindStatus(message);
        }

        /** Status mark of an outgoing message: one drawable level per state. */
        public void bindStatus(MessageWrapper message) {
            if (statusImageView == null) {
                return;
            }
            ChatMessage m = message.message;
            if (!m.isOutgoing) {
                statusImageView.setVisibility(View.GONE);
                return;
            }
            statusImageView.setVisibility(View.VISIBLE);
            statusImageView.setImageLevel(statusLevel(m.status));
        }

        static int statusLevel(String status) {
            if (status == null) {
                return 0;
            }
            switch (status) {
                case "sent":
                    return 1;
                case "delivered":
                    return 2;
                case "seen":
                    return 3;
                case "failed":
                    return 4;
                default:
                    return 0;
            }
        }
    }

    /** A text message (or any deleted message). */
    public class TextViewHolder extends FileMessageViewHolder {
        TextViewHolder(View v, MessageListener listener) {
            super(v, listener, null);
        }

        void bindText(MessageWrapper message, ChatAndExtension session) {
            bindCommon(message, messageListener, session);
        }
    }

    /** A voice message: play/pause button and its progress from the playback state. */
    public class VoiceMessageViewHolder extends FileMessageViewHolder {
        final ImageButton playButton;
        final TextView progressText;

        VoiceMessageViewHolder(View v, MessageListener listener) {
            super(v, listener, null);
            playButton = v.findViewById(R.id.playControlimageButton);
            progressText = v.findViewById(R.id.voiceProgressText);
        }

        void bindVoice(final MessageWrapper message, ChatAndExtension session) {
            bindCommon(message, messageListener, session);
            if (bubbleTextView != null && !message.message.deleted) {
                bubbleTextView.setText(R.string.voice_message);
            }
            final String uid = message.message.uid;
            boolean current = playbackState != null && Objects.equals(uid, playbackState.getMediaId());
            boolean playing = current && playbackState.getStatus() == VoicePlaybackState.PlaybackStatus.PLAYING;
            playButton.setImageLevel(playing ? 1 : 0);
            if (progressText != null) {
                progressText.setText(current ? Math.round(playbackState.getProgress()) + "%" : "");
            }
            playButton.setOnClickListener(v -> {
                if (voiceMessageListener == null) {
                    return;
                }
                if (playing) {
                    voiceMessageListener.pause();
                    return;
                }
                final String author = senderName(message);
                voiceMessageLoader.load(message.message, (messageUid, localPath) ->
                        voiceMessageListener.onPlay(new VoiceMessageAudioTrack(v.getContext(), messageUid, author,
                                message.sender != null ? message.sender.getAvatar() : null, localPath)));
            });
        }
    }

    /** A chat event (joined, left, renamed ...), shown as a centred line. */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        final TextView eventText;
        final TextView eventTime;

        EventViewHolder(View v) {
            super(v);
            eventText = v.findViewById(R.id.textview_list_item_event_messsage);
            eventTime = v.findViewById(R.id.textview_list_item_event_time);
        }

        void bind(MessageWrapper item) {
            String name = item.sender != null ? item.sender.getName() : null;
            eventText.setText(ChatMessage.getEventTextualRepresentation(item.message.messageInfo, name));
            eventTime.setText(formatTime(item.message.sentTimestamp));
        }
    }
}
