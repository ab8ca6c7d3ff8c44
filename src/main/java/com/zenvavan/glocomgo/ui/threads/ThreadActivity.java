/*
 * Hosts either a session's thread list or one thread's chat in a single fragment container, chosen
 * in onCreate from the EXTRA_SCREEN extra that the Companion builders set. Two activity-scoped
 * view models are created lazily. ChatMediaViewModel collects attachments from the photo picker,
 * camera, document picker and fallback media picker, which return through the registered launcher
 * or onActivityResult. ModifiedMessagesViewModel supplies the thread's fetch jobs, and whether
 * that list is empty drives the progress bar. While started, the activity also sits on the default
 * EventBus at priority 1 and swallows new-message and reaction notifications for the thread it
 * shows.
 */
package com.zenvavan.glocomgo.ui.threads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import app.base.BaseDrawerActivity;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ChatMediaViewModel;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.chat.ChatEventListener;
import com.zenvavan.glocomgo.ui.chat.ChatFragment;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;
import com.zenvavan.glocomgo.ui.chat.camera.ChatCameraActivity;

import databinding.ThreadBinding;

import app.chat.FetchJob;
import app.chat.FetchJobDao;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import app.notify.NotificationHelper;

import threadlist.ThreadListFragment;

import app.groupicon.FileUtils;
import app.groupicon.MediaPermissions;

import app.modifiedmessages.ModifiedMessagesViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
public final class ThreadActivity extends BaseDrawerActivity implements ChatEventListener {

	/**
	 * Caps the multi-select photo picker, and is the number shown in the toast when no media slots
	 * remain.
	 */
	private static final int MAX_ATTACHMENTS = 10;

	public static final Companion Companion = new Companion();
	private ThreadBinding binding;
	/**
	 * Both factories are built in onCreate. The lazies below read these fields only on first
	 * access, so the fields must be set before any view model getter runs.
	 */
	private ChatMediaViewModel.Factory sharedViewModelFactory;
	private ModifiedMessagesViewModel.ModifiedMessagesViewModelFactory threadActivityViewModelFactory;

