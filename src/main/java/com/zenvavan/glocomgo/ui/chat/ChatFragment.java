/*
 * Runs one chat screen: a paged message list for a chat, a thread or a thread not yet created,
 * plus a composer for text, attachments and recorded voice messages. The screenType argument picks
 * which DAO holds drafts and reply ids, which send path runs, and which options menu is built.
 * inputViewModel is activity-scoped and holds pending attachments and meeting requests.
 * voiceViewModel is fragment-scoped and holds chat info, permission flags, paged messages, the
 * recording and the shared playback fields. The lifecycle order matters: onCreate reads arguments,
 * onCreateView inflates binding, onActivityCreated builds both view models and wires listeners,
 * onStart connects a MediaController and registers on EventBus, and onStop undoes both. Outgoing
 * messages are written to Room and then posted as PwEvents.
 */
package com.zenvavan.glocomgo.ui.chat;

import databinding.ChatBinding;

import app.groupicon.ConfirmDialog;
import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.FileUtils;
import util.IconSizeCalculator;
import app.groupicon.Logger;
import app.groupicon.MessageParser;
import app.groupicon.PermissionHelper;
import app.groupicon.ThrottledExecutor;
import util.TypingThrottler;
import util.VibrationUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AndroidRuntimeException;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ChatMediaViewModel;
import com.zenvavan.glocomgo.ClipboardImageHelper;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.events.SessionClosedEvent;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.service.VoiceMessageAudioPlaybackService;
import com.zenvavan.glocomgo.ui.chat.media_and_files.MediaAndFilesActivity;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.threads.ThreadActivity;
import com.zenvavan.glocomgo.ui.widgets.ChatShareView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import voice.DefaultVoiceMessageLoader;
import voice.VoiceMessageLoader;
import voice.VoicePlaybackState;
import app.media.voice.VoiceRecorder;

import meeting.MeetingLaunchResult;

import filepreview.FilePreviewAdapter;

import org.greenrobot.eventbus.ThreadMode;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.paging.PagedList;

import app.mentions.ContactAdapter;

import app.chat.Chat;
import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.ChatMessage;
import app.chat.Extension;
import app.chat.MessageWrapper;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;
import app.chat.info.MessageInfoDialog;
import app.chat.ChatPinnedMessage;

import app.chat.thread.Thread;

import app.model.ChatEventType;
import app.model.ChatEventTypeKt;

import app.media2.AudioTrack;
import app.media2.ValueHolder;
import app.media2.VoiceMessageAudioTrack;

import mentions.MentionCandidate;

import app.conference2.DndAlertHelper;
import app.conference2.LineDividerDecoration;

import app.call.ui.CallbackDialogs;

import bottomsheet.MoreInfoBottomSheet;

/**
 * Implements the adapter's row callbacks so list items call back here, the pull-to-refresh
 * listener that leads to onRefresh, and ChatActivity's permission hook, which hands permission
 * results to onPermissionResult.
 */
public class ChatFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ChatMessagesAdapter.MessageListener, ChatMessagesAdapter.ChatMessageListener, ChatActivity.PermissionResultHandler {
    /**
     * Comes from the activity's ViewModelProvider in onActivityCreated, so it outlives this
     * fragment within the same activity. It holds the pending attachment list, the meeting-link
     * result and the share and meeting requests.
     */
    private ChatMediaViewModel inputViewModel;
    /**
     * Created in onCreate with 1000, and used only by onMessageDisplayed to run scrollToLastSeen
     * with the displayed message's sent timestamp.
     */
    private ThrottledExecutor scrollDebouncer;
    /**
     * Created in onCreate with 5000. notifyTyping runs sendTypingEvent through it, and
     * sendTextMessage resets it after each sent chat message.
     */
    private TypingThrottler typingThrottler;
    /**
     * Read only by onPermissionResult: when request code 107 is granted and this is not null, its
     * download is queued with ChatFileTransferManager.
     */
    private String pendingDownloadId;
    /**
     * Set in onCreateView and attached to messagesList. The scroll and visibility helpers use it
     * directly, so they assume onCreateView has already run.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Bubble-colour animator for the current highlight. highlightMessage replaces it each time,
     * after cancelHighlight has ended the previous one.
     */
    public ValueAnimator highlightAnimator;
    /**
     * Cached by setupChatMenu so that updateAddParticipantItem can change it later. While it is
     * null, for example before the options menu exists, updateAddParticipantItem returns without
     * doing anything.
     */
    private MenuItem addParticipantItem;
    /**
     * Backs the horizontal attachment strip. It starts empty in setupFilePreview and gets its
     * items from onFilesSelected.
     */
    private FilePreviewAdapter filePreviewAdapter;
    /**
     * Adapter of mentionList. updateTypingUsers fills it from pagedMessages, and a click on a row
     * inserts a mention through onMentionSelected.
     */
    private ContactAdapter typingAdapter;
    // 1 - send button, 2 - record button, 3 - stop button
    private Integer animatedInputState;
    // 1 - text input, 2 - recording, 3 - recorded message preview
    private Integer inputState;
    /**
     * The blink of the recording indicator, built in setupRecordingAnimator. setInputMode(2)
     * starts it, and it restarts itself on each end for as long as voiceViewModel reports
     * recording.
     */
    private AnimatorSet blinkAnimator;
    /**
     * Latest chat and extension from threadInfoLive. It is null until the first emission, and the
     * observer in observeViewModels may set it back to null, so most handlers check it before use.
     */
    private ChatAndExtension chatInfo;
    /**
     * Thread delivered by threadLiveData for screen types 1 and 2, and null for plain chats. Its
     * being null also makes onRefresh and the fetch-completion event treat the screen as a chat
     * rather than a thread.
     */
    private Thread threadItem;
    /**
     * Pending connection to VoiceMessageAudioPlaybackService. A new one is created in each onStart
     * and released in onStop.
     */
    private ListenableFuture<MediaController> mediaControllerFuture;
    /**
     * Assigned by setupPlayer once the future completes and null before that, so every playback
     * helper checks it first.
     */
    private MediaController mediaController;
    /**
     * Built in onActivityCreated from the disk executor and the message DAO, and passed to
     * ChatMessagesAdapter when onChatInfoChanged creates the adapter.
     */
    private VoiceMessageLoader voiceMessageLoader;
    private ChatBinding binding;
    /**
     * Created at most once, in onChatInfoChanged, for a one-to-one chat that has a remote
     * extension or for a group chat. For any other chat it stays null, which the scroll and event
     * handlers check.
     */
    private ChatMessagesAdapter messagesAdapter;
    /**
     * Fragment-scoped ChatViewModel. It provides chat info, permission flags, paged messages and
     * recording state, and it stores the playback fields currentMediaItem, playbackDuration and
     * playbackState that this fragment reads and writes.
     */
    private ChatViewModel voiceViewModel;
    /**
     * Stays true until the first non-empty list arrives without an unread jump. That list scrolls
     * to the bottom at once, and later lists scroll through scrollDelayed.
     */
    private boolean firstLoad = true;
    /**
     * Set by onChatInfoChanged from whether the chat accepts messages. updateInputLayout enables
     * the share menu only when this is true and the composer is in text mode or has no mode yet.
     */
    private boolean canShare = true;

    /**
     * The six fade sets, one show and one hide for each of the three composer buttons, are built
     * once by setupAnimators. animateInputMode plays one hide together with one show.
     */
    private AnimatorSet sendHide = new AnimatorSet();
    private AnimatorSet sendShow = new AnimatorSet();
    private AnimatorSet voiceHide = new AnimatorSet();
    private AnimatorSet voiceShow = new AnimatorSet();
    private AnimatorSet stopHide = new AnimatorSet();
    private AnimatorSet stopShow = new AnimatorSet();

    /**
     * The button transition that is currently running. animateInputMode cancels it and builds a
     * new set for each change, so an unfinished transition stops before the next one starts.
     */
    private AnimatorSet inputModeAnim = new AnimatorSet();

    /**
     * Refreshed by onRecorderStateChanged from voiceViewModel.getRecordedFile(). A non-null value
     * there means a finished recording is waiting to be sent or discarded.
     */
    private File recordingFile = null;
    /**
     * Added to the controller in setupPlayer and removed in onStop, so player events reach
     * updatePlaybackState only while the fragment is started.
     */
    private PlayerListener playerListener = new PlayerListener();
    /**
     * Fires a progress tick every 100 ms while a track plays. A java.util.Timer cannot schedule
     * again after cancel, so updatePlaybackState creates a new one before each schedule.
     */
    private Timer progressTimer = new Timer();
    /**
     * Package-private. It is -1 until onCreate reads CHATID, and it is passed to both view-model
     * factories.
     */
    long chatId = -1L;
    /**
     * Set from SCREEN_TYPE in onCreate. Drafts, reply ids, the send path, the gallery title and
     * the options menu all branch on it.
     */
    private int screenType = 0;
    /**
     * From EXTRA_THREAD_ID. It is stamped on thread replies, used as the key for thread reply
     * drafts, and compared in the SessionClosedEvent handler.
     */
    private String threadId = null;
    /**
     * Mirrors whether the scroll-down button is showing. While it is true, scrollToBottom and
     * scrollOnLayoutChange leave the list where it is, so a user reading older messages is not
     * moved.
     */
    private AtomicBoolean showScrollToBottom = new AtomicBoolean(false);
    /**
     * Given to ReplySwipeCallback in setupSwipeToReply. A swipe on a row becomes a reply to that
     * row's message.
     */
    private MessageInfoListener messageInfoListener = new MessageInfoListener();
    /**
     * MIME filter for setOnReceiveContentListener, so the input offers image content to
     * onReceiveContent.
     */
    private String[] imageMimeTypes = {"image/*"};
    private ClipboardImageHelper clipboardHelper = new ClipboardImageHelper();
    /**
     * Message of the last long-press, set in onShowReactions. ReactionListener sends the chosen
     * reaction for this message.
     */
    private MessageWrapper selectedReactionMessage = null;
    /**
     * The title and subtitle come from newInstance arguments and feed the toolbar for thread
     * screens and the gallery title for type 1.
     */
    private String threadTitle = "";
    private String threadSubtitle = "";
    /**
     * The original sender, text and time describe the message a new thread starts from.
     * onMessagesUpdated shows them while a type 2 screen has no messages yet.
     */
    private String originalSenderId = "";
    private String originalMessage = "";
    /**
     * -1 means the original time is unknown, and then onMessagesUpdated leaves the time text
     * empty.
     */
    private long originalMessageTime = -1L;
    /**
     * Badge inside the thread action view, found in onCreateOptionsMenu for group chats.
     * updateThreadBadge does nothing while it is null.
     */
    private TextView threadBadgeView = null;
    /**
     * Kept so that a rebuilt menu can remove the previous unread-count observers before it
     * observes a new LiveData. Without that, old menus would keep updating the badge.
     */
    private LiveData<Integer> threadUnreadLive = null;

    /**
     * Invalidating makes the activity call onCreateOptionsMenu again, which rebuilds the menu from
     * the current chatInfo and threadItem.
     */
    private void refreshOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Observer of uploadState. RECORDING shows the stop button and the recording layout and keeps
     * the screen on. Any other state clears the screen-on flag. With no recorded file, it returns
     * to text input and shows the record button when both the input and the attachments are empty,
     * or the send button otherwise. With a file, it shows the send button and the preview layout
     * (3).
     */
    private void onRecorderStateChanged(VoiceRecorder.RecorderState state) {
        if (state == VoiceRecorder.RecorderState.RECORDING) {
            animateInputMode(3);
            setInputMode(2);
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // The assignment inside the test keeps the result in recordingFile. A null result
            // means the recording was discarded or never produced a file.
            if ((recordingFile = voiceViewModel.getRecordedFile()) == null) {
                if (TextUtils.isEmpty(binding.messageInput.getText().toString()) && inputViewModel.isMediaEmpty()) {
                    animateInputMode(2);
                } else {
                    animateInputMode(1);
                }
                setInputMode(1);
            } else {
                animateInputMode(1);
                setInputMode(3);
            }
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Opens the media-and-files screen with the chat's session id, name, type and group-active
     * flag. Returning true tells the menu the click was handled.
     */
    private boolean onMediaFilesClick(MenuItem item) {
        MediaAndFilesActivity.Companion activity = MediaAndFilesActivity.Companion;
        Context context = requireContext();
        String chatId = chatInfo.chat.sessionId;
        String chatTitle = chatInfo.getChatName();
        Chat chat = chatInfo.chat;
        Intent activityIntent = activity.createIntent(context, chatId, chatTitle, chat.type, chat.groupActive);
        startActivity(activityIntent);
        return true;
    }

    /**
     * When the user may not write in the thread, both items are hidden whether or not a thread is
     * given. Otherwise, with a thread, mute is shown with a title that matches the current state,
     * and delete is shown only in a group chat whose admin id equals the current profile's user
     * id.
     */
    private void setupThreadMenu(Thread thread, Menu menu) {
        MenuItem muteItem = menu.findItem(com.zenvavan.communicatorgo6play.R.id.menu_item_mute);
        MenuItem deleteItem = menu.findItem(com.zenvavan.communicatorgo6play.R.id.menu_item_delete);
        if (!voiceViewModel.canWriteInThread()) {
            muteItem.setVisible(false);
            deleteItem.setVisible(false);
            return;
        }
        if (thread != null) {
            if (muteItem != null) {
                muteItem.setVisible(true);
                if (thread.isMuted()) {
                    muteItem.setTitle(com.zenvavan.communicatorgo6play.R.string.unmute);
                } else {
                    muteItem.setTitle(com.zenvavan.communicatorgo6play.R.string.mute);
                }
                // toggleMute sends the inverse of the current mute flag. The title then follows
                // the new state on the next rebuild of the menu.
                muteItem.setOnMenuItemClickListener(item -> toggleMute(thread, item));
            }
            if (deleteItem != null) {
                deleteItem.setVisible(false);
                if (chatInfo != null) {
                    Chat chat = chatInfo.chat;
                    if (chat != null && chat.isGroupChat() && Objects.equals(chatInfo.chat.admin, App.getInstance().profile.getUserId())) {
                        deleteItem.setVisible(true);
                        deleteItem.setOnMenuItemClickListener(item -> showDeleteThreadDialog(thread, item));
                        return;
                    }
                }
                // Reached when there is no chat info or the user is not the group admin, so the
                // delete item stays hidden.
                deleteItem.setVisible(false);
            }
        }
    }

    /**
     * Observer of the permission flags, registered in onCreateOptionsMenu. Null flags mean not yet
     * known and leave the add-participant item unchanged. The item is looked up again each time,
     * so the newest menu is used.
     */
    private void setupChatMenu(Menu menu, Long flags) {
        if (flags != null) {
            addParticipantItem = menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_add_participant);
            updateAddParticipantItem(ChatEventTypeKt.isAllowed(ChatEventType.ADD_PARTICIPANTS_TO_GROUP, flags),
                    ChatEventTypeKt.isAllowed(ChatEventType.CREATE_GROUP, flags), voiceViewModel.threadInfoLive.getValue());
        }
    }

    /**
     * Builds a new send event from the stored message and posts it on the default EventBus. The
     * Room row is not changed here.
     */
    private void resendMessage(ChatMessage message) {
        PwEvents.SendMessage send = message.createPWSendEvent();
        EventBus.getDefault().post(send);
    }

    /**
     * Does nothing without a controller, or when the controller already holds an item with the
     * same id, so a track that is already loaded is not loaded again from the start. Otherwise it
     * builds a MediaItem keyed by the track id, with the path parsed as its URI and with title and
     * artist metadata.
     */
    private void preparePlayback(VoiceMessageAudioTrack track) {
        if (mediaController != null) {
            AudioTrack audioTrack = track.toAudioTrack();
            if (mediaController.getCurrentMediaItem() != null && mediaController.getCurrentMediaItem().mediaId.equals(audioTrack.getTrackId())) {
                return;
            }
            MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                    .setTitle(audioTrack.getTitle())
                    .setArtist(audioTrack.getTrackArtist())
                    .build();
            MediaItem mediaItem = new MediaItem.Builder()
                    .setMediaId(audioTrack.getTrackId())
                    .setUri(Uri.parse(audioTrack.getPath()))
                    .setMediaMetadata(mediaMetadata)
                    .build();
            mediaController.prepare();
            mediaController.setMediaItem(mediaItem);
        }
    }

    /**
     * Drafts of type "mention" were saved as mention text by getInputDraft, so the mention
     * processor turns them back into spans. Any other type is set as plain text. A null draft
     * leaves the input as it is.
     */
    private void restoreDraft(String draftMessage, String messageType) {
        if (draftMessage != null) {
            if ("mention".equals(messageType)) {
                CharSequence mentionsText = App.getInstance().appContainer.getMentionTextProcessor().toMentionText(draftMessage);
                binding.messageInput.setText(mentionsText);
            } else {
                binding.messageInput.setText(draftMessage);
            }
        }
    }

    /**
     * Works only when the row is laid out, because findViewByPosition returns null for positions
     * off screen. For that reason the scroll helpers scroll first and call this after a delay. The
     * bubble tint runs from the highlight colour to its normal bubble colour over 1.5 seconds.
     */
    private void highlightMessage(int position, ChatMessage message) {
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        View bubble = itemView.findViewById(com.zenvavan.communicatorgo6play.R.id.msgBubble);
        if (bubble == null) {
            return;
        }
        // The start colour depends on direction, and the end colour also depends on a "failed"
        // status, so a failed outgoing bubble ends on its failed colour rather than the normal
        // one.
        int startColor = Utils.getHighlightColor(requireContext(), !message.isOutgoing);
        int endColor = Utils.getBubbleColor(requireContext(), "failed".equals(message.status), message.isOutgoing);
        // Ending the previous animator first puts its bubble at its final colour before the new
        // animator replaces the field.
        cancelHighlight();
        (highlightAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor)).setDuration(1500L);
        highlightAnimator.addUpdateListener(animator -> onHighlightUpdate(bubble, animator));
        highlightAnimator.start();
    }

