package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.masoudss.lib.WaveformSeekBar;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.ui.chat.mention.ComposeText;
import com.zenvavan.glocomgo.ui.widgets.ChatShareView;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_chat, the conversation screen of ChatFragment: the message list, pinned message, reply and thread headers, reactions, mentions, attachments, the input row and the voice recording and playback rows.
 */
public final class ChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGroup contentLayout;

  @NonNull
  public final ViewGroup messagesContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView messagesList;

  @NonNull
  public final FloatingActionButton scrollDownButton;

  @NonNull
  public final TextView unreadCountText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar meetingProgress;

  @NonNull
  public final ViewGroup pinnedContainer;

  @NonNull
  public final TextView pinnedMessageText;

  @NonNull
  public final TextView pinnedInfoText;

  @NonNull
  public final ImageButton unpinButton;

  @NonNull
  public final ViewGroup originalMessageLayout;

  @NonNull
  public final TextView originalSenderText;

  @NonNull
  public final TextView originalMessageText;

  @NonNull
  public final TextView originalTimeText;

  @NonNull
  public final Guideline reactionsGuideline;

  @NonNull
  public final ReactionsView reactionsView;

  @NonNull
  public final Guideline inputGuideline;

  @NonNull
  public final ViewGroup inputArea;

  @NonNull
  public final ViewGroup inputContainer;

  @NonNull
  public final ViewGroup replyLayout;

  @NonNull
  public final ImageView replyThumbnail;

  @NonNull
  public final TextView replySenderText;

  @NonNull
  public final TextView replyMessageText;

  @NonNull
  public final ImageButton closeReplyButton;

  @NonNull
  public final ViewGroup mentionContainer;

  @NonNull
  public final RecyclerView mentionList;

  @NonNull
  public final RecyclerView filePreviewList;

  @NonNull
  public final TextView fileCountText;

  @NonNull
  public final ImageButton clearFilesButton;

  @NonNull
  public final ChatShareView shareView;

  @NonNull
  public final ComposeText messageInput;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final ViewGroup recordingLayout;

  @NonNull
  public final View recordingIndicator;

  @NonNull
  public final TextView recordingTimeText;

  @NonNull
  public final ImageButton stopButton;

  @NonNull
  public final ImageButton deleteRecordingButton;

  @NonNull
  public final ViewGroup playbackLayout;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final WaveformSeekBar waveformView;

  @NonNull
  public final TextView playbackTimeText;

  private ChatBinding(@NonNull ConstraintLayout rootView, @NonNull ViewGroup contentLayout, @NonNull ViewGroup messagesContainer, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView messagesList, @NonNull FloatingActionButton scrollDownButton, @NonNull TextView unreadCountText, @NonNull TextView statusText, @NonNull ProgressBar meetingProgress, @NonNull ViewGroup pinnedContainer, @NonNull TextView pinnedMessageText, @NonNull TextView pinnedInfoText, @NonNull ImageButton unpinButton, @NonNull ViewGroup originalMessageLayout, @NonNull TextView originalSenderText, @NonNull TextView originalMessageText, @NonNull TextView originalTimeText, @NonNull Guideline reactionsGuideline, @NonNull ReactionsView reactionsView, @NonNull Guideline inputGuideline, @NonNull ViewGroup inputArea, @NonNull ViewGroup inputContainer, @NonNull ViewGroup replyLayout, @NonNull ImageView replyThumbnail, @NonNull TextView replySenderText, @NonNull TextView replyMessageText, @NonNull ImageButton closeReplyButton, @NonNull ViewGroup mentionContainer, @NonNull RecyclerView mentionList, @NonNull RecyclerView filePreviewList, @NonNull TextView fileCountText, @NonNull ImageButton clearFilesButton, @NonNull ChatShareView shareView, @NonNull ComposeText messageInput, @NonNull ImageButton sendButton, @NonNull ImageButton recordButton, @NonNull ViewGroup recordingLayout, @NonNull View recordingIndicator, @NonNull TextView recordingTimeText, @NonNull ImageButton stopButton, @NonNull ImageButton deleteRecordingButton, @NonNull ViewGroup playbackLayout, @NonNull ImageButton playButton, @NonNull ImageButton pauseButton, @NonNull WaveformSeekBar waveformView, @NonNull TextView playbackTimeText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.messagesContainer = messagesContainer;
    this.swipeRefresh = swipeRefresh;
    this.messagesList = messagesList;
    this.scrollDownButton = scrollDownButton;
    this.unreadCountText = unreadCountText;
    this.statusText = statusText;
    this.meetingProgress = meetingProgress;
    this.pinnedContainer = pinnedContainer;
    this.pinnedMessageText = pinnedMessageText;
    this.pinnedInfoText = pinnedInfoText;
    this.unpinButton = unpinButton;
    this.originalMessageLayout = originalMessageLayout;
    this.originalSenderText = originalSenderText;
    this.originalMessageText = originalMessageText;
    this.originalTimeText = originalTimeText;
    this.reactionsGuideline = reactionsGuideline;
    this.reactionsView = reactionsView;
    this.inputGuideline = inputGuideline;
    this.inputArea = inputArea;
    this.inputContainer = inputContainer;
    this.replyLayout = replyLayout;
    this.replyThumbnail = replyThumbnail;
    this.replySenderText = replySenderText;
    this.replyMessageText = replyMessageText;
    this.closeReplyButton = closeReplyButton;
    this.mentionContainer = mentionContainer;
    this.mentionList = mentionList;
    this.filePreviewList = filePreviewList;
    this.fileCountText = fileCountText;
    this.clearFilesButton = clearFilesButton;
    this.shareView = shareView;
    this.messageInput = messageInput;
    this.sendButton = sendButton;
    this.recordButton = recordButton;
    this.recordingLayout = recordingLayout;
    this.recordingIndicator = recordingIndicator;
    this.recordingTimeText = recordingTimeText;
    this.stopButton = stopButton;
    this.deleteRecordingButton = deleteRecordingButton;
    this.playbackLayout = playbackLayout;
    this.playButton = playButton;
    this.pauseButton = pauseButton;
    this.waveformView = waveformView;
    this.playbackTimeText = playbackTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view is required: a missing one names its id in the NullPointerException. */
  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the content layout.
      ViewGroup contentLayout = (ViewGroup) rootView;

      id = R.id.messagesContainer;
      ViewGroup messagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagesContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.messagesList;
      RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.scrollDownButton;
      FloatingActionButton scrollDownButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollDownButton == null) {
        break missingId;
      }

      id = R.id.unreadCountText;
      TextView unreadCountText = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.meetingProgress;
      ProgressBar meetingProgress = ViewBindings.findChildViewById(rootView, id);
      if (meetingProgress == null) {
        break missingId;
      }

      id = R.id.pinnedContainer;
      ViewGroup pinnedContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinnedContainer == null) {
        break missingId;
      }

      id = R.id.pinnedMessageText;
      TextView pinnedMessageText = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessageText == null) {
        break missingId;
      }

      id = R.id.pinnedInfoText;
      TextView pinnedInfoText = ViewBindings.findChildViewById(rootView, id);
      if (pinnedInfoText == null) {
        break missingId;
      }

      id = R.id.unpinButton;
      ImageButton unpinButton = ViewBindings.findChildViewById(rootView, id);
      if (unpinButton == null) {
        break missingId;
      }

      id = R.id.originalMessageLayout;
      ViewGroup originalMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalMessageLayout == null) {
        break missingId;
      }

      id = R.id.originalSenderText;
      TextView originalSenderText = ViewBindings.findChildViewById(rootView, id);
      if (originalSenderText == null) {
        break missingId;
      }

      id = R.id.originalMessageText;
      TextView originalMessageText = ViewBindings.findChildViewById(rootView, id);
      if (originalMessageText == null) {
        break missingId;
      }

      id = R.id.originalTimeText;
      TextView originalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (originalTimeText == null) {
        break missingId;
      }

      id = R.id.reactionsGuideline;
      Guideline reactionsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (reactionsGuideline == null) {
        break missingId;
      }

      id = R.id.reactionsView;
      ReactionsView reactionsView = ViewBindings.findChildViewById(rootView, id);
      if (reactionsView == null) {
        break missingId;
      }

      id = R.id.inputGuideline;
      Guideline inputGuideline = ViewBindings.findChildViewById(rootView, id);
      if (inputGuideline == null) {
        break missingId;
      }

      id = R.id.inputArea;
      ViewGroup inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      ViewGroup inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.replyLayout;
      ViewGroup replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.replyThumbnail;
      ImageView replyThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (replyThumbnail == null) {
        break missingId;
      }

      id = R.id.replySenderText;
      TextView replySenderText = ViewBindings.findChildViewById(rootView, id);
      if (replySenderText == null) {
        break missingId;
      }

      id = R.id.replyMessageText;
      TextView replyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageText == null) {
        break missingId;
      }

      id = R.id.closeReplyButton;
      ImageButton closeReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (closeReplyButton == null) {
        break missingId;
      }

      id = R.id.mentionContainer;
      ViewGroup mentionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mentionContainer == null) {
        break missingId;
      }

      id = R.id.mentionList;
      RecyclerView mentionList = ViewBindings.findChildViewById(rootView, id);
      if (mentionList == null) {
        break missingId;
      }

      id = R.id.filePreviewList;
      RecyclerView filePreviewList = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewList == null) {
        break missingId;
      }

      id = R.id.fileCountText;
      TextView fileCountText = ViewBindings.findChildViewById(rootView, id);
      if (fileCountText == null) {
        break missingId;
      }

      id = R.id.clearFilesButton;
      ImageButton clearFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (clearFilesButton == null) {
        break missingId;
      }

      id = R.id.shareView;
      ChatShareView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.messageInput;
      ComposeText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.recordButton;
      ImageButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recordingLayout;
      ViewGroup recordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordingLayout == null) {
        break missingId;
      }

      id = R.id.recordingIndicator;
      View recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = R.id.recordingTimeText;
      TextView recordingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimeText == null) {
        break missingId;
      }

      id = R.id.stopButton;
      ImageButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.deleteRecordingButton;
      ImageButton deleteRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteRecordingButton == null) {
        break missingId;
      }

      id = R.id.playbackLayout;
      ViewGroup playbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbackLayout == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.waveformView;
      WaveformSeekBar waveformView = ViewBindings.findChildViewById(rootView, id);
      if (waveformView == null) {
        break missingId;
      }

      id = R.id.playbackTimeText;
      TextView playbackTimeText = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeText == null) {
        break missingId;
      }

      return new ChatBinding((ConstraintLayout) rootView, contentLayout, messagesContainer, swipeRefresh, messagesList, scrollDownButton, unreadCountText, statusText, meetingProgress, pinnedContainer, pinnedMessageText, pinnedInfoText, unpinButton, originalMessageLayout, originalSenderText, originalMessageText, originalTimeText, reactionsGuideline, reactionsView, inputGuideline, inputArea, inputContainer, replyLayout, replyThumbnail, replySenderText, replyMessageText, closeReplyButton, mentionContainer, mentionList, filePreviewList, fileCountText, clearFilesButton, shareView, messageInput, sendButton, recordButton, recordingLayout, recordingIndicator, recordingTimeText, stopButton, deleteRecordingButton, playbackLayout, playButton, pauseButton, waveformView, playbackTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