	/**
	 * Scoped to this activity's ViewModelStore through the store producer. The extras producer
	 * gets null, so the default creation extras are used.
	 */
	private final Lazy<ChatMediaViewModel> threadViewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ChatMediaViewModel.class),
		new SharedViewModelStoreProducer(this), () -> sharedViewModelFactory, new SharedViewModelExtrasProducer(null, this));
	private final Lazy<ModifiedMessagesViewModel> threadActivityViewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ModifiedMessagesViewModel.class),
		new ThreadActivityViewModelStoreProducer(this), () -> threadActivityViewModelFactory, new ThreadActivityViewModelExtrasProducer(null, this));

	/**
	 * Stays null when the system photo picker is unavailable; openGallery then falls back to the
	 * request-code picker.
	 */
	private ActivityResultLauncher<PickVisualMediaRequest> mediaPickerLauncher;

	/**
	 * Set from the intent, and again by showNewThread and showExistingThread. It is null for a
	 * session intent, which leaves nothing observed and lets every thread notification through.
	 */
	private String threadId;
	private String threadTitle;
	/**
	 * The fetch-job list currently observed; loadMessages swaps it and detaches this activity's
	 * observers from the old one.
	 */
	private LiveData<List<FetchJob>> threadMessages;
	/** Messages of the thread are being fetched: the progress bar under the toolbar shows. */
	private boolean hasMessages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding must be inflated before setupToolbar, because the toolbar and drawer views
		// are looked up through its root.
		binding = ThreadBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setupToolbar();

		// Display fragment
		int screen = getIntent().getIntExtra("EXTRA_SCREEN", 1);
		String sessionId = getIntent().getStringExtra("SESSION_ID");
		threadId = getIntent().getStringExtra("EXTRA_THREAD_ID");
		// -1 marks a missing chat id; the original message time uses the same default.
		long chatId = getIntent().getLongExtra("CHATID", -1);
		threadTitle = getIntent().getStringExtra("EXTRA_THREAD_TITLE");
		threadTitle = threadTitle == null ? "" : threadTitle;
		String threadSubtitle = getIntent().getStringExtra("EXTRA_THREAD_SUBTITLE");
		threadSubtitle = threadSubtitle == null ? "" : threadSubtitle;
		String originMessageThreadId = getIntent().getStringExtra("EXTRA_ORIGINAL_THREAD_UID");
		String originMessageText = getIntent().getStringExtra("EXTRA_ORIGINAL_THREAD_MSG");
		long originMessageTime = getIntent().getLongExtra("EXTRA_ORIGINAL_THREAD_TIME", -1);
		// Defaults to true, so only newThreadIntent, which writes false, opens ChatFragment in
		// mode 2.
		boolean existingThread = getIntent().getBooleanExtra("EXTRA_THREAD_EXISTS", true);
		String draftMessage = getIntent().getStringExtra("EXTRA_THREAD_DRAFT_MSG");
		String draftMessageType = getIntent().getStringExtra("EXTRA_THREAD_DRAFT_MSG_TYPE");

		// The thread id doubles as the room id handed to the media view model factory.
		String roomId = threadId;
		sharedViewModelFactory = new ChatMediaViewModel.Factory(chatId, roomId,
			App.roomDb.getChatDao(),
			App.roomDb.getMessageDao(),
			App.roomDb.getChatParticipantDao(),
			App.getInstance().appContainer.getEventBus(),
			App.getInstance().appContainer.getMeetingUtils(),
			App.getInstance().appContainer.getDateFormatter(),
			App.getInstance().profile,
			App.getInstance().appContainer.getMeetingApi(),
			App.getInstance().appContainer.getCredentialStore(),
			App.getInstance().appContainer.getAnalytics());


		FetchJobDao fetchJobDao = App.roomDb.getFetchJobDao();
		// This must come before the switch: both fragment-showing methods call loadMessages, which
		// forces the ModifiedMessagesViewModel lazy and so reads this factory.
		threadActivityViewModelFactory = new ModifiedMessagesViewModel.ModifiedMessagesViewModelFactory(fetchJobDao);
		// A missing EXTRA_SCREEN defaults to 1, the session list. Any value other than 1 or 2
		// leaves the container empty.
		switch (screen) {
			case 1:
				showSessionFragment(sessionId);
				break;
			case 2:
				showExistingThread(existingThread, threadId, chatId, threadTitle, threadSubtitle, originMessageThreadId,
					originMessageText, originMessageTime, draftMessage, draftMessageType);
				break;
		}

		// Result launchers have to be registered before the activity reaches STARTED, which is why
		// this stays in onCreate.
		if (androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.Companion.isPhotoPickerAvailable(this)) {
			mediaPickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia(MAX_ATTACHMENTS), new ActivityResultCallback<List<Uri>>() {
				@Override
				public void onActivityResult(List<Uri> result) {
					try {
						// Reading file details can throw for a video whose duration is unknown or
						// for unreadable media. Each case shows its own dialog, and no files are
						// added.
						List<LocalFileInfo> localFileInfoList = FileUtils.getFileInfos(ThreadActivity.this, result);
						getThreadViewModel().addMediaFiles(localFileInfoList);
					} catch (FileUtils.UnknownDurationException exception) {
						String durationErrorText = getString(R.string.video_duration_select_other_video,
							Integer.valueOf(App.getInstance().profile.getFssMaxFilesize() * 5));

						final Dialog warningDialog = new AlertDialog.Builder(ThreadActivity.this, R.style.AlertDialog)
							.setTitle(R.string.video_is_too_long)
							.setMessage(durationErrorText)
							.setPositiveButton(R.string.ok, (dialog, which) -> dismissVideoTooLongDialog(dialog))
							.create();
						warningDialog.show();
					} catch (FileUtils.MediaReadException exception) {
						final Dialog warningDialog = new AlertDialog.Builder(ThreadActivity.this, R.style.AlertDialog)
							.setTitle(R.string.unable_to_process_added_videos)
							.setMessage(getString(R.string.unable_to_process_added_videos_rationale,
								getString(R.string.app_name)))
							.setPositiveButton(R.string.ok, (dialog, which) -> dismissProcessingErrorDialog(dialog))
							.create();
						warningDialog.show();
					}
				}

				private void dismissVideoTooLongDialog(DialogInterface dialog) {
					dialog.dismiss();
				}

				private void dismissProcessingErrorDialog(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		}

		// Runs after the fragment is chosen; for a session intent, threadId is still null here.
		NotificationHelper.getInstance(App.getInstance()).clearMessageNotifs(threadId);
	}

	/**
	 * Besides the toolbar, this fills the drawer fields inherited from BaseDrawerActivity and
	 * locks the drawer closed, so it can't be swiped open on this screen.
	 */
	private void setupToolbar() {
		final Toolbar toolbar = binding.getRoot().findViewById(R.id.activity_module_toolbar);
		toolbar.setTitle(R.string.all_threads);
		setSupportActionBar(toolbar);

		final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
		drawerContainer = findViewById(R.id.activity_modules_main_drawer);
		drawerMenu = findViewById(R.id.activity_modules_drawer_menu);
		drawerLayout = findViewById(R.id.activity_thread_drawer_layout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
		setNotifWrapper(findViewById(R.id.notif_wrapper));
	}

	/**
	 * Uses the registered photo picker when there is one. Otherwise it opens the fallback picker
	 * with request code 124 and the remaining slot count, and the picked media comes back in
	 * onActivityResult.
	 */
	@Override
	public void openGallery(String mediaScreenTitle) {

		if (mediaPickerLauncher != null) {
			MediaPermissions.launchPhotoPicker(mediaPickerLauncher, true);
		} else {
			MediaPermissions.openMediaPicker(ThreadActivity.this, 124, mediaScreenTitle,
				true, getThreadViewModel().getRemainingMediaSlots(), null);
		}
	}

	@Override
	public void openCamera() {
		// Request code 123; the captured media returns through onActivityResult on the same path
		// as the fallback picker's results.
		startActivityForResult(ChatCameraActivity.Companion.createIntent(this), 123);
	}

	@Override
	public void openFilePicker() {
		// With no slots left, shows the limit toast and opens nothing. For example, 10 queued
		// attachments leave 0 slots.
		if (getThreadViewModel().getRemainingMediaSlots() == 0) {
			Toast.makeText(this, getString(R.string.max_limit_reached, MAX_ATTACHMENTS), Toast.LENGTH_SHORT).show();
			return;
		}
		// Request code 125; the chosen document URIs go to addUriFiles in onActivityResult.
		MediaPermissions.openDocumentPicker(this, 125, new String[]{
				"image/*", "video/*", "audio/*", "application/*", "text/plain"}, true);
	}

	/** Shows the progress bar while fetch jobs of the thread run, hides it when none is left. */
	private void onHasMessagesChanged() {
		binding.getRoot().findViewById(R.id.fetch_progress).setVisibility(hasMessages ? View.VISIBLE : View.GONE);
	}

	public void setToolbarTitle(String title) {
		final Toolbar toolbar = binding.getRoot().findViewById(R.id.activity_module_toolbar);
		toolbar.setTitle(title);
	}

	public void setToolbarSubtitle(String subtitle) {
		final Toolbar toolbar = binding.getRoot().findViewById(R.id.activity_module_toolbar);
		toolbar.setSubtitle(subtitle);
	}

	/**
	 * Replaces the up arrow with the threads icon; clearNavigationIcon restores the default one.
	 */
	public void showThreadsIcon() {
		final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_threads_circle);
		}
	}

	public void clearNavigationIcon() {
		final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the app container's presenters once it is destroyed.
		App.getInstance().appContainer.unregisterActivityPresenter(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// EventBus throws if an already registered subscriber registers again, so this check
		// guards repeated onStart calls.
		if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {
		// Because the activity unregisters in onStop, notifications for this thread reach other
		// subscribers while it is hidden.
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Priority 1 runs before default-priority subscribers. Delivery is cancelled only for
	 * reactions in the thread shown here; reactions in other threads pass through.
	 */
	@org.greenrobot.eventbus.Subscribe(priority = 1)
	public final void onEvent(PwEvents.NewThreadMessageReactionNotify event) {
		if (threadId != null && threadId.equals(event.getMessage().getThreadId())) {
			org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(event);
		}
	}

	/**
	 * Same rule for new messages: a message in the open thread goes no further down the subscriber
	 * chain.
	 */
	@org.greenrobot.eventbus.Subscribe(priority = 1)
	public final void onEvent(PwEvents.NewThreadMessageNotify event) {
		if (threadId != null && threadId.equals(event.getMessage().getThreadId())) {
			org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		boolean handled = false;
		// The toolbar home button acts as back, so after showNewThread it pops the chat off the
		// back stack.
		if (item.getItemId() == android.R.id.home) {
			handled = true;
			onBackPressed();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Observes fetch jobs for whatever threadId already holds, then shows the thread list with the
	 * default navigation icon.
	 */
	public void showSessionFragment(String sessionId) {
		loadMessages(threadId);
		clearNavigationIcon();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, ThreadListFragment.Companion.newInstance(sessionId));
		fragmentTransaction.commit();
	}

	/**
	 * Opens a new chat in mode 1 and keeps the previous fragment on the back stack. The draft
	 * values go to the fragment, while the original-message arguments are null and the time is -1.
	 */
	public void showNewThread(String threadId, long chatId, String threadTitle, String threadSubtitle,
	                          String draftMessage, String draftMessageType) {
		this.threadId = threadId;

		loadMessages(threadId);
		showThreadsIcon();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// This is the only transaction that also calls addToBackStack(null) before committing.
		fragmentTransaction.replace(R.id.fragment_container, ChatFragment.newInstance(1,
			threadId, chatId, threadTitle, threadSubtitle, draftMessage, draftMessageType, null, null, -1L));
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Picks ChatFragment mode 1 for an existing thread and mode 2 otherwise. A non-empty original
	 * uid, which only newThreadIntent sets, hides the threads icon, so createThreadIntent, which
	 * sets no uid, shows it.
	 */
	public void showExistingThread(boolean exist, String threadId, long chatId, String threadTitle, String threadSubtitle,
								   String originalMessageThreadUid, String originalMessageText,
								   long originalMessageTime, String draftMessage, String draftMessageType) {
		this.threadId = threadId;

		loadMessages(threadId);
		if (!TextUtils.isEmpty(originalMessageThreadUid)) {
			clearNavigationIcon();
		} else {
			showThreadsIcon();
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, ChatFragment.newInstance(exist ? 1 : 2,
			threadId, chatId, threadTitle, threadSubtitle, draftMessage, draftMessageType, originalMessageThreadUid,
			originalMessageText, originalMessageTime));
		fragmentTransaction.commit();
	}

	/**
	 * Old observers are removed first so the previous thread's jobs can't keep toggling the
	 * progress bar. A null threadId leaves nothing observed.
	 */
	public void loadMessages(String threadId) {
		if (threadMessages != null) {
			threadMessages.removeObservers(this);
		}
		threadMessages = threadId != null ? getThreadActivityViewModel().observeModifiedMessages(threadId) : null;
		observeMessages();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Fragments implementing the chat permission handler receive every result first, whatever
		// the request code.
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragmentList) {
			if (fragment instanceof ChatActivity.PermissionResultHandler) {
				((ChatActivity.PermissionResultHandler) fragment).onPermissionResult(requestCode, permissions,
					grantResults);
			}
		}

		switch (requestCode) {
			case 105:
				// Codes 105 and 106 retry the file picker or the gallery only when the first
				// permission was granted. An empty result, as from a cancelled request, does
				// nothing.
				if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openFilePicker();
				}
				break;
			case 106:
				if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openGallery(threadTitle);
				}
				break;
			case 109:
				// Code 109 goes to MediaPermissions together with request code 124 and the
				// remaining slot count.
				MediaPermissions.onMediaPermissionsResult(this, grantResults, 124, true, threadTitle,
						getThreadViewModel().getRemainingMediaSlots());
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not OK are ignored. Code 125 carries document URIs, while 124 and 123
		// carry media as parcelable extras.
		if (resultCode == RESULT_OK) {
			if (requestCode == 125 && data != null) {
				getThreadViewModel().addUriFiles(this, data);
			} else if ((requestCode == 124 || requestCode == 123)
					&& data != null) {
				getThreadViewModel().addParcelableMedia(this, data);
			}
		}
	}

	private ChatMediaViewModel getThreadViewModel() {
		// The first call builds the view model with sharedViewModelFactory; later calls return the
		// same instance from the activity's store.
		return threadViewModelLazy.getValue();
	}

	private ModifiedMessagesViewModel getThreadActivityViewModel() {
		return threadActivityViewModelLazy.getValue();
	}

	public void observeMessages() {
		if (threadMessages != null) {
			// Each call adds a new observer tied to this activity's lifecycle. Updates arrive only
			// while the activity is at least started, and the observer is dropped on destroy.
			threadMessages.observe(this, new MessagesObserver(new MessagesChangedFunction()));
		}
	}

	/*
	* Toggles the messages flag when the observed list becomes empty or non-empty
	*/
	private class MessagesChangedFunction extends Lambda implements Function1 {
		MessagesChangedFunction() {
			super(1);
		}

		@Override
		public Object invoke(Object value) {
			// Acts only on transitions, and null counts as empty. For example, job counts 0, 3, 5,
			// 0 update the view at 3 and at the last 0, but not at 5.
			List<FetchJob> messageList = (List<FetchJob>) value;
			if (messageList != null && !messageList.isEmpty()) {
				if (!hasMessages) {
					hasMessages = true;
					onHasMessagesChanged();
				}
			} else {
				if (hasMessages) {
					hasMessages = false;
					onHasMessagesChanged();
				}
			}
			return Unit.INSTANCE;
		}
	}

	/**
	 * Companion object for creating activity intents.
	 */
	public static final class Companion {

		private Companion() {
			// No-Op
		}

		/**
		 * A new thread's id is the uid of the message it starts from; originMsgThreadId is that
		 * message's sender. Because no title is set, onCreate falls back to an empty title.
		 */
		public Intent newThreadIntent(Context context, String sessionId, long chatId, String originMsgThreadId, String originMsgText, long originMsgTime) {
			// Screen 2 with exists set to false makes onCreate open ChatFragment in mode 2. The
			// sessionId becomes both threadId and the room id.
			Intent intent = new Intent(context, ThreadActivity.class);
			intent.putExtra("EXTRA_SCREEN", 2);
			intent.putExtra("EXTRA_THREAD_EXISTS", false);
			intent.putExtra("EXTRA_THREAD_ID", sessionId);
			intent.putExtra("CHATID", chatId);
			intent.putExtra("EXTRA_ORIGINAL_THREAD_UID", originMsgThreadId);
			intent.putExtra("EXTRA_ORIGINAL_THREAD_MSG", originMsgText);
			intent.putExtra("EXTRA_ORIGINAL_THREAD_TIME", originMsgTime);
			return intent;
		}

		public Intent newSessionIntent(Context context, String sessionId) {
			// Sets only the screen and the session. With no EXTRA_THREAD_ID, threadId stays null
			// and no fetch jobs are observed.
			Intent intent = new Intent(context, ThreadActivity.class);
			intent.putExtra("EXTRA_SCREEN", 1);
			intent.putExtra("SESSION_ID", sessionId);
			return intent;
		}

		public Intent newExistingThreadIntent(Context context, String threadId, long chatId, String threadTitle, String threadSubtitle, String draftMessage, String draftMessageType) {
			// Screen 2 with exists set to true opens ChatFragment in mode 1. No original uid is
			// set, so the threads icon shows.
			Intent intent = new Intent(context, ThreadActivity.class);
			intent.putExtra("EXTRA_SCREEN", 2);
			intent.putExtra("EXTRA_THREAD_EXISTS", true);
			intent.putExtra("EXTRA_THREAD_ID", threadId);
			intent.putExtra("CHATID", chatId);
			intent.putExtra("EXTRA_THREAD_TITLE", threadTitle);
			intent.putExtra("EXTRA_THREAD_SUBTITLE", threadSubtitle);
			intent.putExtra("EXTRA_THREAD_DRAFT_MSG", draftMessage);
			intent.putExtra("EXTRA_THREAD_DRAFT_MSG_TYPE", draftMessageType);
			return intent;
		}

		/** Opens an existing thread from a notification (see newExistingThreadIntent). */
		public Intent createIntent(Context context, String threadId, long chatId, String threadTitle, String threadSubtitle, String draftMessage, String draftMessageType) {
			return newExistingThreadIntent(context, threadId, chatId, threadTitle, threadSubtitle, draftMessage, draftMessageType);
		}

		/**
		 * Opens an existing thread from the chat message it was started from; the original
		 * message's text and time head the thread.
		 */
		public Intent createThreadIntent(Context context, String threadId, long chatId, String threadTitle, String threadSubtitle, String originMsgText, long originMsgTime) {
			// Draft values are null here. Only the original message's text and time are added,
			// never its uid.
			Intent intent = newExistingThreadIntent(context, threadId, chatId, threadTitle, threadSubtitle, null, null);
			intent.putExtra("EXTRA_ORIGINAL_THREAD_MSG", originMsgText);
			intent.putExtra("EXTRA_ORIGINAL_THREAD_TIME", originMsgTime);
			return intent;
		}
	}
}