    /**
     * Schedule button of the meeting dialog. It asks inputViewModel to share the chat by name and
     * shows the spinner, which onMeetingLaunched hides when the meeting-link LiveData emits.
     */
    private void onScheduleMeeting(DialogInterface dialog, int which) {
        inputViewModel.shareChat(requireActivity(), chatInfo.getChatName());
        binding.meetingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Restores a saved reply preview once chat info has arrived. It is skipped only when flags are
     * known and forbid REPLY, so unknown flags allow it. The id comes from the chat for type 0 and
     * from the thread for types 1 and 2, and the lookup runs on the disk executor because
     * onReplyLoaded queries Room.
     */
    private void loadReplyTarget() {
        Long flags = voiceViewModel.permissions.getValue();
        if (flags != null && !ChatEventTypeKt.isAllowed(ChatEventType.REPLY, flags)) {
            return;
        }
        String replyId = null;

        if (screenType == 0) {
            if (chatInfo != null && chatInfo.chat != null) {
                replyId = chatInfo.chat.replyDraftMessageUid;
            }
        } else if (screenType == 1 || screenType == 2) {
            if (threadItem != null) {
                replyId = threadItem.getReplyMessageId();
            }
        }

        if (!TextUtils.isEmpty(replyId)) {
            // A local copy that is effectively final, so the lambda may capture it.
            String finalReplyId = replyId;
            App.getInstance().executors().diskIO().execute(() -> onReplyLoaded(finalReplyId));
        }
    }

    /**
     * Builds a screen-coordinate rectangle from the view's on-screen location and its measured
     * size. Example: a view at (0, 200) measuring 1080 by 900 gives RectF(0, 200, 1080, 1100).
     * onShowReactions compares such rectangles.
     */
    public static RectF getViewRect(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + v.getMeasuredWidth(), location[1] + v.getMeasuredHeight());
    }

    /**
     * Start button of the meeting dialog. It requests a meeting link and shows the spinner until
     * the meeting-link LiveData emits.
     */
    private void onStartMeeting(DialogInterface dialog, int which) {
        inputViewModel.requestMeetingLink();
        binding.meetingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Has a side effect: when a recording path exists, recording is reset with false and the
     * composer returns to text mode, so the caller must send the returned path itself. It returns
     * null when there is no recorded file.
     */
    private String getRecordedFilePath() {
        File recordingFile = voiceViewModel.getRecordedFile();
        String recordedFilePath = null;
        if (recordingFile != null) {
            recordedFilePath = recordingFile.getAbsolutePath();
        }
        if (!TextUtils.isEmpty(recordedFilePath)) {
            voiceViewModel.resetRecording(false);
            setInputMode(1);
        }
        return recordedFilePath;
    }

    /**
     * Closes the share menu and the reactions, stops any voice-message playback, then asks
     * ChatActivity to start a call or conference for this chat. Nothing happens when the fragment
     * has no activity.
     */
    private void openShareSheet() {
        binding.shareView.closeMenu();
        binding.reactionsView.hide();
        ChatActivity activity = (ChatActivity) getActivity();
        if (activity != null) {
            stopPlayback();
            activity.startCallOrConference(chatInfo);
        }
    }

    /**
     * Registered as the future's listener in onStart, so get() runs only after the future has
     * completed and does not block.
     */
    private void setupPlayer() {
        // The listener is added before updatePlaybackState reads the first state, so the player
        // events that follow reach playerListener.
        try {
            (mediaController = mediaControllerFuture.get()).addListener(playerListener);
            updatePlaybackState(mediaController);
        } catch (CancellationException e) {
            // The future was released before the controller connected.
            return;
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted connection is rethrown as an unchecked exception, because
            // the listener callback cannot throw checked ones.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the trimmed draft and its type. When the input holds mention spans, the mention text
     * is exported and tagged "mention", so restoreDraft can rebuild the spans later. Otherwise the
     * plain text is tagged "text", and a null editable gives an empty string.
     */
    private Pair<String, String> getInputDraft() {
        Editable editable;
        String messageType;
        if (binding.messageInput.hasMentions()) {
            editable = binding.messageInput.getMentionText();
            messageType = "mention";
        } else {
            editable = binding.messageInput.getText();
            messageType = "text";
        }
        String message = editable != null ? editable.toString() : "";
        String finalMessageText = message.trim();
        return new Pair<>(finalMessageText, messageType);
    }

    /**
     * Switches the composer between text input (1), recording (2) and recorded preview (3). Asking
     * for the current state again returns early, so text is not cleared twice. An unknown value is
     * stored but changes no view.
     */
    private void setInputMode(int targetState) {
        if (inputState != null && inputState == targetState) {
            return;
        }

        inputState = targetState;

        switch (targetState) {
            case 1:
                // Playback stops here only when there is no current item or the item has an empty
                // id, which marks the local recording. A voice message from the list keeps
                // playing.
                if (voiceViewModel.currentMediaItem == null || TextUtils.isEmpty(voiceViewModel.currentMediaItem.mediaId)) {
                    stopPlayback();
                }
                binding.recordingLayout.setVisibility(View.GONE);
                binding.playbackLayout.setVisibility(View.GONE);
                // Entering text mode clears the input. This also runs after a recording is sent or
                // discarded.
                binding.messageInput.setText("");
                binding.messageInput.setVisibility(View.VISIBLE);
                updateInputLayout();
                break;

            case 2:
                binding.messageInput.setVisibility(View.GONE);
                binding.playbackLayout.setVisibility(View.GONE);
                binding.recordingLayout.setVisibility(View.VISIBLE);
                // Starts the blink. Its end listener keeps it going while voiceViewModel reports
                // recording.
                blinkAnimator.start();
                updateDuration(voiceViewModel.recordingDuration.getValue().intValue());
                updateInputLayout();
                break;

            case 3:
                binding.recordingLayout.setVisibility(View.GONE);
                binding.messageInput.setVisibility(View.GONE);

                binding.playbackLayout.setVisibility(View.VISIBLE);
                // The preview starts at the full recorded length, and the waveform progress is
                // reset to zero below.
                binding.playbackTimeText.setText(Utils.formatDuration(voiceViewModel.recordingDuration.getValue().intValue()));
                // Asks voiceViewModel for the recorded waveform. updateWaveform sets the samples
                // when pageIndices emits.
                voiceViewModel.loadRecordedWaveform(requireContext());
                binding.waveformView.setProgress(0.0F);
                updateInputLayout();
                break;

            default:
                break;
        }
    }

    /**
     * Does not scroll. It marks everything seen, but only when the relevant unread count is above
     * zero: the thread's count on thread screens, the chat's count otherwise. It does nothing
     * until voiceViewModel and the chat exist.
     */
    private void scrollToLastSeen() {
        if (voiceViewModel != null) {
            if (chatInfo != null && chatInfo.chat != null) {
                if (threadItem != null) {
                    if (threadItem.getUnreadCount() > 0) {
                        voiceViewModel.markAllSeen();
                    }
                } else {
                    if (chatInfo.chat.unreadCount > 0) {
                        voiceViewModel.markAllSeen();
                    }
                }
            }
        }
    }

    /**
     * Reads the pending reply id for this screen type, then checks Room: a missing or deleted
     * target drops the id. Any found id also clears the reply strip and the stored draft through
     * dismissReply, so one reply target goes with at most one send. It queries Room, and
     * onSendClick calls it on the disk executor.
     */
    private String getReplyMessageId() {
        String replyMessageId = null;
        if (screenType == 0) {
            if (chatInfo != null && chatInfo.chat != null && chatInfo.chat.replyDraftMessageUid != null) {
                replyMessageId = chatInfo.chat.replyDraftMessageUid;
            }
        } else if (screenType == 1 || screenType == 2) {
            if (threadItem != null && threadItem.getReplyMessageId() != null) {
                replyMessageId = threadItem.getReplyMessageId();
            }
        }

        // if the replied message was deleted, then don't send a reply
        if (replyMessageId != null) {
            ChatMessage chat = App.roomDb.getMessageDao().findByMessageUID(replyMessageId);
            if (chat == null || chat.deleted) {
                replyMessageId = null;
            }
            // now clear the reply
            dismissReply(chatInfo.chat.sessionId);
        }
        return replyMessageId;
    }

    /**
     * Moves the button slot between send (1), record (2) and stop (3). The previous state decides
     * which hide plays together with the show: for example, from 2 to 3 plays voiceHide with
     * stopShow. Targets 2 and 3 turn into 1 when the known flags forbid voice messages.
     */
    private void animateInputMode(int targetState) {
        // With no earlier state, the current state equals the target, so none of the paired
        // branches below match and only the show plays.
        int currentAnimState = (animatedInputState != null) ? animatedInputState : targetState;

        if (targetState != 1) {
            if (voiceViewModel.permissions.getValue() != null) {
                // voice messages are not allowed, keep the send button
                if (!ChatEventTypeKt.isAllowed(ChatEventType.VOICE_MESSAGE, voiceViewModel.permissions.getValue().longValue())) {
                    targetState = 1;
                }
            }
        }
        // Avoid duplicate animations
        if (animatedInputState != null && animatedInputState == targetState) {
            return;
        }

        animatedInputState = targetState;
        // Stops an unfinished transition before the new set is built. The fade listeners settle
        // each view's alpha and visibility on cancel.
        inputModeAnim.cancel();
        inputModeAnim = new AnimatorSet();

        switch (targetState) {
            case 1:
                if (currentAnimState == 2) {
                    inputModeAnim.playTogether(voiceHide, sendShow);
                } else {
                    if (currentAnimState == 3) {
                        inputModeAnim.playTogether(stopHide, sendShow);
                    } else {
                        inputModeAnim.play(sendShow);
                    }
                }
                break;

            case 2:
                if (currentAnimState == 3) {
                    inputModeAnim.playTogether(stopHide, voiceShow);
                } else {
                    if (currentAnimState == 1) {
                        inputModeAnim.playTogether(sendHide, voiceShow);
                    } else {
                        inputModeAnim.play(voiceShow);
                    }
                }
                break;

            case 3:
                if (currentAnimState == 2) {
                    inputModeAnim.playTogether(voiceHide, stopShow);
                } else {
                    if (currentAnimState == 1) {
                        inputModeAnim.playTogether(sendHide, stopShow);
                    } else {
                        inputModeAnim.play(stopShow);
                    }
                }
                break;
        }

        inputModeAnim.start();
    }

    /**
     * Called from onPause. It writes the trimmed draft and its type to Room for the chat session
     * or the thread. It also puts them into the arguments bundle under the keys onResume reads, so
     * the draft comes back without a database read.
     */
    private void saveDraft() {
        if (screenType == 0) {
            if (chatInfo != null && chatInfo.chat != null) {
                Pair<String, String> draftMessageInfo = getInputDraft();
                Bundle bundle;
                if (getArguments() != null) {
                    bundle = getArguments();
                } else {
                    bundle = new Bundle();
                }

                bundle.putString("CHAT_DRAFT_MESSAGE", draftMessageInfo.first);
                bundle.putString("CHAT_DRAFT_MESSAGE_TYPE", draftMessageInfo.second);
                // Keyed by session id, while the thread branch below is keyed by thread id.
                App.roomDb.getChatDao().saveDraft(chatInfo.chat.sessionId, draftMessageInfo.first, draftMessageInfo.second);
            }
        } else if ((screenType == 1 || screenType == 2) && threadItem != null) {
            Pair<String, String> draftMessageInfo = getInputDraft();
            Bundle bundle;
            if (getArguments() != null) {
                bundle = getArguments();
            } else {
                bundle = new Bundle();
            }

            bundle.putString("THREAD_DRAFT_MESSAGE", draftMessageInfo.first);
            bundle.putString("THREAD_DRAFT_MESSAGE_TYPE", draftMessageInfo.second);
            App.roomDb.getThreadDao().saveDraft(threadItem.getId(), draftMessageInfo.first, draftMessageInfo.second);
        }
    }

    /**
     * Thread screens show no presence. Chat screens show the status text for the id, or blank it
     * and make it INVISIBLE, which keeps its layout space.
     */
    private void showUserStatus(String userId) {
        if (screenType == 1 || screenType == 2) {
            return;
        }
        String status = ChatSyncManager.getInstance().presence.getStatus(userId);
        if (status != null) {
            binding.statusText.setText(status);
            binding.statusText.setVisibility(View.VISIBLE);
        } else {
            binding.statusText.setText("");
            binding.statusText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run on the main thread, and onReply posts it there. It shows the reply strip and gives
     * the input, recording and playback areas the background shape that joins them to the strip.
     * It stores the reply id on the chat or the thread and in Room so it survives leaving the
     * screen, falls back to "unknown" and "message unavailable" texts, and focuses the input with
     * the keyboard.
     */
    private void showReplyPreview(ChatMessage replyMsg, String senderName) {
        binding.replyLayout.setVisibility(View.VISIBLE);
        Drawable background = ContextCompat.getDrawable(requireContext(), com.zenvavan.communicatorgo6play.R.drawable.shape_reply_chat_bottom);
        binding.recordingLayout.setBackground(background);
        binding.inputContainer.setBackground(background);
        binding.playbackLayout.setBackground(background);
        binding.replyLayout.setOnClickListener(v -> onReplyPreviewClick(replyMsg, v));
        if (screenType == 0) {
            // The reply id is stored under the replied message's own session id on chat screens,
            // and under this screen's threadId on thread screens.
            updateReplyDraft(replyMsg.sessionId, replyMsg.uid);
        } else if (screenType == 1 || screenType == 2) {
            updateThreadReply(threadId, replyMsg.uid);
        }
        String visibleReply = replyMsg.getPreviewText(requireContext());
        if (!TextUtils.isEmpty(senderName)) {
            binding.replySenderText.setText(senderName);
        } else {
            binding.replySenderText.setText(com.zenvavan.communicatorgo6play.R.string.unknown);
        }
        if (!TextUtils.isEmpty(visibleReply)) {
            binding.replyMessageText.setText(visibleReply);
        } else {
            binding.replyMessageText.setText(com.zenvavan.communicatorgo6play.R.string.message_unavailable);
        }

        // Only image and video replies get a thumbnail. voiceViewModel loads it into the view.
        if (replyMsg.isImage() || replyMsg.isVideo()) {
            // show the media thumbnail
            voiceViewModel.loadThumbnail(replyMsg, binding.replyThumbnail);
        } else {
            // It is a text message, show no thumbnail
            binding.replyThumbnail.setVisibility(View.GONE);
        }
        binding.messageInput.requestFocus();
        // show keyboard
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.messageInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Handler of the scroll-down button. When the chat has unread messages, they are loaded on the
     * network executor and loadUnreadMessages then jumps to them. Otherwise the button is hidden
     * and the list jumps to the bottom.
     */
    private void sendOrLoadMore() {
        if (chatInfo != null && chatInfo.chat != null && chatInfo.chat.unreadCount > 0) {
            // Load unread messages before we scroll down
            App.getInstance().executors().networkIO().execute(this::loadUnreadMessages);
            return;
        }
        // Must come before scrollToBottom, which does nothing while showScrollToBottom is still
        // true.
        setScrollButtonVisible(false);
        scrollToBottom();
    }

    /**
     * Sends the opposite of the thread's current mute flag. Returning true consumes the menu
     * click.
     */
    private boolean toggleMute(Thread thread, MenuItem item) {
        voiceViewModel.getThreadActions().muteThread(thread.getChatId(), thread.getId(), !thread.isMuted());
        return true;
    }

    /**
     * Jumps to the last index, getItemCount() - 1, but only when there are messages and the scroll-down
     * button is not showing, so a user reading history is not pulled down.
     */
    private void scrollToBottom() {
        if (messagesAdapter == null) {
            return;
        }
        if (messagesAdapter.getCurrentList() == null || messagesAdapter.getCurrentList().size() <= 0) {
            return;
        }
        if (messagesAdapter.getItemCount() <= 0) {
            return;
        }
        if (!showScrollToBottom.get()) {
            // The index of the last row. The positive item count checked above keeps it at zero or
            // more.
            int position = messagesAdapter.getItemCount() - 1;
            if (position < 0) {
                return;
            }
            layoutManager.scrollToPosition(position);
            showScrollToBottom.getAndSet(false);
        }
    }

    /**
     * Returns null when there is no editable or no chat, when the trimmed text is empty, when it
     * is longer than 10000 characters, or when the session id is null; the last two also show a
     * toast. Otherwise createChatMessage builds the message from the text, a new id, the reply id
     * and whether mentions are present.
     */
    private ChatMessage buildOutgoingMessage(String replyId) {
        boolean containSpan = binding.messageInput.hasMentions();
        Editable editable;
        if (containSpan) {
            editable = binding.messageInput.getMentionText();
        } else {
            editable = binding.messageInput.getText();
        }

        if (editable == null) {
            return null;
        }

        // Trimmed before the checks below, so whitespace-only input counts as empty and
        // surrounding spaces do not count toward the limit.
        String rawText = editable.toString().trim();

        if (chatInfo == null || chatInfo.chat == null) {
            return null;
        }

        if (rawText.isEmpty()) {
            return null;
        }

        // The limit applies to the trimmed text: 10000 characters pass and 10001 are refused with
        // a toast.
        if (rawText.length() > 10000) {
            Toast.makeText(getContext(), com.zenvavan.communicatorgo6play.R.string.max_number_of_characters_reached, Toast.LENGTH_LONG).show();
            return null;
        }

        // Without a session id nothing can be sent. The toast tells apart having a service and
        // network (the session is not created yet) from having none (not connected).
        if (chatInfo.chat.sessionId == null) {
            if (App.getInstance().pwService != null && App.getInstance().isNetworkConnected()) {
                // we are logged in, but the chat session is not created yet
                Toast.makeText(getContext(), com.zenvavan.communicatorgo6play.R.string.chat_session_not_yet_created, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), com.zenvavan.communicatorgo6play.R.string.not_connected_to_chat_server, Toast.LENGTH_LONG).show();
            }
            return null;
        }

        // A new random UUID, lower-cased, for each message, passed to createChatMessage with the
        // text.
        String co = UUID.randomUUID().toString().toLowerCase();
        return inputViewModel.createChatMessage(chatInfo, rawText, co, replyId, containSpan);
    }

    /**
     * Positive button of the delete-thread dialog. It asks the thread actions to delete by chat id
     * and thread id.
     */
    private void onDeleteThreadConfirmed(Thread thread, DialogInterface dialog, int which) {
        voiceViewModel.getThreadActions().deleteThread(thread.getChatId(), thread.getId());
    }

    /**
     * Discards the recording: reset with true, then back to text mode. Playback stops only for the
     * local recording or when there is no item, the same rule as setInputMode(1).
     */
    private void stopVoiceRecording() {
        if (voiceViewModel.currentMediaItem == null || TextUtils.isEmpty(voiceViewModel.currentMediaItem.mediaId)) {
            stopPlayback();
        }
        voiceViewModel.resetRecording(true);
        setInputMode(1);
    }

    /**
     * Jumps to the pinned message. The search result's msgUid is looked up on the network executor
     * because scrollToMessageById queries Room, and the scroll is posted back to the UI thread
     * from there.
     */
    private void scrollToPinnedMessage() {
        if (voiceViewModel == null || voiceViewModel.messageSearchResult == null || voiceViewModel.messageSearchResult.getValue() == null) {
            return;
        }
        String messageId = voiceViewModel.messageSearchResult.getValue().msgUid;
        App.getInstance().executors().networkIO().execute(() -> scrollToMessageById(messageId));
    }

    /**
     * Deletion runs only from the positive button, and cancel only dismisses the dialog. Returning
     * true consumes the menu click.
     */
    private boolean showDeleteThreadDialog(Thread thread, MenuItem item) {
        new androidx.appcompat.app.AlertDialog.Builder(requireActivity(), com.zenvavan.communicatorgo6play.R.style.AlertDialog)
                .setTitle(com.zenvavan.communicatorgo6play.R.string.delete_thread)
                .setMessage(com.zenvavan.communicatorgo6play.R.string.are_you_sure_thread)
                .setPositiveButton(com.zenvavan.communicatorgo6play.R.string.delete, (dialog, which) -> onDeleteThreadConfirmed(thread, dialog, which))
                .setNegativeButton(com.zenvavan.communicatorgo6play.R.string.cancel, ChatFragment::onDeleteCancel)
                .create().show();
        return true;
    }

    /**
     * Used by clicks on the reply preview and on quoted messages. It looks the position up with a
     * Room query and posts the scroll to the main thread. A negative position makes
     * scrollToMessageWithHighlight show "message unavailable".
     */
    private void scrollToMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (messagesAdapter == null) {
            return;
        }
        int pos = App.roomDb.getMessageDao().getPositionOfPinnedMessageForChat(message.uid);
        App.getInstance().executors().mainThread().execute(() -> scrollToMessageWithHighlight(pos, message));
    }

    /**
     * Applies the screen's writability together with the permission flags, where unknown flags
     * allow text, voice and files. Forbidding voice forces the send button. Disabling hides the
     * unpin button, clears the input, hides the keyboard and stops any recording. Enabling without
     * text permission sets the disabled hint and hides the keyboard.
     */
    private void setInputEnabled(boolean enabled) {
        Long flags = voiceViewModel.permissions.getValue();
        boolean textAllowed;
        boolean voiceAllowed;
        boolean fileAllowed;
        if (flags != null) {
            textAllowed = ChatEventTypeKt.isAllowed(ChatEventType.TEXT_MESSAGE, flags);
            voiceAllowed = ChatEventTypeKt.isAllowed(ChatEventType.VOICE_MESSAGE, flags);
            fileAllowed = ChatEventTypeKt.isAllowed(ChatEventType.FILE_MESSAGE, flags);
        } else {
            fileAllowed = true;
            textAllowed = true;
            voiceAllowed = true;
        }
        if (!voiceAllowed) {
            animateInputMode(1);
        }
        if (!enabled) {
            binding.unpinButton.setVisibility(View.GONE);
        } else {
            binding.unpinButton.setVisibility(View.VISIBLE);
        }
        binding.sendButton.setEnabled(enabled && textAllowed);
        binding.recordButton.setEnabled(enabled);
        binding.messageInput.setEnabled(enabled && textAllowed);
        binding.sendButton.setEnabled(enabled && (fileAllowed || voiceAllowed || textAllowed));
        updateInputLayout();
        if (!enabled) {
            binding.messageInput.setText("");
            hideKeyboard();
            voiceViewModel.stopRecording();
            return;
        }
        if (!textAllowed) {
            binding.messageInput.setHint(getString(com.zenvavan.communicatorgo6play.R.string.sending_text_message_disabled));
            hideKeyboard();
        }
    }

    /**
     * Runs on the disk executor. The sender name is the profile's name for the user's own messages
     * and the extension's name from Room for others. onReply then posts the preview to the main
     * thread. A missing message leaves no preview.
     */
    private void onReplyLoaded(String replyId) {
        ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(replyId);
        if (message == null) {
            return;
        }
        onReply(message, App.getInstance().profile.getUserId().equals(message.from)
                ? App.getInstance().profile.getName()
                : App.roomDb.getExtensionDao().getByUserId(message.from).getName());
    }

    /**
     * Uses voiceViewModel.unreadCount as the target position. A count of zero or less means there
     * is nothing to jump to, so it falls back to the bottom. Otherwise it scrolls with a 10 px
     * offset and resets the count to 0, so later list updates do not jump again.
     */
    private void scrollToUnread() {
        if (layoutManager != null && messagesAdapter != null) {
            int unreadPosition = voiceViewModel.unreadCount;
            if (unreadPosition <= 0) {
                setScrollButtonVisible(false);
                scrollToBottom();
                return;
            }
            // With an unread count of 7, row 7 is placed 10 px below the top of the list.
            layoutManager.scrollToPositionWithOffset(unreadPosition, 10);
            voiceViewModel.unreadCount = 0;
            // delay so the unread messages are shown correctly
            binding.messagesList.postDelayed(this::updateScrollButton, 200L);
        }
    }

    /**
     * Builds a swipe callback sized by IconSizeCalculator and attaches it to the message list.
     * onActivityCreated calls this only when the flags allow REPLY or are still unknown.
     */
    private void setupSwipeToReply() {
        int iconSize = new IconSizeCalculator().calculate(requireActivity());
        ReplySwipeCallback reply = new ReplySwipeCallback(iconSize, requireContext(), new VibrationUtils(), messageInfoListener);
        new ItemTouchHelper(reply).attachToRecyclerView(binding.messagesList);
    }

    /**
     * An empty path shows the failure toast. Otherwise the path is turned into a content URI with
     * the "<package>.provider" FileProvider authority, and any failure there also shows the toast.
     * The message is sent only when FileUtils accepts the URI.
     */
    private void sendVoiceMessage(String voiceMessagePath, String replyId) {
        if (TextUtils.isEmpty(voiceMessagePath)) {
            Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.sending_voice_msg_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        Uri result;
        try {
            result = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".provider", new File(voiceMessagePath));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.sending_voice_msg_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (FileUtils.isValidFile(getActivity(), result)) {
            voiceViewModel.sendVoiceMessage(result, replyId, voiceMessagePath);
        }
    }

    /**
     * Clears the focused-fragment tag only while it still reads "ChatFragment", so a tag set since
     * then by another screen is kept.
     */
    private void setActiveChatCleared() {
        if (App.getInstance().focusedFragmentObserver != null && App.getInstance().focusedFragmentObserver.getFragmentTag().equals("ChatFragment")) {
            App.getInstance().focusedFragmentObserver.setFragmentTag("");
        }
    }

    /**
     * Runs on the network executor. After loading, it posts scrollToUnread to the list view so the
     * scroll runs on the UI thread.
     */
    private void loadUnreadMessages() {
        voiceViewModel.loadUnreadMessages();
        binding.messagesList.post(this::scrollToUnread);
    }

    /**
     * A pending recording goes first: getRecordedFilePath has already reset it and returned to
     * text mode. Otherwise the typed text goes to the chat or the thread according to screenType.
     */
    private void sendTextOrFiles(String replyId) {
        String recordedFilePath = getRecordedFilePath();
        if (!TextUtils.isEmpty(recordedFilePath)) {
            sendVoiceMessage(recordedFilePath, replyId);
        } else {
            if (screenType == 0) {
                sendTextMessage(replyId);
            } else if (screenType == 1 || screenType == 2) {
                sendThreadReply(replyId);
            }
        }
    }

    /**
     * Sets the focused-fragment tag that setActiveChatCleared later checks and clears.
     */
    private void markChatActive() {
        if (App.getInstance().focusedFragmentObserver != null) {
            App.getInstance().focusedFragmentObserver.setFragmentTag("ChatFragment");
        }
    }

    /**
     * Called 300 ms after the scroll. The button hides only when the last row is fully visible,
     * and then the target row is highlighted.
     */
    private void onScrolledToPosition(int position, ChatMessage message) {
        if (messagesAdapter != null && messagesAdapter.getItemCount() - 1 == layoutManager.findLastCompletelyVisibleItemPosition()) {
            setScrollButtonVisible(false);
        } else {
            setScrollButtonVisible(true);
        }
        highlightMessage(position, message);
    }

    /**
     * Inserts the message locally first (insertWithIgnore, so a second insert with the same row is
     * ignored), sets it as the chat's last message, then posts the send event. It also hides the
     * scroll button, resets the unread count and the typing throttler, and clears the input.
     */
    private void sendTextMessage(String replyId) {
        ChatMessage messageToSend = buildOutgoingMessage(replyId);
        if (messageToSend == null) {
            return;
        }
        App.roomDb.getMessageDao().insertWithIgnore(messageToSend);
        App.roomDb.getChatDao().setChatLastMessage(messageToSend.toChatLastMessage(), chatInfo.chat);
        PwEvents.SendMessage send = messageToSend.createPWSendEvent();
        setScrollButtonVisible(false);
        voiceViewModel.unreadCount = 0;
        EventBus.getDefault().post(send);
        typingThrottler.reset();
        binding.messageInput.setText("");
    }

    /**
     * Scrolls first, then after 300 ms, once the target row is laid out, updates the button and
     * highlights the row, which highlightMessage needs.
     */
    private void scrollToPosition(int position, ChatMessage message) {
        if (layoutManager != null && messagesAdapter != null) {
            layoutManager.scrollToPosition(position);
            binding.messagesList.postDelayed(() -> onScrolledToPosition(position, message), 300L);
        }
    }

    /**
     * More than 10 attachments abort the whole send with a toast and keep both the attachments and
     * the text. With 10 or fewer, each attachment is sent, pasted ones through sendPastedFile, and
     * the list is cleared. Any typed text then goes as its own message.
     */
    private void sendFiles(String replyId) {
        List<LocalFileInfo> attachments = inputViewModel.getMediaFiles().getValue();
        if (attachments != null) {
            // Example: 11 attachments are refused, 10 are sent. This is the same 10 that
            // updateFileCount shows as the maximum.
            if (attachments.size() > 10) {
                String errorMessage = getString(com.zenvavan.communicatorgo6play.R.string.max_limit_exceeded, Integer.valueOf(10));
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            for (LocalFileInfo att : attachments) {
                if (att.isPasted) {
                    voiceViewModel.sendPastedFile(Uri.parse(att.getFileUri()), replyId);
                    continue;
                }
                voiceViewModel.sendFile(Uri.parse(att.getFileUri()), replyId);
            }
            inputViewModel.clearMediaFiles();
        }

        // send plain text
        String enteredText = binding.messageInput.getText().toString().trim();
        if (!enteredText.isEmpty()) {
            if (screenType == 0) {
                sendTextMessage(replyId);
            } else if (screenType == 1 || screenType == 2) {
                sendThreadReply(replyId);
            }
        }
    }

    /**
     * Runs on the network executor because both lookups use Room. It scrolls only when the
     * position is zero or more, the message exists and there is an activity, and the scroll is
     * posted to the UI thread.
     */
    private void scrollToMessageById(String messageId) {
        if (messagesAdapter != null && binding.messagesList != null) {
            int pos = App.roomDb.getMessageDao().getPositionOfPinnedMessageForChat(messageId);
            ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(messageId);
            Activity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
            if (pos >= 0 && activity != null && message != null) {
                activity.runOnUiThread(() -> scrollToPosition(pos, message));
            }
        }
    }

    /**
     * Stamps the message with this screen's thread id, sets chatId to -1, and records whether the
     * thread already exists. It inserts the message, updates the thread's last message, and sends
     * through the thread actions rather than EventBus. On a new-thread screen that has no
     * threadItem yet, false goes to both threadExists and sendMessage.
     */
    private void sendThreadReply(String replyId) {
        ChatMessage message = buildOutgoingMessage(replyId);
        if (message == null) {
            return;
        }
        message.threadId = this.threadId;
        // thread messages are identified by the thread id, not by the chat
        message.chatId = -1L;
        message.threadExists = threadItem != null;
        App.roomDb.getMessageDao().insertWithIgnore(message);
        App.roomDb.getThreadDao().updateLastMessage(message.threadId, message.uid);
        voiceViewModel.getThreadActions().sendMessage(threadItem != null, message.uid, chatInfo.chat.sessionId, message.type, message.body, replyId, threadId);
        setScrollButtonVisible(false);
        voiceViewModel.unreadCount = 0;
        binding.messageInput.setText("");
    }

    /**
     * Maps the controller into playbackState. A null controller gives STOPPED at zero. Playing
     * gives PLAYING with a new 100 ms progress timer. The ended state gives STOPPED at zero
     * progress. Anything else gives PAUSED at the current position: 3000 of 12000 ms is 25
     * percent. An empty media id, the local recording, updates the composer preview, and any other
     * id updates the list adapter.
     */
    private void updatePlaybackState(MediaController controller) {
        if (controller != null) {
            voiceViewModel.playbackDuration = mediaController.getDuration();
            voiceViewModel.currentMediaItem = mediaController.getCurrentMediaItem();
        }
        if (controller == null) {
            progressTimer.cancel();
            progressTimer.purge();
            voiceViewModel.playbackState = new VoicePlaybackState(voiceViewModel.currentMediaItem, 0.0F, voiceViewModel.playbackDuration, 0.0F, VoicePlaybackState.PlaybackStatus.STOPPED);
        } else if (controller.isPlaying()) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = new Timer();
            // Timer tasks run on the timer's own thread, so each tick moves to the main executor
            // before it reads the controller's position.
            TimerTask task = new TimerTask() {
                private void publishProgress(MediaController playingController) {
                    onProgressUpdate(playingController.getCurrentPosition(), voiceViewModel.playbackDuration);
                }

                @Override
                public void run() {
                    ContextCompat.getMainExecutor(requireContext()).execute(() -> publishProgress(controller));
                }
            };
            voiceViewModel.playbackState = new VoicePlaybackState(voiceViewModel.currentMediaItem, 0.0F, voiceViewModel.playbackDuration, 0.0F, VoicePlaybackState.PlaybackStatus.PLAYING);
            // The first tick comes 100 ms after scheduling, then one every 100 ms until the timer
            // is cancelled.
            progressTimer.scheduleAtFixedRate(task, 100L, 100L);
        } else if (controller.getPlaybackState() == 4) {
            // playback ended
            progressTimer.cancel();
            progressTimer.purge();
            voiceViewModel.playbackState = new VoicePlaybackState(voiceViewModel.currentMediaItem, toPercent(0.0F, voiceViewModel.playbackDuration), voiceViewModel.playbackDuration, 0.0F, VoicePlaybackState.PlaybackStatus.STOPPED);
        } else {
            progressTimer.cancel();
            progressTimer.purge();
            voiceViewModel.playbackState = new VoicePlaybackState(voiceViewModel.currentMediaItem, toPercent(controller.getCurrentPosition(), voiceViewModel.playbackDuration), voiceViewModel.playbackDuration, controller.getCurrentPosition(), VoicePlaybackState.PlaybackStatus.PAUSED);
        }

        if (voiceViewModel.currentMediaItem != null) {
            // the recorded message has no id, messages from the list are updated by the adapter
            if (TextUtils.isEmpty(voiceViewModel.currentMediaItem.mediaId)) {
                updatePlaybackUi(voiceViewModel.playbackState);
            } else {
                updateAdapterPlaybackState(voiceViewModel.playbackState);
            }
        }
    }

    /**
     * The counterpart of onScrolledToPosition for the highlight path: it updates the button from
     * the last fully visible row, then highlights the row.
     */
    private void scrollToMessageAndHighlight(int position, ChatMessage message) {
        if (messagesAdapter != null && messagesAdapter.getItemCount() - 1 == layoutManager.findLastCompletelyVisibleItemPosition()) {
            setScrollButtonVisible(false);
        } else {
            setScrollButtonVisible(true);
        }

        highlightMessage(position, message);
    }

    /**
     * Hides the soft keyboard using the input's window token.
     */
    private void hideKeyboard() {
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.messageInput.getWindowToken(), 0);
    }

    /**
     * A negative position means the message is not in the stored list, so the user gets a "message
     * unavailable" toast instead of a scroll.
     */
    private void scrollToMessageWithHighlight(int position, ChatMessage message) {
        if (position < 0) {
            Toast.makeText(requireContext(), requireContext().getString(com.zenvavan.communicatorgo6play.R.string.message_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        if (layoutManager != null && messagesAdapter != null) {
            layoutManager.scrollToPosition(position);
            binding.messagesList.postDelayed(() -> scrollToMessageAndHighlight(position, message), 300L);
        }
    }

    /**
     * Replaces the conference menu item with an ImageButton action view. A click starts a call, or
     * shows the do-not-disturb alert in one-to-one chats whose remote extension reports getDnd()
     * 1; that case also gets the dnd icon. A long press offers a callback dialog for one-to-one
     * chats.
     */
    private void setupConferenceButton(Menu menu) {
        if (menu == null) {
            return;
        }

        MenuItem conferenceButton = menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_create_conference);
        final Context context = getContext();

        if (chatInfo == null || conferenceButton == null || context == null) {
            return;
        }

        final ImageButton button = new ImageButton(context);
        button.setImageResource(com.zenvavan.communicatorgo6play.R.drawable.sht_ic_phone_blue);
        button.setBackgroundColor(Color.TRANSPARENT);

        if ("chat".equals(chatInfo.chat.type) && chatInfo.remoteExtension != null && chatInfo.remoteExtension.getDnd() == 1) {
            button.setImageResource(com.zenvavan.communicatorgo6play.R.drawable.sht_ic_phone_blue_dnd);
        }

        button.setOnClickListener(this::onConferenceClick);

        button.setOnLongClickListener(v -> onConferenceLongClick(context, v));

        conferenceButton.setActionView(button);
        // Show the action view if it is a 1to1 chat
        conferenceButton.setShowAsAction("group_chat".equals(chatInfo.chat.type) ? MenuItem.SHOW_AS_ACTION_NEVER : MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * The button hides only when the last row is fully visible. A last row that is only partly
     * visible still shows it.
     */
    private void updateScrollButton() {
        if (messagesAdapter != null && messagesAdapter.getItemCount() - 1 == layoutManager.findLastCompletelyVisibleItemPosition()) {
            setScrollButtonVisible(false);
        } else {
            setScrollButtonVisible(true);
        }
    }

    /**
     * Routes toolbar clicks in ChatActivity to openChatInfo. It does nothing while the fragment is
     * not added or the activity is another type.
     */
    private void setupChatActionBar() {
        if (isAdded()) {
            androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
            if (activity != null && activity instanceof ChatActivity) {
                ((ChatActivity) activity).setOnToolbarClickListener(this::onToolbarClick);
            }
        }
    }

    /**
     * Posts one SendTyping event with the chat's session id. The throttling is done by
     * notifyTyping, not here.
     */
    private void sendTypingEvent() {
        if (voiceViewModel == null) {
            return;
        }
        if (chatInfo == null || chatInfo.chat == null) {
            return;
        }

        PwEvents.SendTyping send = new PwEvents.SendTyping();
        send.setSessionId(chatInfo.chat.sessionId);
        EventBus.getDefault().post(send);
    }

    /**
     * Only ThreadActivity has a subtitle to set. Other activities and a detached fragment are left
     * alone.
     */
    private void setThreadSubtitle(String subtitle) {
        if (isAdded()) {
            androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
            if (activity instanceof ThreadActivity) {
                ((ThreadActivity) activity).setToolbarSubtitle(subtitle);
            }
        }
    }

    /**
     * Set up only for group chats where MENTION is allowed. The query listener feeds
     * searchMentions, whose results go to onMentionsFound, and pagedMessages fills the mention
     * list.
     */
    private void observeMentions() {
        Logger.debug("ChatFragment", "chatId: " + chatId + ", profileUserId: " + App.getInstance().profile.getUserId());
        typingAdapter.setOnMentionClickListener(this::onMentionSelected);
        voiceViewModel.pagedMessages.observe(getViewLifecycleOwner(), this::updateTypingUsers);
        voiceViewModel.searchResults.observe(getViewLifecycleOwner(), this::onMentionsFound);
        binding.messageInput.setMentionQueryChangedListener(this::onMentionQueryChanged);
    }

    /**
     * Chooses ChatActivity or ThreadActivity by type. It does nothing while the fragment is not
     * added.
     */
    private void setToolbarTitle(String title) {
        if (isAdded()) {
            androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
            if (activity instanceof ChatActivity) {
                ((ChatActivity) activity).setToolbarTitle(title);
            }
            if (activity instanceof ThreadActivity) {
                ((ThreadActivity) activity).setToolbarTitle(title);
            }
        }
    }

    /**
     * Applies each animated colour as the bubble's tint. When the value equals 0, the tint is
     * removed, so the bubble drawable shows its own colour again.
     */
    private void onHighlightUpdate(View view, ValueAnimator animator) {
        if (view != null && getContext() != null) {
            view.setBackgroundTintList(ColorStateList.valueOf((Integer) highlightAnimator.getAnimatedValue()));
            view.refreshDrawableState();
            if (highlightAnimator.getAnimatedValue().equals(0)) {
                view.setBackgroundTintList(null);
            }
        }
    }

    /**
     * A touch on a container closes the share menu, and also the reactions view unless the view's
     * fourth ancestor is a ReactionsView. It returns true, consuming the touch, only when
     * something was open, so the first tap only dismisses.
     */
    private boolean onTouchOutside(View view, MotionEvent motionEvent) {
        ViewParent reactions = view.getParent().getParent().getParent().getParent();
        if (reactions != null && reactions.getClass() != ReactionsView.class) {
            boolean hideAttachments = binding.shareView.isMenuOpen();
            boolean hideReactions = binding.reactionsView.isOpen();
            binding.shareView.closeMenu();
            binding.reactionsView.hide();
            return hideAttachments || hideReactions;
        }
        boolean hide = binding.shareView.isMenuOpen();
        binding.shareView.closeMenu();
        return hide;
    }

    /**
     * Walks the layout recursively. Every child ViewGroup except a RecyclerView gets
     * onTouchOutside and is walked in turn. A RecyclerView also gets an item touch listener that
     * intercepts the touch while the menu or reactions are open, so that tap does not reach a row.
     * Every other child gets onTouchOutsideRecycler.
     */
    private void attachTouchListeners(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ViewGroup && !(layout.getChildAt(i) instanceof RecyclerView)) {
                layout.getChildAt(i).setOnTouchListener(this::onTouchOutside);
                attachTouchListeners((ViewGroup) layout.getChildAt(i));
            } else {
                if (layout.getChildAt(i) instanceof RecyclerView) {
                    ((RecyclerView) layout.getChildAt(i)).addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                            boolean hide = binding.shareView.isMenuOpen();
                            boolean hideReactions = binding.reactionsView.isOpen();
                            binding.shareView.closeMenu();
                            binding.reactionsView.hide();
                            return hide || hideReactions;
                        }

                        @Override
                        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                        }

                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                        }
                    });
                }
                layout.getChildAt(i).setOnTouchListener(this::onTouchOutsideRecycler);
            }
        }
    }

    /**
     * Puts back the gray backgrounds for the input and recording areas, then clears the stored
     * reply id for the chat or the thread according to screenType.
     */
    private void clearReply(String chatId) {
        binding.replyLayout.setVisibility(View.GONE);
        binding.inputContainer.setBackground(ContextCompat.getDrawable(requireContext(), com.zenvavan.communicatorgo6play.R.drawable.rounded_edittext_gray_bg));
        binding.recordingLayout.setBackground(ContextCompat.getDrawable(requireContext(), com.zenvavan.communicatorgo6play.R.drawable.rounded_edittext_gray_bg));
        if (screenType == 0) {
            updateReplyDraft(chatId, null);
        } else if (screenType == 1 || screenType == 2) {
            updateThreadReply(threadId, null);
        }
    }

    /**
     * Same rule as onTouchOutside, attached to leaf views and to RecyclerViews by
     * attachTouchListeners.
     */
    private boolean onTouchOutsideRecycler(View view, MotionEvent motionEvent) {
        ViewParent reactions = view.getParent().getParent().getParent().getParent();
        if (reactions != null && reactions.getClass() != ReactionsView.class) {
            boolean hideAttachments = binding.shareView.isMenuOpen();
            boolean hideReactions = binding.reactionsView.isOpen();
            binding.shareView.closeMenu();
            binding.reactionsView.hide();
            return hideAttachments || hideReactions;
        }
        boolean hide = binding.shareView.isMenuOpen();
        binding.shareView.closeMenu();
        return hide;
    }

    /**
     * Registered once, on the first chat info. When the "info" fragment is no longer found, it
     * restores the chat title and the toolbar click and observes again the LiveData that
     * openChatInfo removed.
     */
    private void observeBackStack() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // the chat info screen was closed
                if (chatInfo != null && isAdded() && fragmentManager.findFragmentByTag("info") == null) {
                    if (screenType == 0) {
                        setToolbarTitle(chatInfo.getChatName());
                    }
                    setupChatActionBar();
                    observeViewModels();
                }
            }
        });
    }

    /**
     * In one-to-one chats with dnd set, the alert offers a call or voicemail through onCallAction
     * and onVoicemailAction. Otherwise the call or conference starts at once.
     */
    private void onConferenceClick(View view) {
        if ("chat".equals(chatInfo.chat.type) && chatInfo.remoteExtension != null && chatInfo.remoteExtension.getDnd() == 1) {
            new DndAlertHelper().showDndAlert(requireContext(), chatInfo.remoteExtension, this::onCallAction, this::onVoicemailAction);
        } else {
            openShareSheet();
        }
    }

    /**
     * Hides the camera option when there is no camera or the id list cannot be read. Media and
     * file picks are allowed only in one-to-one chats or active groups, and the gallery title
     * follows screenType. Opening the menu dims the content to 0.2 alpha over 300 ms and raises
     * the share view, and closing brings the alpha back to 1.
     */
    private void setupShareView() {
        CameraManager cameraManager = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            if (cameraManager.getCameraIdList().length == 0) {
                // No cameras available
                binding.shareView.hideCameraOption();
            }
        } catch (CameraAccessException e) {
            Logger.debug("ChatFragment", "Unable to check number of cameras");
            binding.shareView.hideCameraOption();
        }
        binding.shareView.setOnClickListener(new ChatShareView.ShareMenuListener() {
            @Override
            public void onLockedClick() {
                // A locked click while recording or previewing explains why sharing is off. In
                // text mode the click shows nothing.
                if (inputState != null && inputState.intValue() != 1) {
                    Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.voice_message_recording_file_sharing_disabled, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMediaClick() {
                if (chatInfo != null && chatInfo.chat != null
                        && (Objects.equals(chatInfo.chat.type, "chat") || chatInfo.chat.groupActive)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ChatEventListener) {
                        if (screenType == 0) {
                            ((ChatEventListener) activity).openGallery(chatInfo.getChatName());
                        } else if (screenType == 1) {
                            ((ChatEventListener) activity).openGallery(threadTitle);
                        } else if (screenType == 2) {
                            ((ChatEventListener) activity).openGallery(getString(com.zenvavan.communicatorgo6play.R.string.new_thread));
                        }
                    }
                }
            }

            @Override
            public void onCameraClick() {
                if (requireActivity() instanceof ChatEventListener) {
                    ((ChatEventListener) requireActivity()).openCamera();
                }
            }

            @Override
            public void onFileClick() {
                if (chatInfo != null && chatInfo.chat != null
                        && (Objects.equals(chatInfo.chat.type, "chat") || chatInfo.chat.groupActive)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ChatEventListener) {
                        ((ChatEventListener) activity).openFilePicker();
                    }
                }
            }
        });

        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(binding.contentLayout, "alpha", 0.2F);
        fadeOutAnim.setDuration(300L);
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(binding.contentLayout, "alpha", 1.0F);
        fadeInAnim.setDuration(300L);
        binding.shareView.setOnShareMenuOpenListener(new ChatShareView.ShareMenuOpenListener() {
            @Override
            public void onOpened() {
                fadeOutAnim.start();
                // Raise the z-elevation of the ChatShareView
                binding.shareView.bringToFront();
                // make sure the text edit is unfocused
                binding.messageInput.clearFocus();
                // Disabling and enabling again right after clearFocus leaves the input enabled.
                binding.messageInput.setEnabled(false);
                binding.messageInput.setEnabled(true);
                // Hide the reactions view
                binding.reactionsView.hide();
            }

            @Override
            public void onClosed() {
                fadeInAnim.start();
            }
        });
        // Done last, after the menu listeners exist, so the touch handlers can close the menu.
        attachTouchListeners(binding.contentLayout);
    }

    /**
     * For a group chat it returns false, leaving the long press unconsumed. One-to-one chats get a
     * callback dialog for the remote extension's number.
     */
    private boolean onConferenceLongClick(Context context, View view) {
        if (!"group_chat".equals(chatInfo.chat.type)) {
            String number = chatInfo.remoteExtension.getExtension();
            String callName = chatInfo.getChatName();
            CallbackDialogs.INSTANCE.createCallbackDialog(context, number, callName).create().show();
            return true;
        }
        return false;
    }

    /**
     * Clears all pending attachments. onFilesSelected then receives the empty list and resets the
     * preview.
     */
    private void clearFilePreview(View view) {
        if (voiceViewModel != null) {
            inputViewModel.clearMediaFiles();
        }
    }

    /**
     * Removing one attachment goes through onAttachmentRemoved, and the clear button removes them
     * all.
     */
    private void setupFilePreview() {
        filePreviewAdapter = new FilePreviewAdapter(new ArrayList<>(), this::onAttachmentRemoved);
        binding.filePreviewList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.filePreviewList.setAdapter(filePreviewAdapter);
        binding.clearFilesButton.setOnClickListener(this::clearFilePreview);
    }

    /**
     * The first non-null chat info runs the one-time setup: mentions, the reply button and saved
     * reply, the back-stack listener, the toolbar and add-participant item for chats, a pending
     * sync, a menu refresh, and the adapter with sticky headers and scroll listeners. Later
     * group-chat updates on type 0 update the title on rename and the menu on a participant-count
     * change. Every call then stores the info, updates presence and canShare, and enables or
     * disables input.
     */
    private void onChatInfoChanged(ChatAndExtension newChatInfo) {
        boolean shareAllowed = false;
        if (chatInfo == null && newChatInfo != null && newChatInfo.chat != null) {
            chatInfo = newChatInfo;
            Long flags = voiceViewModel.permissions.getValue();
            boolean enabledMention = flags != null ? ChatEventTypeKt.isAllowed(ChatEventType.MENTION, flags.longValue()) : false;
            if ("group_chat".equals(newChatInfo.chat.type) && enabledMention) {
                observeMentions();
            }
            setupReplyButton();
            loadReplyTarget();
            observeBackStack();
            if (screenType == 0) {
                setToolbarTitle(newChatInfo.getChatName());
                setupChatActionBar();
                Long permissionFlags = voiceViewModel.permissions.getValue();
                if (permissionFlags != null) {
                    updateAddParticipantItem(ChatEventTypeKt.isAllowed(ChatEventType.ADD_PARTICIPANTS_TO_GROUP, permissionFlags),
                            ChatEventTypeKt.isAllowed(ChatEventType.CREATE_GROUP, permissionFlags), voiceViewModel.threadInfoLive.getValue());
                }
                Chat chat = newChatInfo.chat;
                // A pending sync starts here only when the chat has no unread messages.
                if (chat.syncPending && chat.unreadCount <= 0) {
                    ChatSyncManager.getInstance().syncChat(newChatInfo.chat.sessionId, null, newChatInfo.chat.syncPending);
                }
            }
            refreshOptionsMenu();

            // The adapter is built once. A chat type other than "chat" or "group_chat", or a
            // one-to-one chat without a remote extension, leaves it null, and no list is shown.
            if (messagesAdapter == null) {
                if (newChatInfo.chat.type.equals("chat") && newChatInfo.remoteExtension != null) {
                    messagesAdapter = new ChatMessagesAdapter(newChatInfo.remoteExtension, this, this, new VoiceMessageListener(), voiceMessageLoader);
                } else if (newChatInfo.chat.type.equals("group_chat")) {
                    messagesAdapter = new ChatMessagesAdapter(this, this, new VoiceMessageListener(), voiceMessageLoader);
                }
                if (messagesAdapter != null) {
                    messagesAdapter.setChat(newChatInfo);

                    voiceViewModel.messagesLive.observe(getViewLifecycleOwner(), this::onMessagesUpdated);

                    binding.messagesList.setAdapter(messagesAdapter);
                    // sticky date headers
                    StickyHeaderDecoration sectionHeader = new StickyHeaderDecoration(getResources().getDimensionPixelSize(com.zenvavan.communicatorgo6play.R.dimen.recycler_section_header_height), createSectionCallback(messagesAdapter));
                    binding.messagesList.addItemDecoration(sectionHeader);
                    setupScrollListeners();
                }
            }
        } else if (chatInfo != null && chatInfo.chat != null && newChatInfo != null
                && newChatInfo.chat.type.equals("group_chat") && screenType == 0) {
            if (!Objects.equals(newChatInfo.chat.groupName, chatInfo.chat.groupName)) {
                setToolbarTitle(newChatInfo.chat.groupName);
            }
            if (newChatInfo.chat.participantCount != chatInfo.chat.participantCount) {
                refreshOptionsMenu();
            }
        }
        chatInfo = newChatInfo;
        if (newChatInfo != null && newChatInfo.chat != null) {
            showUserStatus(newChatInfo.chat.sessionId);
            // && binds tighter than ||, so sharing is allowed for a one-to-one chat whose remote
            // extension exists and is not archived, or for a group chat that is still active.
            if (chatInfo.chat.type.equals("chat") && chatInfo.remoteExtension != null && !chatInfo.remoteExtension.isArchived()
                    || chatInfo.chat.type.equals("group_chat") && chatInfo.chat.groupActive) {
                shareAllowed = true;
            }
            canShare = shareAllowed;
            // Thread screens also need write access to the thread. A chat that does not accept
            // messages disables thread input whatever the thread allows.
            if ((screenType == 1 || screenType == 2) && shareAllowed) {
                setInputEnabled(voiceViewModel.canWriteInThread());
            } else {
                setInputEnabled(shareAllowed);
            }
        } else {
            canShare = false;
            setInputEnabled(false);
        }
        setScrollButtonVisible(showScrollToBottom.get());
    }

    /**
     * The mention list is vertical with line dividers. setupFilePreview builds the horizontal
     * attachment strip.
     */
    private void setupTypingList() {
        typingAdapter = new ContactAdapter();
        binding.mentionList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.mentionList.setAdapter(typingAdapter);
        LineDividerDecoration dividerItemDecoration = new LineDividerDecoration(requireContext());
        binding.mentionList.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Null hides the banner. Otherwise the banner shows when PIN_MESSAGE is allowed or the flags
     * are unknown. When pinning is forbidden, the banner's visibility is left unchanged.
     */
    private void onPinnedChanged(ChatPinnedMessage pinnedMessage) {
        if (pinnedMessage == null) {
            binding.pinnedContainer.setVisibility(View.GONE);
        } else {
            Long flags = voiceViewModel.permissions.getValue();
            boolean isEnabled = flags != null ? ChatEventTypeKt.isAllowed(ChatEventType.PIN_MESSAGE, flags.longValue()) : true;
            if (isEnabled) {
                showPinnedBanner(pinnedMessage);
            }
        }
    }

    /**
     * Positive button of the rationale dialog. The request goes through the activity, and
     * onPermissionResult handles code 101 when the result comes back.
     */
    private void requestAudioPermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 101);
    }

    /**
     * Unboxes the samples one by one into the int array the waveform view takes.
     */
    private void updateWaveform(Integer[] waveform) {
        int[] amps = new int[waveform.length];
        for (int i = 0; i < waveform.length; i++) {
            amps[i] = waveform[i];
        }
        binding.waveformView.setSampleFrom(amps);
    }

    /**
     * Connected only once chat info exists, because onReplyClick reads the chat's session id.
     */
    private void setupReplyButton() {
        if (chatInfo != null && chatInfo.chat != null) {
            binding.closeReplyButton.setOnClickListener(this::onReplyClick);
        }
    }

    /**
     * Removes the messages and chat-info observers before the info fragment goes on top, and
     * observeBackStack adds observers again when it is popped. commitAllowingStateLoss lets the
     * transaction commit even after the activity state has been saved.
     */
    private void openChatInfo() {
        voiceViewModel.messagesLive.removeObservers(getViewLifecycleOwner());
        voiceViewModel.threadInfoLive.removeObservers(getViewLifecycleOwner());
        Bundle bundle = new Bundle();
        bundle.putLong("CHATID", chatInfo.chat.id);
        Fragment chatInfoFragment = new ChatInfoFragment();
        chatInfoFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(com.zenvavan.communicatorgo6play.R.id.fragment_container, chatInfoFragment, "info");
        transaction.addToBackStack("info");
        transaction.commitAllowingStateLoss();
    }

    private void setActiveThread(Thread thread) {
        this.threadItem = thread;
        refreshOptionsMenu();
    }

    private void updatePlaybackProgress(float progress, float currentPosition) {
        binding.waveformView.setProgress(progress);
        // The cast applies before the division, so integer division turns milliseconds into whole
        // seconds: 65400 gives 65.
        binding.playbackTimeText.setText(Utils.formatDuration((int) currentPosition / 1000));
    }

    /**
     * The buttons read "yes" and "cancel". The caller's listener decides what a confirm does.
     */
    private void showConfirmDialog(String title, String message, ConfirmDialog.ConfirmDialogListener listener) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ConfirmDialog dialog = ConfirmDialog.newInstance(title, message, getString(com.zenvavan.communicatorgo6play.R.string.yes),
                getString(com.zenvavan.communicatorgo6play.R.string.cancel), null);
        dialog.setListener(listener);
        dialog.show(fragmentManager, "fragment_confirm");
    }

    /**
     * Inserts the chosen contact as a mention span at the cursor.
     */
    private void onMentionSelected(String displayName, String uniqueId) {
        Logger.debug("ChatFragment", "displayName: " + displayName + ", userId: " + uniqueId);
        binding.messageInput.insertMention(displayName, uniqueId);
    }

    /**
     * Returns Unit because DndAlertHelper takes Kotlin function types. It stops playback before
     * calling the extension.
     */
    private Unit onCallAction(Extension extension) {
        binding.shareView.closeMenu();
        binding.reactionsView.hide();
        ChatActivity activity = (ChatActivity) getActivity();
        if (activity != null) {
            stopPlayback();
            activity.callContact(extension);
        }
        return Unit.INSTANCE;
    }

    /**
     * Hides the mention container for an empty list and shows it otherwise, then resubmits the
     * list and notifies a full redraw.
     */
    private void updateTypingUsers(PagedList objects) {
        if (objects.isEmpty()) {
            binding.mentionContainer.setVisibility(View.GONE);
        } else {
            binding.mentionContainer.setVisibility(View.VISIBLE);
        }
        typingAdapter.submitList(objects);
        typingAdapter.notifyDataSetChanged();
    }

    private Unit onVoicemailAction(Extension extension) {
        binding.shareView.closeMenu();
        binding.reactionsView.hide();
        ChatActivity activity = (ChatActivity) getActivity();
        if (activity != null) {
            stopPlayback();
            activity.callVoicemail(extension);
        }
        return Unit.INSTANCE;
    }

    /**
     * Despite its name, it plays the recorded file. The track gets an empty id, which the playback
     * code treats as the local recording, so its state goes to the composer preview instead of the
     * list.
     */
    private void sendRecordedVoiceMessage() {
        VoiceMessageAudioTrack track = new VoiceMessageAudioTrack(
                requireContext(), "", requireContext().getString(com.zenvavan.communicatorgo6play.R.string.voice_message_sender_me),
                App.getInstance().profile.getAvatarUri(), voiceViewModel.getRecordedFile().getPath()
        );
        playVoiceMessage(track);
    }

    /**
     * Exactly one candidate is inserted at once. Zero or several leave the input unchanged.
     */
    private void onMentionsFound(List<MentionCandidate> contacts) {
        if (contacts.size() == 1) {
            binding.messageInput.insertMention(contacts.get(0).getName(), contacts.get(0).getUserId());
        }
    }

    /**
     * Packs every argument into the bundle that onCreate reads. The thread draft keys here are the
     * same keys saveDraft and onResume use.
     */
    public static ChatFragment newInstance(int screenType, String threadId, Long chatId, String threadTitle, String threadSubtitle, String replyDraft, String replyDraftMessageType, String originalSenderId, String originalMessage, long originalMessageTime) {
        ChatFragment selectedChat = new ChatFragment();
        Bundle params = new Bundle();
        // 0 - chat, 1 - thread, 2 - new thread
        params.putInt("SCREEN_TYPE", screenType);
        params.putLong("CHATID", chatId);
        params.putString("EXTRA_THREAD_ID", threadId);
        params.putString("EXTRA_THREAD_TITLE", threadTitle);
        params.putString("EXTRA_THREAD_SUBTITLE", threadSubtitle);
        params.putString("THREAD_DRAFT_MESSAGE", replyDraft);
        params.putString("THREAD_DRAFT_MESSAGE_TYPE", replyDraftMessageType);
        params.putString("EXTRA_THREAD_ORIGINAL_UID", originalSenderId);
        params.putString("EXTRA_THREAD_ORIGINAL_MSG", originalMessage);
        params.putLong("EXTRA_THREAD_ORIGINAL_TIME", originalMessageTime);

        selectedChat.setArguments(params);
        return selectedChat;
    }

    private void onMentionQueryChanged(String query) {
        Logger.debug("ChatFragment", "setMentionQueryChangedListener(), query: " + query);
        voiceViewModel.searchMentions(query);
    }

    /**
     * Ignored while the input has text. It stops playback and then handles the permission: a
     * rationale dialog, a settings hint when the don't-ask flag is set, or a request with code
     * 101. With permission held, it clears the don't-ask flag and starts recording; a failed start
     * shows a toast, and later recorder states arrive through uploadState.
     */
    private void onVoiceRecordClick(View view) {
        if (!TextUtils.isEmpty(binding.messageInput.getText())) {
            return;
        }
        stopPlayback();
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
            if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                // we should show a rationale
                new androidx.appcompat.app.AlertDialog.Builder(requireContext(), com.zenvavan.communicatorgo6play.R.style.AlertDialog)
                        .setTitle(com.zenvavan.communicatorgo6play.R.string.permission_needed)
                        .setMessage(getString(com.zenvavan.communicatorgo6play.R.string.rationale_record_voice_messages,
                                getString(com.zenvavan.communicatorgo6play.R.string.app_name)))
                        .setPositiveButton(com.zenvavan.communicatorgo6play.R.string.ok, this::requestAudioPermission)
                        .setNegativeButton(com.zenvavan.communicatorgo6play.R.string.cancel, null).show();
            } else if (PermissionHelper.isFlagSet(requireActivity(), "don't ask again record audio")) {
                // we should show allow in Settings dialog
                new androidx.appcompat.app.AlertDialog.Builder(requireContext(), com.zenvavan.communicatorgo6play.R.style.AlertDialog)
                        .setTitle(com.zenvavan.communicatorgo6play.R.string.permission_needed)
                        .setMessage(getString(com.zenvavan.communicatorgo6play.R.string.rationale_record_voice_messages_allow_in_settings,
                                getString(com.zenvavan.communicatorgo6play.R.string.app_name)))
                        .setPositiveButton(com.zenvavan.communicatorgo6play.R.string.ok, null).show();
            } else {
                requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 101);
            }
            return;
        }
        PermissionHelper.setFlag(requireActivity(), "don't ask again record audio", false);
        if (!voiceViewModel.startRecording(requireContext())) {
            Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.voice_message_recording_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty list on a new-thread screen shows the original-message header and hint and returns
     * before any submit. Otherwise the list is submitted. With unread messages and an initial
     * position different from the last read one, scrollToUnread runs once, guarded by isLoading.
     * Else the first non-empty list scrolls at once and later lists after 200 ms.
     */
    private void onMessagesUpdated(PagedList<MessageWrapper> list) {
        if (screenType == 2 && list.isEmpty()) {
            binding.originalMessageLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(originalSenderId)) {
                Extension extension = App.getInstance().extensionsById.get(originalSenderId);
                if (extension != null) {
                    binding.originalSenderText.setText(extension.getName());
                }
            }
            CharSequence originalMsg = MessageParser.parse(originalMessage);
            CharSequence formattedMsg = App.getInstance().appContainer.getMentionTextProcessor().toMentionText(originalMsg);
            binding.originalMessageText.setText(formattedMsg);

            if (originalMessageTime != -1L) {
                // The stored time is divided by 1,000,000 to get the milliseconds that Date takes;
                // onThreadCreated builds its fallback time by multiplying by the same factor.
                // Example: 1,700,000,000,000,000,000 becomes 1,700,000,000,000.
                Date date = new Date(originalMessageTime / 1000000L);
                String formattedTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
                binding.originalTimeText.setText(formattedTime);
            }
            binding.messageInput.setHint(getString(com.zenvavan.communicatorgo6play.R.string.enter_message_to_start_the_thread));
            return;
        }
        binding.messageInput.setHint(getString(com.zenvavan.communicatorgo6play.R.string.type_message));
        binding.originalMessageLayout.setVisibility(View.GONE);

        messagesAdapter.submitList(list);
        if (voiceViewModel.unreadCount > 0 && voiceViewModel.initialPosition != voiceViewModel.lastReadId) {
            if (!voiceViewModel.isLoading) {
                voiceViewModel.isLoading = true;
                scrollToUnread();
            }
        } else if (list.size() > 0) {
            if (firstLoad) {
                firstLoad = false;
                scrollToBottom();
            } else {
                setScrollButtonVisible(showScrollToBottom.get());
                scrollDelayed(200L);
            }
        }
    }

    /**
     * The same id as the loaded item resumes it. Otherwise the current track stops, and the
     * previous item's state is reset to stopped at zero and pushed to the adapter or the preview.
     * The new item then becomes current and is prepared and played.
     */
    private void playVoiceMessage(VoiceMessageAudioTrack track) {
        if (mediaController == null) {
            Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.voice_message_playback_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        // Matched by the voice-message id, the same id that preparePlayback uses as the media id,
        // so pause followed by play resumes instead of restarting.
        if (mediaController.getCurrentMediaItem() != null && mediaController.getCurrentMediaItem().mediaId.equals(track.getVoiceMessageId())) {
            // It is the same track so resume it
            mediaController.play();
            return;
        }

        if (mediaController.isPlaying()) {
            stopPlayback();
        }

        if (voiceViewModel.currentMediaItem != null) {
            voiceViewModel.playbackState.setStatus(VoicePlaybackState.PlaybackStatus.STOPPED);
            voiceViewModel.playbackState.setProgress(0.0F);
            voiceViewModel.playbackState.setPosition(0.0F);
            if (voiceViewModel.playbackState.getMediaItem() != null && !TextUtils.isEmpty(voiceViewModel.playbackState.getMediaItem().mediaId)) {
                updateAdapterPlaybackState(voiceViewModel.playbackState);
            } else {
                updatePlaybackUi(voiceViewModel.playbackState);
            }
        }
        voiceViewModel.currentMediaItem = track.toMediaItem();
        preparePlayback(track);
        mediaController.play();
    }

    /**
     * An empty or null list hides the preview and restores the hint, and shows the record button
     * only when the text is empty. Any attachments show the send button, the preview and the
     * count. The clear-all button appears from 3 attachments: 2 hide it, 3 show it.
     */
    private void onFilesSelected(List<LocalFileInfo> attachments) {
        Logger.debug("ChatFragment", "observeFilePreview");
        if (attachments == null || attachments.isEmpty()) {
            if (!TextUtils.isEmpty(binding.messageInput.getText().toString())) {
                animateInputMode(1);
            } else {
                animateInputMode(2);
            }
            binding.filePreviewList.setVisibility(View.GONE);
            binding.fileCountText.setVisibility(View.GONE);
            binding.clearFilesButton.setVisibility(View.GONE);
            binding.messageInput.setHint(getString(com.zenvavan.communicatorgo6play.R.string.type_message));
        } else {
            animateInputMode(1);
            binding.filePreviewList.setVisibility(View.VISIBLE);
            binding.fileCountText.setVisibility(View.VISIBLE);

            if (attachments.size() >= 3) {
                binding.clearFilesButton.setVisibility(View.VISIBLE);
            } else {
                binding.clearFilesButton.setVisibility(View.GONE);
            }
            binding.messageInput.setHint(getString(com.zenvavan.communicatorgo6play.R.string.add_text));
            updateFileCount(attachments.size());
            filePreviewAdapter.setItems(attachments);
        }
    }

    /**
     * Enforces 30000 ms between nudges. A difference of 45000 shows the confirm dialog, and 12000
     * shows the wait dialog. The time is stored only when the user confirms, in askNow, so
     * cancelling does not start the wait.
     */
    private boolean nudgeUser() {
        long lastAsk = App.getInstance().profile.getLastNudgeTime();
        long now = System.currentTimeMillis();
        long difference = now - lastAsk;
        Logger.debug("ChatFragment", "difference: " + difference);
        if (difference >= 30000L) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext(), com.zenvavan.communicatorgo6play.R.style.AlertDialog);
            dialog.setTitle(com.zenvavan.communicatorgo6play.R.string.ask_for_attention);
            dialog.setMessage(com.zenvavan.communicatorgo6play.R.string.nudge_selected_user);
            dialog.setPositiveButton(com.zenvavan.communicatorgo6play.R.string.yes, (d, which) -> askNow(now, d, which));
            dialog.setNegativeButton(com.zenvavan.communicatorgo6play.R.string.cancel, ChatFragment::onDismissDialog);
            dialog.create().show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext(), com.zenvavan.communicatorgo6play.R.style.AlertDialog);
            dialog.setTitle(com.zenvavan.communicatorgo6play.R.string.ask_for_attention);
            dialog.setMessage(com.zenvavan.communicatorgo6play.R.string.wait_30_seconds);
            dialog.setPositiveButton(com.zenvavan.communicatorgo6play.R.string.ok, ChatFragment::onDismissSecondDialog);
            dialog.show();
        }
        // Always returns false. onNudgeClick returns true to the menu.
        return false;
    }

    /**
     * Only when both a controller and a current item exist. The adapter gets a STOPPED state at
     * zero before the controller stops.
     */
    private void stopPlayback() {
        if (mediaController != null && voiceViewModel.currentMediaItem != null) {
            VoicePlaybackState state = new VoicePlaybackState(voiceViewModel.currentMediaItem, 0.0F, voiceViewModel.playbackDuration, 0.0F, VoicePlaybackState.PlaybackStatus.STOPPED);
            updateAdapterPlaybackState(state);
            mediaController.stop();
        }
    }

    /**
     * Attachments present means sendFiles, which also sends any typed text. Otherwise a recording
     * or the text goes through sendTextOrFiles.
     */
    private void sendMessageOrFiles(String replyId) {
        if (voiceViewModel == null || inputViewModel.isMediaEmpty()) {
            sendTextOrFiles(replyId);
        } else {
            sendFiles(replyId);
        }
    }

    /**
     * Handles a tap on a file message. Outgoing scheduled or sending files cancel their transfer.
     * Failed ones with a local file reset the upload, then resend as an event when there is a
     * body, delete themselves when others in their group did not fail, or upload again. Sent,
     * delivered or seen files open locally. Incoming files, or ones with only an upload response,
     * open through voiceViewModel.
     */
    private void retryFailedMessage(MessageWrapper msg) {
        if (msg.message.isOutgoing) {
            if (!"scheduled".equals(msg.message.status) && !"sending".equals(msg.message.status)) {
                if ("failed".equals(msg.message.status) && msg.message.localFileInfo != null) {
                    ChatSyncManager.getInstance().resetUpload(msg.message);
                    long[] multiAttachmentIds = App.roomDb.attachmentDao().getAttachmentIds(msg.message.uid);
                    if (msg.message.body != null) {
                        PwEvents.SendMessage send = msg.message.createPWSendEvent();
                        EventBus.getDefault().post(send);
                    } else if (multiAttachmentIds != null && multiAttachmentIds.length > 1) {
                        if (App.roomDb.getMessageDao().getNumberOfNonFailedMessages(multiAttachmentIds) > 0) {
                            App.roomDb.getMessageDao().deleteMessage(msg.message.uid);
                        } else {
                            ChatFileTransferManager.getInstance().upload(msg.message);
                        }
                    } else {
                        ChatFileTransferManager.getInstance().upload(msg.message);
                    }
                } else {
                    // Open file
                    if (msg.message.localFileInfo != null && ("sent".equals(msg.message.status) || "delivered".equals(msg.message.status) || "seen".equals(msg.message.status))) {
                        // Video and image open in MediaPreviewActivity. Other kinds go to any app
                        // that can view the content type, with read permission granted on the URI.
                        if (msg.message.localFileInfo.getMediaKind().equals("video")) {
                            openMediaPreview(msg, Uri.parse(msg.message.localFileInfo.getFileUri()), MediaPreviewActivity.MediaType.VIDEO);
                        } else if (msg.message.localFileInfo.getMediaKind().equals("image")) {
                            openMediaPreview(msg, Uri.parse(msg.message.localFileInfo.getFileUri()), MediaPreviewActivity.MediaType.IMAGE);
                        } else {
                            Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            fileIntent.setDataAndType(Uri.parse(msg.message.localFileInfo.getFileUri()), msg.message.localFileInfo.getContentType());
                            // Checking for a matching activity first turns "no app" into a toast,
                            // where startActivity would throw ActivityNotFoundException.
                            if (getActivity().getPackageManager().queryIntentActivities(fileIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                                try {
                                    startActivity(fileIntent);
                                } catch (SecurityException securityException) {
                                    securityException.printStackTrace();
                                }
                            } else {
                                Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.no_apps_can_open, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (msg.message.uploadResponse != null) {
                        voiceViewModel.openFile(requireActivity(), msg.message, chatInfo.getChatName(), chatInfo.chat.type);
                    }
                }
            } else {
                ChatFileTransferManager.getInstance().cancel(msg.message.uid);
            }
        } else {
            voiceViewModel.openFile(requireActivity(), msg.message, chatInfo.getChatName(), chatInfo.chat.type);
        }
    }

    /**
     * Nothing to unpin without a pinned event uid. The unpin event is posted only after the user
     * confirms.
     */
    private void unpinMessage() {
        if (chatInfo == null || chatInfo.chat == null || chatInfo.chat.pinnedMsgEventUid == null) {
            return;
        }

        showConfirmDialog(getString(com.zenvavan.communicatorgo6play.R.string.unpin_message), getString(com.zenvavan.communicatorgo6play.R.string.unpin_confirm), new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                EventBus.getDefault().post(new PwEvents.UnpinChatMessage(chatInfo.chat.sessionId));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Despite its name, this is the send path. onSendClick runs it on the disk executor because
     * getReplyMessageId queries Room, and the send itself is posted to the main thread with the
     * reply id it found.
     */
    private void openMediaPreviewFromLoad() {
        String replyId = getReplyMessageId();
        App.getInstance().executors().mainThread().execute(() -> sendMessageOrFiles(replyId));
    }

    /**
     * Passes the sender, ids, chat name, media type and local path to MediaPreviewActivity, plus
     * whether the chat is a group.
     */
    private void openMediaPreview(MessageWrapper message, Uri attachmentUri, MediaPreviewActivity.MediaType mediaType) {
        Intent galleryIntent = MediaPreviewActivity.Companion.createIntent(
                requireContext(), message.sender, message.message.chatId, message.message.id, chatInfo.getChatName(), mediaType, attachmentUri,
                chatInfo.chat.type.equals("group_chat"), message.message.body, message.message.localFilePath, message.message.messageInfo, message.message.type
        );
        requireActivity().startActivity(galleryIntent);
    }

    /**
     * In one-to-one chats the item follows CREATE_GROUP and may sit in the toolbar. In group chats
     * it follows ADD_PARTICIPANTS_TO_GROUP and stays in the overflow. Without the item or chat
     * info, nothing changes.
     */
    private void updateAddParticipantItem(boolean canAddParticipants, boolean canCreateGroup, ChatAndExtension currentChatInfo) {
        if (addParticipantItem == null || currentChatInfo == null) {
            return;
        }
        if ("chat".equals(currentChatInfo.chat.type)) {
            addParticipantItem.setVisible(canCreateGroup);
            addParticipantItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            addParticipantItem.setVisible(canAddParticipants);
            addParticipantItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Updates the in-memory chat at once, so getReplyMessageId sees the change, and writes Room on
     * the disk executor.
     */
    private void updateReplyDraft(String chatId, String replyMsgId) {
        if (chatInfo != null && chatInfo.chat != null) {
            chatInfo.chat.replyDraftMessageUid = replyMsgId;
            App.getInstance().executors().diskIO().execute(() -> persistReplyDraft(chatId, replyMsgId));
        }
    }

    /**
     * When FILE_MESSAGE is forbidden, the share view hides and the input guideline moves to 10 dp.
     * Otherwise the share view shows with a 60 dp guideline, and sharing is enabled when canShare
     * is true and the composer is in text mode or has no mode yet.
     */
    private void updateInputLayout() {
        Long flags = voiceViewModel.permissions.getValue();
        boolean shouldHideShareView = flags != null ? !ChatEventTypeKt.isAllowed(ChatEventType.FILE_MESSAGE, flags.longValue()) : false;
        if (shouldHideShareView) {
            binding.shareView.setVisibility(View.GONE);
            int dpValue = Utils.dpToPx(10);
            Logger.debug("ChatFragment", "dpValue: " + dpValue);
            binding.inputGuideline.setGuidelineBegin(dpValue);
            return;
        }
        binding.shareView.setVisibility(View.VISIBLE);
        int dpValue = Utils.dpToPx(60);
        Logger.debug("ChatFragment", "dpValue: " + dpValue);
        binding.inputGuideline.setGuidelineBegin(dpValue);
        if (inputState != null) {
            if (canShare && inputState == 1) {
                binding.shareView.enableSharing();
            } else {
                binding.shareView.disableSharing();
            }
        } else {
            if (canShare) {
                binding.shareView.enableSharing();
            } else {
                binding.shareView.disableSharing();
            }
        }
    }

    /**
     * An empty list means nothing usable came from the clipboard, so a toast is shown. Each URI is
     * turned into a LocalFileInfo, marked pasted so sendFiles uses sendPastedFile, and added on
     * its own.
     */
    private void pasteClipboardUris(List pairUri) {
        if (pairUri.isEmpty()) {
            Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.clipboard_paste_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        for (Uri uri : (List<Uri>) pairUri) {
            LocalFileInfo attachment = FileUtils.getFileInfo(requireContext(), uri);
            attachment.isPasted = true;
            inputViewModel.addMediaFiles(Collections.singletonList(attachment));
        }
    }

    /**
     * Pauses only while playing. Already paused and no controller each get their own toast.
     */
    private void pausePlayback() {
        if (mediaController != null) {
            if (mediaController.isPlaying()) {
                mediaController.pause();
            } else {
                Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.media_playback_already_paused, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.voice_message_playback_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the count against the maximum of 10: 4 gives "4/10" in the primary colour and 12 gives
     * "12/10" in the destructive colour.
     */
    private void updateFileCount(int count) {
        String fileCountText = count + "/10";
        Spannable spannable = new SpannableString(fileCountText);
        int color;
        if (count > 10) {
            color = ContextCompat.getColor(requireContext(), com.zenvavan.communicatorgo6play.R.color.destructiveColor);
        } else {
            color = ContextCompat.getColor(requireContext(), com.zenvavan.communicatorgo6play.R.color.primaryColor);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(colorSpan, 0, fileCountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.fileCountText.setText(spannable);
    }

    /**
     * Runs on the disk executor because reading the clipboard URIs may touch content providers.
     * The results go back to the main thread for pasteClipboardUris.
     */
    private void onClipboardContent(ContentInfoCompat contentInfo) {
        List filteredUris = clipboardHelper.getClipboardUris(requireContext(), contentInfo);
        App.getInstance().executors().mainThread().execute(() -> pasteClipboardUris(filteredUris));
    }

    /**
     * Updates the time text only while it is visible, so duration values that arrive outside
     * recording are ignored.
     */
    private void updateDuration(int updatedDuration) {
        if (binding.recordingTimeText.getVisibility() == View.VISIBLE) {
            binding.recordingTimeText.setText(Utils.formatDuration(updatedDuration));
        }
    }

    /**
     * Splits the payload: items with a URI are handled off the main thread, and the rest is
     * returned so the input still pastes plain text in its usual way. When nothing has a URI, the
     * first half is null and nothing is queued.
     */
    private ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        Pair split = payload.partition(item -> hasUri(item));
        ContentInfoCompat content = (ContentInfoCompat) split.first;
        ContentInfoCompat remaining = (ContentInfoCompat) split.second;
        if (content != null) {
            App.getInstance().executors().diskIO().execute(() -> onClipboardContent(content));
        }
        return remaining;
    }

    /**
     * Builds the blink animator and the six composer fades once. animateInputMode relies on these
     * sets already having their animators and listeners.
     */
    private void setupAnimators() {
        setupRecordingAnimator();

        fadeIn(sendShow, binding.sendButton);
        fadeIn(voiceShow, binding.recordButton);
        fadeIn(stopShow, binding.stopButton);

        fadeOut(sendHide, binding.sendButton);
        fadeOut(voiceHide, binding.recordButton);
        fadeOut(stopHide, binding.stopButton);
    }

    /**
     * Like updateReplyDraft, but for the thread: in memory at once, Room on the disk executor. It
     * does nothing until the thread has loaded.
     */
    private void updateThreadReply(String threadId, String replyMsgId) {
        if (threadItem != null) {
            threadItem.setReplyMessageId(replyMsgId);
            App.getInstance().executors().diskIO().execute(() -> persistThreadReply(threadId, replyMsgId));
        }
    }

    /**
     * Stores the nudge time before posting, so the next nudgeUser measures its 30000 ms from this
     * moment.
     */
    private void askNow(long currentTime, DialogInterface dialog, int which) {
        App.getInstance().profile.setLastNudgeTime(currentTime);
        PwEvents.SendNudge nudge = new PwEvents.SendNudge(chatInfo.remoteExtension.getExtension(), App.getInstance().profile.getExtension());
        EventBus.getDefault().post(nudge);
    }

    /**
     * setDuration on a set applies to each child, so one blink is 1000 ms fading out followed by
     * 1000 ms fading in.
     */
    private void setupRecordingAnimator() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(binding.recordingIndicator, "alpha", 1.0F, 0.0F);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(binding.recordingIndicator, "alpha", 0.0F, 1.0F);

        blinkAnimator = new AnimatorSet();
        blinkAnimator.playSequentially(fadeOut, fadeIn);
        blinkAnimator.setDuration(1000L);
        blinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // keep blinking while recording
                if (voiceViewModel.isRecording()) {
                    blinkAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 1 to 99 shows the number, 100 or more shows "*", and null or 0 hides the badge while keeping
     * its space.
     */
    private void updateThreadBadge(Integer unreadCount) {
        if (threadBadgeView != null) {
            if (unreadCount != null && unreadCount > 0) {
                if (unreadCount < 100) {
                    threadBadgeView.setVisibility(View.VISIBLE);
                    threadBadgeView.setText(String.valueOf(unreadCount));
                } else {
                    threadBadgeView.setVisibility(View.VISIBLE);
                    threadBadgeView.setText("*");
                }
            } else {
                threadBadgeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The view becomes visible at the start but is not clickable until the fade ends, so a tap
     * during the fade does nothing. A cancel makes it opaque and clickable at once.
     */
    private void fadeIn(AnimatorSet animatorSet, View view) {
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F));
        animatorSet.setDuration(100L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setClickable(false);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setClickable(true);
                view.setAlpha(1.0F);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Stores the flag, then shows the arrow with the focus tint. When the chat has unread
     * messages, it shows the count instead, with the accent tint and no icon. Hiding removes both
     * the button and the count.
     */
    private void setScrollButtonVisible(boolean show) {
        showScrollToBottom.set(show);
        if (show) {
            binding.unreadCountText.setVisibility(View.GONE);
            binding.scrollDownButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), com.zenvavan.communicatorgo6play.R.drawable.ic_baseline_keyboard_arrow_down_24));
            binding.scrollDownButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), com.zenvavan.communicatorgo6play.R.color.focusColor)));
            binding.scrollDownButton.setVisibility(View.VISIBLE);
            if (chatInfo != null && chatInfo.chat != null) {
                if (chatInfo.chat.unreadCount > 0) {
                    binding.unreadCountText.setText("" + chatInfo.chat.unreadCount);
                    binding.scrollDownButton.setImageDrawable(null);
                    binding.scrollDownButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), com.zenvavan.communicatorgo6play.R.color.accentColor)));
                    binding.unreadCountText.setVisibility(View.VISIBLE);
                } else {
                    binding.unreadCountText.setVisibility(View.GONE);
                }
            }
        } else {
            binding.scrollDownButton.setVisibility(View.GONE);
            binding.unreadCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Not clickable during the fade and GONE at the end. A cancel makes it transparent and GONE at
     * once, so a later show starts from alpha 0.
     */
    private void fadeOut(AnimatorSet animatorSet, View view) {
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F));
        animatorSet.setDuration(100L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(true);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setAlpha(0.0F);
                view.setVisibility(View.GONE);
                view.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Playing shows pause and anything else shows play. The waveform progress and the time in
     * whole seconds come from the state.
     */
    private void updatePlaybackUi(VoicePlaybackState voicePlaybackState) {
        if (voicePlaybackState.getStatus() == VoicePlaybackState.PlaybackStatus.PLAYING) {
            binding.playButton.setVisibility(View.GONE);
            binding.pauseButton.setVisibility(View.VISIBLE);
        } else {
            binding.pauseButton.setVisibility(View.GONE);
            binding.playButton.setVisibility(View.VISIBLE);
        }
        binding.waveformView.setProgress(voicePlaybackState.getProgress());
        binding.playbackTimeText.setText(Utils.formatDuration((int) voicePlaybackState.getPosition() / 1000));
    }

    /**
     * Opens the thread list for this chat's session, from the toolbar's thread action.
     */
    private void openThreadFromOpenClick(View view) {
        Intent threadIntent = ThreadActivity.Companion.newSessionIntent(requireContext(), chatInfo.chat.sessionId);
        requireContext().startActivity(threadIntent);
    }

    /**
     * Called when the chat-info fragment is popped, to observe again what openChatInfo removed.
     * This chat-info observer only updates the group title and the button, not the one-time setup
     * in onChatInfoChanged.
     */
    private void observeViewModels() {
        voiceViewModel.threadInfoLive.observe(getViewLifecycleOwner(), new Observer<ChatAndExtension>() {
            @Override
            public void onChanged(ChatAndExtension updatedChatInfo) {
                if (chatInfo != null && chatInfo.chat != null && updatedChatInfo != null) {
                    Chat chat = updatedChatInfo.chat;
                    if (chat != null && chat.type.equals("group_chat") && !Objects.equals(updatedChatInfo.chat.groupName, chatInfo.chat.groupName)) {
                        setToolbarTitle(updatedChatInfo.chat.groupName);
                    }
                }
                // chatInfo is replaced even when updatedChatInfo is null.
                chatInfo = updatedChatInfo;
                setScrollButtonVisible(showScrollToBottom.get());
            }
        });

        voiceViewModel.messagesLive.observe(getViewLifecycleOwner(), new Observer<PagedList<MessageWrapper>>() {
            @Override
            public void onChanged(PagedList<MessageWrapper> messages) {
                if (messagesAdapter != null) {
                    messagesAdapter.submitList(messages);
                    setScrollButtonVisible(showScrollToBottom.get());
                    // Any non-empty list triggers scrollToBottom, which still does nothing while
                    // the reader is away from the bottom.
                    if (messages.size() > 0) {
                        scrollToBottom();
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread from a timer tick. Example: 4500 of 9000 ms gives 50. The local
     * recording updates the composer preview and other items update the adapter.
     */
    private void onProgressUpdate(float currentPosition, float totalDuration) {
        float progress = toPercent(currentPosition, totalDuration);
        voiceViewModel.playbackState.setProgress(progress);
        voiceViewModel.playbackState.setPosition(currentPosition);
        if (TextUtils.isEmpty(voiceViewModel.currentMediaItem.mediaId)) {
            App.getInstance().executors().mainThread().execute(() -> updatePlaybackProgress(progress, currentPosition));
        } else {
            updateAdapterPlaybackState(voiceViewModel.playbackState);
        }
    }

    /**
     * Reverses onStart: unregisters from the bus, clears the active-screen marker, stops the
     * progress timer and recording, and releases the controller future.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        setActiveChatCleared();
        progressTimer.cancel();
        progressTimer.purge();
        // Stops an unfinished recording so it does not keep going after the screen leaves.
        voiceViewModel.stopRecording();
        if (mediaController != null) {
            mediaController.removeListener(playerListener);
        }
        // Media3's releaseFuture cancels a pending connection or releases a controller that has
        // already connected.
        MediaController.releaseFuture(mediaControllerFuture);
        super.onStop();
    }

    /**
     * Code 101 granted resets the denial count and clicks the record button again, which starts
     * recording. Denied with no rationale to show sets the don't-ask flag, so the next click shows
     * the settings dialog. Code 107 granted queues pendingDownloadId.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 101) {
            if (requestCode == 107 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingDownloadId != null) {
                ChatFileTransferManager.getInstance().enqueueDownload(pendingDownloadId);
            }
        } else if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.resetDenialCount(requireContext());
                binding.recordButton.performClick();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission.RECORD_AUDIO")) {
                // User denied the permission and chose not to be asked again
                PermissionHelper.setFlag(requireActivity(), "don't ask again record audio", true);
            }
        }
    }

    /**
     * Messages whose position has no wrapper or message are ignored.
     */
    @Override
    public void onMessageClick(int position) {
        if (messagesAdapter != null) {
            MessageWrapper msg = messagesAdapter.getMessageAt(position);
            if (msg != null && msg.message != null) {
                onMessageTap(msg);
            }
        }
    }

    /**
     * Opens an existing thread with its title, subtitle and original time under this chat's id.
     */
    @Override
    public void onOpenThread(String messageId, String threadId, String threadTitle, String threadSubtitle, long originalTime) {
        startActivity(ThreadActivity.Companion.newThreadIntent(requireContext(), threadId, chatInfo.chat.id, threadTitle, threadSubtitle, originalTime));
    }

    /**
     * Places the reactions view around the pressed bubble and opens its menu. Example: list top
     * 200, bubble from 500 to 700, input top 1800: 500 - 150 is below 1800, so the guideline end
     * is 500 - 150 = 350.
     */
    @Override
    public void onShowReactions(int position, RectF rectPosition) {
        if ((selectedReactionMessage = messagesAdapter.getMessageAt(position)) != null) {
            RectF listRect = getViewRect(binding.messagesContainer);
            RectF inputRect = getViewRect(binding.inputArea);
            float moveBelow = Math.abs(rectPosition.bottom - listRect.top);
            float top = rectPosition.top;
            if (top - 150.0F < inputRect.top) {
                binding.reactionsGuideline.setGuidelineEnd((int) moveBelow - 150);
            } else {
                // keep the reactions view next to the message bubble
                binding.reactionsGuideline.setGuidelineEnd((int) moveBelow + (int) Math.abs(top - rectPosition.bottom) + 20);
            }
            // Pre-selects the user's own current reaction on this message.
            binding.reactionsView.show(ReactionsView.Reaction.Companion.fromList(Collections.singletonList(selectedReactionMessage.message.myReaction)));
            showMessageMenu(selectedReactionMessage);
        }
    }

    /** The long-pressed message's menu: ContextMenuUtil's options, joined to this fragment's listeners. */
    private void showMessageMenu(MessageWrapper msg) {
        ChatMessage m = msg.message;
        // A deleted message gets no menu.
        if (m.deleted) {
            return;
        }
        Context context = requireContext();
        ContextMenuDialogFragment menu = new ContextMenuDialogFragment();
        // File messages offer forward-message, while text messages offer copy and forward of the
        // body.
        if ("file".equals(m.type)) {
            menu.addItem(ContextMenuUtil.INSTANCE.createForwardMessageOption(context, m));
        } else {
            menu.addItem(ContextMenuUtil.INSTANCE.createCopyOption(context, m.body, getString(com.zenvavan.communicatorgo6play.R.string.text_copied_to_clipboard)));
            menu.addItem(ContextMenuUtil.INSTANCE.createForwardTextOption(context, m.body));
        }
        menu.addItem(ContextMenuUtil.INSTANCE.createReplyOption(context, () -> {
            onReply(m, msg.sender.getName());
            return null;
        }));
        // Starting a thread is offered only outside thread screens and for messages not already in
        // a thread.
        if (threadItem == null && msg.threadInfo == null) {
            menu.addItem(ContextMenuUtil.INSTANCE.createThreadOption(context, msg, this));
        }
        menu.addItem(ContextMenuUtil.INSTANCE.createPinCallOption(context, msg, this));
        if ("group_chat".equals(chatInfo.chat.type)) {
            menu.addItem(ContextMenuUtil.INSTANCE.createMessageInfoOption(context, m, () -> {
                MessageInfoDialog info = MessageInfoDialog.newInstance(msg.sender.getName(), m.getPreviewText(context));
                info.show(getChildFragmentManager(), "MessageInfoDialog");
                return info;
            }));
        }
        // Both callbacks given to the delete option return Unit and do nothing here.
        menu.addItem(ContextMenuUtil.INSTANCE.createDeleteMessageOption(context, m, () -> Unit.INSTANCE, () -> Unit.INSTANCE));
        menu.show(getParentFragmentManager(), ChatFragment.class.getSimpleName());
    }

    /**
     * The throttler decides when sendTypingEvent really runs. Nothing is sent before onCreate has
     * created it.
     */
    public void notifyTyping() {
        if (typingThrottler != null) {
            typingThrottler.run(this::sendTypingEvent);
        }
    }

    /**
     * Relies on binding inflated in onCreateView, and on chatId, threadId and screenType read
     * from the bundle in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = requireContext();
        Executor executor = App.getInstance().executors().diskIO();
        var messageDao = App.roomDb.getMessageDao();
        voiceMessageLoader = new DefaultVoiceMessageLoader(context, executor, messageDao);
        FragmentActivity activity = requireActivity();
        long chatIdValue = this.chatId;
        String threadIdValue = this.threadId;
        var chatDao = App.roomDb.getChatDao();
        var store = App.roomDb.getMessageDao();
        var participantDao = App.roomDb.getChatParticipantDao();
        EventBus eventBus = App.getInstance().appContainer.getEventBus();
        var meetingUtils = App.getInstance().appContainer.getMeetingUtils();
        var resourceHelper = App.getInstance().appContainer.getDateFormatter();
        Profile profile = App.getInstance().profile;
        var meetingApi = App.getInstance().appContainer.getMeetingApi();
        var credentials = App.getInstance().appContainer.getCredentialStore();
        var analytics = App.getInstance().appContainer.getAnalytics();
        ChatMediaViewModel.Factory chatModelFactory = new ChatMediaViewModel.Factory(chatIdValue, threadIdValue, chatDao, store, participantDao, eventBus, meetingUtils, resourceHelper, profile, meetingApi, credentials, analytics);
        // Scoped to the activity, so the same instance is shared with the activity and other
        // fragments of it.
        this.inputViewModel = new ViewModelProvider(activity, chatModelFactory).get(ChatMediaViewModel.class);
        App.getInstance().appContainer.attachActivity(requireActivity());

        ViewModelProvider.Factory factory = ChatViewModel.factory(
                this.chatId,
                this.threadId,
                1,
                App.getInstance().profile,
                App.getInstance().appContainer.voiceRecorderFactory(requireActivity())
        );
        // Scoped to this fragment, with a factory given the chat id, thread id, profile and the
        // activity's voice recorder factory.
        voiceViewModel = new ViewModelProvider(this, factory).get(ChatViewModel.class);
        // Observers go on before the listeners below, so LiveData values that arrive early reach
        // the handlers.
        observeLiveData();
        setupAnimators();

        binding.sendButton.setOnClickListener(this::onSendClick);
        binding.recordButton.setOnClickListener(this::onVoiceRecordClick);
        binding.stopButton.setOnClickListener(this::onStopClick);
        binding.playButton.setOnClickListener(this::onPlayClick);
        binding.pauseButton.setOnClickListener(this::onPauseClick);
        binding.deleteRecordingButton.setOnClickListener(this::onCancelClick);
        setupShareView();
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While recording, the input is hidden, so text changes do not send typing events
                // or change buttons.
                if (voiceViewModel.isRecording()) {
                    return;
                }

                // Only additions count. Deletions send no typing event, and neither does a chat
                // with oneself.
                if (count > 0) {
                    if (chatInfo != null
                            && chatInfo.chat != null
                            && Objects.equals(chatInfo.chat.type, "chat")
                            && Objects.equals(chatInfo.chat.remote, App.getInstance().profile.getUserId())) {
                        // chat with yourself, no typing events
                        return;
                    }
                    if (screenType == 0) {
                        Long flags = voiceViewModel.permissions.getValue();
                        if (flags != null && ChatEventTypeKt.isAllowed(ChatEventType.TYPING, flags)) {
                            notifyTyping();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (voiceViewModel.isRecording()) {
                    return;
                }
                // Empty text with no attachments shows the record button, and anything else shows
                // the send button.
                if (s.length() <= 0 && inputViewModel.isMediaEmpty()) {
                    animateInputMode(2);
                } else {
                    animateInputMode(1);
                }
            }
        });
        ViewCompat.setOnReceiveContentListener(binding.messageInput, imageMimeTypes, (view, content) -> onReceiveContent(view, content));
        binding.scrollDownButton.setOnClickListener(this::onScrollClick);
        binding.unpinButton.setOnClickListener(this::onUnpinClick);
        binding.pinnedContainer.setOnClickListener(this::onPinnedClick);
        setHasOptionsMenu(true);
        // The flags are read once here. If they are still unknown, swipe-to-reply is attached and
        // is not removed later.
        Long flags = voiceViewModel.permissions.getValue();
        boolean featureEnabled = true;
        if (flags != null) {
            featureEnabled = ChatEventTypeKt.isAllowed(ChatEventType.REPLY, flags.longValue());
        }
        if (featureEnabled) {
            setupSwipeToReply();
        }

        binding.reactionsView.setOnClickListener(new ReactionListener());
    }

    /**
     * Every observer uses the view lifecycle, so it ends when the view is destroyed. Pinned
     * messages apply only to chats, and threadLiveData only to thread screens.
     */
    public void observeLiveData() {
        voiceViewModel.threadInfoLive.observe(getViewLifecycleOwner(), this::onChatInfoChanged);

        if (screenType == 0) {
            voiceViewModel.messageSearchResult.observe(getViewLifecycleOwner(), this::onPinnedChanged);
        }

        voiceViewModel.recordingDuration.observe(getViewLifecycleOwner(), (recLimit) -> {
            updateDuration((int) recLimit);
        });

        voiceViewModel.uploadState.observe(getViewLifecycleOwner(), this::onRecorderStateChanged);

        voiceViewModel.pageIndices.observe(getViewLifecycleOwner(), this::updateWaveform);

        inputViewModel.getMediaFiles().observe(getViewLifecycleOwner(), this::onFilesSelected);
        inputViewModel.getMeetingLink().observe(getViewLifecycleOwner(), this::onMeetingLaunched);

        if (screenType == 1 || screenType == 2) {
            voiceViewModel.threadLiveData.observe(getViewLifecycleOwner(), this::setActiveThread);
        }
    }

    /**
     * Missing arguments leave the defaults: chat id -1, screen type 0 and an empty thread title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        chatId = -1L;
        if (bundle != null) {
            chatId = bundle.getLong("CHATID", -1L);
            screenType = bundle.getInt("SCREEN_TYPE", 0);
            threadId = bundle.getString("EXTRA_THREAD_ID", null);
            threadTitle = bundle.getString("EXTRA_THREAD_TITLE", "");
            threadSubtitle = bundle.getString("EXTRA_THREAD_SUBTITLE", "");
            originalSenderId = bundle.getString("EXTRA_THREAD_ORIGINAL_UID", "");
            originalMessage = bundle.getString("EXTRA_THREAD_ORIGINAL_MSG", "");
            originalMessageTime = bundle.getLong("EXTRA_THREAD_ORIGINAL_TIME", -1L);
        }

        scrollDebouncer = new ThrottledExecutor(1000L);
        typingThrottler = new TypingThrottler(5000L);
    }

    /**
     * Seen-marking goes through the 1000 debouncer from onCreate, with the message timestamp.
     */
    @Override
    public void onMessageDisplayed(MessageWrapper msg) {
        // Every displayed row goes through the debouncer with its sent timestamp, and
        // scrollToLastSeen marks messages seen.
        if (scrollDebouncer != null) {
            scrollDebouncer.execute(this::scrollToLastSeen, msg.message.sentTimestamp);
        }
    }

    /**
     * The scroll-state tracking lets onScrolled update the button only while the list is being
     * dragged or is settling. Jumps made with scrollToPosition keep the state idle, so they do not
     * change the button here.
     */
    public void setupScrollListeners() {
        binding.messagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            AtomicInteger atomicState = new AtomicInteger(0);

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                atomicState.compareAndSet(RecyclerView.SCROLL_STATE_IDLE, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!atomicState.compareAndSet(RecyclerView.SCROLL_STATE_SETTLING, newState)) {
                            atomicState.compareAndSet(RecyclerView.SCROLL_STATE_DRAGGING, newState);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        atomicState.compareAndSet(RecyclerView.SCROLL_STATE_IDLE, newState);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        atomicState.compareAndSet(RecyclerView.SCROLL_STATE_DRAGGING, newState);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (atomicState.get() != RecyclerView.SCROLL_STATE_IDLE) {
                    // Uses the last visible row, even a partly visible one, unlike
                    // updateScrollButton, which needs it fully visible.
                    if (messagesAdapter != null && messagesAdapter.getItemCount() - 1 == layoutManager.findLastVisibleItemPosition()) {
                        setScrollButtonVisible(false);
                    } else {
                        setScrollButtonVisible(true);
                    }
                }
            }
        });
        binding.messagesList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom, as when the keyboard opens, scrolls to keep the newest
                // messages in view.
                if (bottom < oldBottom) {
                    scrollOnLayoutChange();
                }
            }
        });
    }

    /**
     * Type 0: a chat with oneself gets no menu, group chats get the thread action with its badge,
     * the conference item shows up to 20 participants, nudge is hidden in groups, and meetings
     * hide when disabled. Types 1 and 2 set the thread title and subtitle and inflate the thread
     * menu only for active groups.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (screenType == 0) {
            if (chatInfo != null) {
                Chat chat = chatInfo.chat;
                if (chat != null && chat.type.equals("chat") && Objects.equals(chatInfo.chat.remote, App.getInstance().profile.getUserId())) {
                    super.onCreateOptionsMenu(menu, inflater);
                    return;
                }

                inflater.inflate(com.zenvavan.communicatorgo6play.R.menu.chat_session, menu);
                menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_thread).setVisible(false);

                if ("group_chat".equals(chatInfo.chat.type)) {
                    menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_thread).setVisible(true);
                    View threadActionView = menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_thread).getActionView();
                    if (threadActionView != null) {
                        threadBadgeView = (TextView) threadActionView.findViewById(com.zenvavan.communicatorgo6play.R.id.threadToolbarBadgeTextView);
                        threadActionView.setOnClickListener(this::openThreadFromOpenClick);
                        if (threadUnreadLive != null) {
                            threadUnreadLive.removeObservers(getViewLifecycleOwner());
                        }
                        threadUnreadLive = voiceViewModel.threadUnreadCount(chatInfo.chat.sessionId);
                        threadUnreadLive.observe(getViewLifecycleOwner(), this::updateThreadBadge);
                    }
                }

                // Example: 20 participants show the conference item and 21 leave it as the menu
                // resource sets it.
                if (chatInfo.chat.participantCount <= 20) {
                    MenuItem createConference = menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_create_conference);
                    if (createConference != null) {
                        createConference.setVisible(true);
                    }
                }

                MenuItem nudge = menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_ask_for_attention);
                if (nudge != null) {
                    if ("group_chat".equals(chatInfo.chat.type)) {
                        nudge.setVisible(false);
                    } else {
                        nudge.setOnMenuItemClickListener(this::onNudgeClick);
                    }
                }

                MenuItem mediaFiles = menu.findItem(com.zenvavan.communicatorgo6play.R.id.media_files);
                if (mediaFiles != null) {
                    mediaFiles.setOnMenuItemClickListener(this::onMediaFilesClick);
                }
            }
            // Observers from earlier menu builds are removed first, so only the newest menu gets
            // permission updates.
            voiceViewModel.permissions.removeObservers(this);
            voiceViewModel.permissions.observe(this, flags -> setupChatMenu(menu, flags));
            if (!(Boolean) App.getInstance().profile.settings.meetingsEnabled().getValue()) {
                MenuItem startMeeting = menu.findItem(com.zenvavan.communicatorgo6play.R.id.chat_start_meeting);
                if (startMeeting != null) {
                    startMeeting.setVisible(false);
                }
            }
            setupConferenceButton(menu);
        } else if (screenType == 1) {
            Logger.debug("ChatFragment", "This is for the thread chat fragment");
            CharSequence message = MessageParser.parse(threadTitle);
            setToolbarTitle(App.getInstance().appContainer.getMentionTextProcessor().toMentionText(message).toString());
            setThreadSubtitle(threadSubtitle);
            if (chatInfo != null && chatInfo.chat != null && chatInfo.chat.groupActive) {
                inflater.inflate(com.zenvavan.communicatorgo6play.R.menu.menu_thread, menu);
                setupThreadMenu(threadItem, menu);
            }
        } else if (screenType == 2) {
            setToolbarTitle(getString(com.zenvavan.communicatorgo6play.R.string.new_thread));
            setThreadSubtitle("");
            if (chatInfo != null && chatInfo.chat != null && chatInfo.chat.groupActive) {
                inflater.inflate(com.zenvavan.communicatorgo6play.R.menu.menu_thread, menu);
                if (threadItem != null) {
                    CharSequence message = MessageParser.parse(threadItem.getTitle());
                    setToolbarTitle(App.getInstance().appContainer.getMentionTextProcessor().toMentionText(message).toString());

                    // The subtitle names the creator when the original message is stored and the
                    // sender's extension is known.
                    Extension extension = App.getInstance().extensionsById.get(threadCreatorId(threadItem));
                    if (extension != null) {
                        setThreadSubtitle(getString(com.zenvavan.communicatorgo6play.R.string.by_, extension.getName()));
                    }
                    FragmentActivity activity = requireActivity();
                    if (activity instanceof ThreadActivity) {
                        ((ThreadActivity) activity).showThreadsIcon();
                    }
                    setupThreadMenu(threadItem, menu);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * end() jumps the animator to its final colour. The exception is caught and only printed.
     */
    @Override
    public void cancelHighlight() {
        if (highlightAnimator != null) {
            try {
                highlightAnimator.end();
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("ChatFragment", "onCreateView");
        binding = ChatBinding.inflate(inflater, container, false);
        setupFilePreview();
        setupTypingList();

        // The layout manager is created here with the view, before onActivityCreated attaches any
        // adapter.
        LinearLayoutManager manager = layoutManager = new LinearLayoutManager(getContext());
        binding.messagesList.setLayoutManager(manager);
        binding.swipeRefresh.setOnRefreshListener(this);
        return binding.getRoot();
    }

    /**
     * "Create thread" of a message's context menu: the thread screen opens for a new thread on
     * that message.
     */
    @Override
    public void onThreadCreated(String sessionId, String messageUid, String creatorUserId, String file, String text) {
        MessageWrapper origin = messagesAdapter != null ? messagesAdapter.getMessageAt(messagesAdapter.findPosition(messageUid)) : null;
        // When the message is not in the adapter, the current time in milliseconds times 1,000,000
        // replaces its sent timestamp.
        long originTime = origin != null ? origin.message.sentTimestamp : System.currentTimeMillis() * 1000000L;
        requireContext().startActivity(ThreadActivity.Companion.newThreadIntent(requireContext(), messageUid, chatInfo.chat.id, creatorUserId,
                TextUtils.isEmpty(text) ? file : text, originTime));
    }

    @Override
    public void onThreadClick(MessageWrapper msg) {
        // The subtitle is empty when the thread's original message or its sender's extension is
        // not found.
        Extension creator = App.getInstance().extensionsById.get(threadCreatorId(msg.threadInfo));
        String subtitle = creator != null ? requireContext().getString(com.zenvavan.communicatorgo6play.R.string.by_, creator.getName()) : "";
        Intent chatIntent = ThreadActivity.Companion.createThreadIntent(requireContext(), msg.threadInfo.getId(), msg.message.chatId, msg.threadInfo.getTitle(), subtitle, threadOrigin(msg.threadInfo) != null ? threadOrigin(msg.threadInfo).body : null, threadOrigin(msg.threadInfo) != null ? threadOrigin(msg.threadInfo).sentTimestamp : 0L);
        requireContext().startActivity(chatIntent);
    }

    /**
     * Stops playback and discards any recording, then detaches the activity that onActivityCreated attached to
     * the injector.
     */
    @Override
    public void onDestroy() {
        // Runs before the view models go away, so the playback and recording state is still there
        // to stop.
        stopPlayback();
        voiceViewModel.resetRecording(true);
        App.getInstance().appContainer.detachActivity(requireActivity());
        super.onDestroy();
    }

    /**
     * File messages with an upload response but no server id show a toast and still go on to
     * retryFailedMessage. Failed text is resent only when outgoing, and other taps do nothing.
     */
    @Override
    public void onMessageTap(MessageWrapper msg) {
        if ("file".equals(msg.message.type)) {
            FileUploadResponse response = msg.message.uploadResponse;
            if (response != null && TextUtils.isEmpty(response.getId())) {
                String text = getString(com.zenvavan.communicatorgo6play.R.string.no_server_file_id);
                Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
            }
            retryFailedMessage(msg);
        } else if ("text".equals(msg.message.type) && msg.message.status.equals("failed")) {
            if (msg.message.isOutgoing) {
                resendMessage(msg.message);
            }
        }
    }

    @Override
    public void showMoreInfo(String details) {
        MoreInfoBottomSheet.newInstance(details).show(getChildFragmentManager(), "MoreInfoBottomSheet");
    }

    /**
     * Needs chat info, the service and a network connection. The fetch is for the thread when
     * threadItem is set, otherwise for the chat, and the FetchJobCompleted handler stops the
     * spinner. Without those, the spinner stops at once.
     */
    @Override
    public void onRefresh() {
        if (chatInfo != null && chatInfo.chat != null && App.getInstance().pwService != null && App.getInstance().isNetworkConnected()) {
            if (threadItem == null) {
                ChatSyncManager.getInstance().fetchMessages(chatInfo.chat.id);
            } else {
                ChatSyncManager.getInstance().fetchThreadMessages(threadItem.getId());
            }
            return;
        }
        binding.swipeRefresh.setRefreshing(false);
        Logger.debug("ChatFragment", "NOT refreshing since not connected or not init done");
    }

    /**
     * Opens the directory entry only for incoming messages from a sender that is not archived.
     */
    @Override
    public void onAvatarClick(int position) {
        if (messagesAdapter != null) {
            MessageWrapper msg = messagesAdapter.getMessageAt(position);
            if (msg != null && msg.message != null && !msg.message.isOutgoing) {
                if (msg.sender != null && !msg.sender.isArchived()) {
                    startActivity(DirectoryItemActivity.Companion.extensionIntent(requireContext(), msg.sender.getUserId()));
                }
            }
        }
    }

    /**
     * Acts only on completions for this chat or thread. After a pull-to-refresh, once 300 ms have
     * passed, it rebinds up to five rows ending at the row just after the last visible one and
     * nudges the list up 50 px.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchJobCompleted event) {
        if (chatInfo == null || chatInfo.chat == null) {
            return;
        }
        boolean matches;
        if (threadItem == null) {
            matches = chatInfo.chat.id == event.getChatId();
        } else {
            matches = threadItem.getId().equals(event.getThreadId());
        }
        if (!matches) {
            return;
        }

        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
            binding.messagesList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager lm = (LinearLayoutManager) binding.messagesList.getLayoutManager();
                    // If findLastVisibleItemPosition() returns 7, index is 8 and start is 3. A negative start is clamped to
                    // 0.
                    int index = lm.findLastVisibleItemPosition() + 1;
                    int start = index - 5;
                    if (start < 0) {
                        start = 0;
                    }
                    // Needs a row beyond the last visible one. When the last visible row is the
                    // final row, nothing is rebound.
                    if (index > 0 && messagesAdapter != null && messagesAdapter.getItemCount() > index) {
                        messagesAdapter.notifyItemRangeChanged(start, index - start);
                        binding.messagesList.smoothScrollBy(0, -50);
                    }
                }
            }, 300L);
        }
    }

    /**
     * Without chat info every item is consumed. Add-participant breaks out of the switch and also
     * ends up returning true. The conference item's real click goes to its action view, so this
     * case only closes the overlays.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (chatInfo != null && chatInfo.chat != null) {
            switch (item.getItemId()) {
                case com.zenvavan.communicatorgo6play.R.id.chat_add_participant: {
                    binding.shareView.closeMenu();
                    binding.reactionsView.hide();
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof ChatActivity) {
                        // stop the voice message playback first
                        stopPlayback();
                        ((ChatActivity) activity).pickContacts();
                    }
                    break;
                }
                case com.zenvavan.communicatorgo6play.R.id.chat_create_conference:
                    binding.shareView.closeMenu();
                    binding.reactionsView.hide();
                    return true;
                case com.zenvavan.communicatorgo6play.R.id.chat_info:
                    binding.shareView.closeMenu();
                    binding.reactionsView.hide();
                    openChatInfo();
                    return true;
                case com.zenvavan.communicatorgo6play.R.id.chat_start_meeting: {
                    Chat chat = chatInfo.chat;
                    if (!chat.groupActive && chat.type.equals("group_chat")) {
                        // not a participant of the group
                        new AlertDialog.Builder(requireContext(), com.zenvavan.communicatorgo6play.R.style.AlertDialog)
                                .setCancelable(true)
                                .setTitle(getString(com.zenvavan.communicatorgo6play.R.string.error))
                                .setMessage(com.zenvavan.communicatorgo6play.R.string.meeting_error_not_participant)
                                .setPositiveButton(getString(com.zenvavan.communicatorgo6play.R.string.ok), null)
                                .show();
                    } else {
                        new AlertDialog.Builder(requireContext(), com.zenvavan.communicatorgo6play.R.style.AlertDialog)
                                .setTitle(com.zenvavan.communicatorgo6play.R.string.organize_meeting)
                                .setMessage(com.zenvavan.communicatorgo6play.R.string.do_you_want_to_start_or_schedule_meeting)
                                .setNeutralButton(com.zenvavan.communicatorgo6play.R.string.cancel, ChatFragment::onNeutralCancel)
                                .setNegativeButton(com.zenvavan.communicatorgo6play.R.string.schedule, this::onScheduleMeeting)
                                .setPositiveButton(com.zenvavan.communicatorgo6play.R.string.start, this::onStartMeeting)
                                .create().show();
                    }
                    return true;
                }
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the draft is saved even when the screen is only covered.
        saveDraft();
    }

    /**
     * Ignored without a message or chat, or in a group the user has left. When another message is
     * already pinned, the user must confirm the replacement.
     */
    @Override
    public void onPinMessage(MessageWrapper message) {
        if (message == null || message.message == null || chatInfo == null || chatInfo.chat == null) {
            return;
        }

        if ("group_chat".equals(chatInfo.chat.type) && !chatInfo.chat.groupActive) {
            // Only participants can pin in group chats
            return;
        }

        ChatMessage chatMessage = message.message;
        if (!TextUtils.isEmpty(chatInfo.chat.pinnedMsgEventUid)) {
            // another message is already pinned, ask before replacing it
            showConfirmDialog(getString(com.zenvavan.communicatorgo6play.R.string.pin_message), getString(com.zenvavan.communicatorgo6play.R.string.pin_override_confirm), new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    pinMessage(chatMessage);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {
                }
            });
        } else {
            pinMessage(chatMessage);
        }
    }

    @Override
    public MoreInfoBottomSheet showMessageDetails(MessageWrapper msg) {
        // The sheet gets the sender's name and the preview text and is returned so the caller can
        // keep it.
        MoreInfoBottomSheet sheet = MoreInfoBottomSheet.newInstance(msg.sender.getName(), msg.message.getPreviewText(requireContext()));
        sheet.show(getChildFragmentManager(), "MoreInfoBottomSheet");
        return sheet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates playback only when an item was playing before the pause. A missing controller
        // counts as stopped.
        if (voiceViewModel.currentMediaItem != null) {
            if (mediaController != null) {
                updatePlaybackState(mediaController);
            } else {
                updatePlaybackState(null);
            }
        }

        // restore draft
        Bundle bundle = getArguments();
        // The draft is read back from the bundle that saveDraft filled, and restoreDraft replaces
        // the input's text with it.
        if (bundle != null) {
            if (screenType == 0) {
                String draftMessage = bundle.getString("CHAT_DRAFT_MESSAGE", null);
                String messageType = bundle.getString("CHAT_DRAFT_MESSAGE_TYPE", null);
                restoreDraft(draftMessage, messageType);
            } else if (screenType == 1 || screenType == 2) {
                String draftMessage = bundle.getString("THREAD_DRAFT_MESSAGE", null);
                String messageType = bundle.getString("THREAD_DRAFT_MESSAGE_TYPE", null);
                restoreDraft(draftMessage, messageType);
            }
        }
        // Runs after the draft is restored, so the share view matches the current mode and flags.
        updateInputLayout();
    }

    /**
     * Registers for bus events and connects a new MediaController to
     * VoiceMessageAudioPlaybackService on every call. onStop undoes both.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        markChatActive();
        SessionToken sessionToken = new SessionToken(
                requireContext(),
                new ComponentName(
                        requireContext(),
                        VoiceMessageAudioPlaybackService.class
                )
        );

        MediaController.Builder builder = new MediaController.Builder(requireContext(), sessionToken);
        (mediaControllerFuture = builder.buildAsync()).addListener(this::setupPlayer, MoreExecutors.directExecutor());
    }

    /**
     * Forwards voice events to the adapter. They are ignored before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolder event) {
        if (messagesAdapter != null) {
            messagesAdapter.onVoiceEvent(event.getValue());
        }
    }

    /**
     * Only the user's own removal clears the input. Other participants leaving change nothing
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChatParticipantLeft left) {
        // the current user was removed from the group chat
        if (App.getInstance().profile.getUserId().equals(left.getUserId())) {
            binding.messageInput.setText("");
        }
    }

    /**
     * Reacts only to this screen's thread. It pops one back-stack entry when there is one,
     * otherwise it finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionClosedEvent event) {
        if (threadId == null) {
            return;
        }
        if (!threadId.equals(event.getThreadId())) {
            return;
        }
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    private boolean onNudgeClick(MenuItem item) {
        nudgeUser();
        return true;
    }

    /**
     * Cancel button of the meeting dialog: it only dismisses.
     */
    private static void onNeutralCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onReplyPreviewClick(ChatMessage replyMsg, View view) {
        scrollToMessage(replyMsg);
    }

    private void scrollDelayed(long timeMillis) {
        binding.messagesList.postDelayed(this::scrollToBottom, timeMillis);
    }

    private static void onDeleteCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onCancelClick(View view) {
        stopVoiceRecording();
    }

    /**
     * Example: 3000 of 12000 gives 25.
     */
    private float toPercent(float currentTime, float totalDuration) {
        return currentTime / totalDuration * 100.0F;
    }

    /**
     * A position is a header when it is 0 and the list exists, or when its parsedDate differs from
     * the row above. The header text is that row's parsedDate, or "" when there is no wrapper or
     * message.
     */
    private StickyHeaderDecoration.HeaderProvider createSectionCallback(ChatMessagesAdapter adapter) {
        return new StickyHeaderDecoration.HeaderProvider() {
            @Override
            public boolean isHeader(int position) {
                PagedList messages = adapter.getCurrentList();
                if (position == 0 && messages != null) {
                    return true;
                }
                if (adapter != null && messages != null && position >= 0) {
                    MessageWrapper current = (MessageWrapper) messages.get(position);
                    if (current != null && current.message != null) {
                        MessageWrapper previous = (MessageWrapper) messages.get(position - 1);
                        if (previous != null) {
                            ChatMessage previousMessage = previous.message;
                            if (previousMessage != null) {
                                String dateSection = previousMessage.parsedDate;
                                if (dateSection != null) {
                                    return !dateSection.equals(current.message.parsedDate);
                                }
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public String getHeaderText(int position) {
                MessageWrapper wrapper = adapter.getMessageAt(position);
                if (wrapper != null) {
                    ChatMessage message = wrapper.message;
                    if (message != null) {
                        return message.parsedDate;
                    }
                }
                return "";
            }
        };
    }

    /**
     * Runs on the network executor to build the "pinned by" name and a relative time; the time is
     * divided by 1,000,000 into milliseconds. The banner is then filled on the UI thread through a
     * post.
     */
    private void showPinnedBanner(ChatPinnedMessage pinnedMessage) {
        App.getInstance().executors().networkIO().execute(new Runnable() {
            // Chooses the text: "deleted" for a deleted original, a voice label, a file label by
            // type, or the pinned content. It then fetches the chat's messages around the pinned
            // uid.
            private void showPinned(ChatPinnedMessage pinned, String pinnedBy, String pinnedTime) {
                String text = "";
                ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(pinned.msgUid);
                if (message != null && message.deleted) {
                    text = requireContext().getString(com.zenvavan.communicatorgo6play.R.string.message_deleted);
                } else if ("voice".equals(pinned.msgType)) {
                    text = requireContext().getString(com.zenvavan.communicatorgo6play.R.string.voice_message);
                } else if ("file".equals(pinned.msgType)) {
                    FileUploadResponse fileInfo;
                    try {
                        fileInfo = App.getInstance().gson.fromJson(pinned.pinContent, FileUploadResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure falls back to a response made from an empty string. When
                        // name or type are missing, the text stays empty.
                        fileInfo = new FileUploadResponse("");
                    }
                    if (fileInfo != null && fileInfo.getName() != null && fileInfo.getType() != null) {
                        String fileType = fileInfo.getType();
                        switch (fileType) {
                            case "gif":
                                text = getString(com.zenvavan.communicatorgo6play.R.string.gif_message);
                                break;
                            case "image":
                                text = getString(com.zenvavan.communicatorgo6play.R.string.photo_message);
                                break;
                            case "video":
                                text = getString(com.zenvavan.communicatorgo6play.R.string.video_message);
                                break;
                            default:
                                text = getString(com.zenvavan.communicatorgo6play.R.string.last_message_file, fileInfo.getName());
                                break;
                        }
                    }
                } else {
                    text = pinned.getPinContentText().toString();
                }
                binding.pinnedMessageText.setText(text);
                binding.pinnedInfoText.setText(getString(com.zenvavan.communicatorgo6play.R.string.pinned_message_info, pinnedBy, pinnedTime));
                binding.pinnedContainer.setVisibility(View.VISIBLE);
                if (voiceViewModel != null && chatInfo != null && chatInfo.chat != null) {
                    voiceViewModel.fetchChatMessagesAsync(chatInfo.chat.id, chatInfo.chat.sessionId, pinned.msgUid);
                }
            }

            @Override
            public void run() {
                long pinnedAtMillis = pinnedMessage.eventTimestamp / 1000000L;
                String pinnedBy;
                if (pinnedMessage.userId.equals(App.getInstance().profile.getUserId())) {
                    pinnedBy = getString(com.zenvavan.communicatorgo6play.R.string.you);
                } else {
                    Extension extension = App.roomDb.getExtensionDao().getByUserId(pinnedMessage.userId);
                    pinnedBy = extension == null ? "" : extension.getName();
                }
                String pinnedTime = DateUtils.getRelativeTimeSpanString(pinnedAtMillis).toString();
                String finalPinnedBy = pinnedBy;
                binding.pinnedMessageText.post(() -> showPinned(pinnedMessage, finalPinnedBy, pinnedTime));
            }
        });
    }

    private void onToolbarClick(View view) {
        openChatInfo();
    }

    private void onAttachmentRemoved(LocalFileInfo attachment) {
        inputViewModel.removeMediaFile(attachment);
    }

    private void onReplyClick(View view) {
        dismissReply(chatInfo.chat.sessionId);
    }

    /** The chat message a thread was started from, null when it is not stored here. */
    private static ChatMessage threadOrigin(Thread thread) {
        // Queries Room by the thread's origin uid, so callers must allow a database read on their
        // thread.
        return App.roomDb.getMessageDao().findByMessageUID(thread.origin);
    }

    /** User id of who started the thread: the sender of its original message. */
    private static String threadCreatorId(Thread thread) {
        ChatMessage origin = threadOrigin(thread);
        return origin != null ? origin.from : null;
    }

    /**
     * Called on the disk executor by updateReplyDraft, after the in-memory reply id has already
     * changed.
     */
    private static void persistReplyDraft(String chatId, String replyMsgId) {
        App.roomDb.getChatDao().saveReplyId(chatId, replyMsgId);
    }

    /**
     * Hides the spinner whatever the result. The result value itself is not used.
     */
    private void onMeetingLaunched(MeetingLaunchResult result) {
        binding.meetingProgress.setVisibility(View.GONE);
    }

    private static void persistThreadReply(String threadId, String replyMsgId) {
        App.roomDb.getThreadDao().saveReplyId(threadId, replyMsgId);
    }

    /**
     * After 100 ms, while the user is not reading older messages and the last row is not fully
     * visible, it scrolls down by 10000 px and hides the button.
     */
    private void scrollOnLayoutChange() {
        binding.messagesList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messagesAdapter != null && !showScrollToBottom.get() && messagesAdapter.getCurrentList() != null && messagesAdapter.getCurrentList().size() > 0
                        && layoutManager.findLastCompletelyVisibleItemPosition() != messagesAdapter.getItemCount() - 1) {
                    // Scroll to bottom without animation
                    binding.messagesList.smoothScrollBy(0, 10000);
                    showScrollToBottom.getAndSet(false);
                    setScrollButtonVisible(false);
                }
            }
        }, 100L);
    }

    private void onPlayClick(View view) {
        sendRecordedVoiceMessage();
    }

    /**
     * Needs the adapter. The playback paths that reach this assume it was created in
     * onChatInfoChanged.
     */
    private void updateAdapterPlaybackState(VoicePlaybackState state) {
        messagesAdapter.updatePlaybackState(state);
    }

    private void onScrollClick(View view) {
        sendOrLoadMore();
    }

    private void onUnpinClick(View view) {
        unpinMessage();
    }

    private void onStopClick(View view) {
        voiceViewModel.stopRecording();
    }

    private void onPinnedClick(View view) {
        scrollToPinnedMessage();
    }

    private void onSendClick(View view) {
        // Starts on the disk executor because the reply-id check queries Room before anything is
        // sent.
        App.getInstance().executors().diskIO().execute(this::openMediaPreviewFromLoad);
    }

    private void requestPause() {
        pausePlayback();
    }

    private static boolean hasUri(ClipData.Item item) {
        return item.getUri() != null;
    }

    private void onPauseClick(View view) {
        requestPause();
    }

    private void pinMessage(ChatMessage message) {
        EventBus.getDefault().post(new PwEvents.PinChatMessage(message.sessionId, message.uid));
    }

    private static void onDismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onDismissSecondDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Can be called from a background thread because the clearing is posted to the main thread.
     */
    public void dismissReply(String chatId) {
        App.getInstance().executors().mainThread().execute(() -> clearReply(chatId));
    }

    @Override
    public void loadThumbnail(ChatMessage msg, ImageView imageView) {
        voiceViewModel.loadThumbnail(msg, imageView);
    }

    /**
     * Ignores null messages, and posts the preview so background callers such as onReplyLoaded can
     * use it.
     */
    @Override
    public void onReply(ChatMessage msg, String senderName) {
        if (msg == null) {
            return;
        }
        App.getInstance().executors().mainThread().execute(() -> showReplyPreview(msg, senderName));
    }

    @Override
    public void onQuotedMessageClick(ChatMessage message) {
        scrollToMessage(message);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing extra is saved here, because drafts go to Room and the arguments bundle in
        // saveDraft.
        super.onSaveInstanceState(savedInstanceState);
    }

    class PlayerListener implements Player.Listener {
        @Override
        public void onEvents(Player player, Player.Events events) {
            // playback state, play-when-ready and suppression changes
            if (events.containsAny(5, 4, 6)) {
                updatePlaybackState(mediaController);
            }
        }
    }

    /**
     * A swipe on a row replies to that row's message with its sender's name.
     */
    private class MessageInfoListener implements ReplySwipeCallback.SwipeActionListener {
        @Override
        public void onSwipeAction(int position) {
            MessageWrapper messageWrapper = messagesAdapter.getMessageAt(position);
            onReply(messageWrapper.message, messageWrapper.sender.getName());
        }
    }

    private class ReactionListener implements ReactionsView.OnReactionClickListener {
        @Override
        public void onReactionClick(ReactionsView.Reaction reaction) {
            // Sends the reaction for the message stored by the last onShowReactions.
            voiceViewModel.sendReaction(selectedReactionMessage.message, reaction.getType());
        }
    }

    private class VoiceMessageListener implements ChatMessagesAdapter.VoiceMessageListener {
        @Override
        public void onPlay(VoiceMessageAudioTrack voiceMessageAudioTrack) {
            // List playback is refused while recording (2) or previewing a recording (3), with a
            // toast.
            if (inputState.intValue() != 3 && inputState.intValue() != 2) {
                playVoiceMessage(voiceMessageAudioTrack);
            } else {
                Toast.makeText(requireContext(), com.zenvavan.communicatorgo6play.R.string.voice_message_recording_playback_disabled, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void pause() {
            pausePlayback();
        }

        @Override
        public void stop() {
            stopPlayback();
        }
    }
}
