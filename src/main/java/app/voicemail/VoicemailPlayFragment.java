package app.voicemail;

import app.groupicon.TimeFormatter;
import app.groupicon.Logger;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.ui.widgets.IconButton;

import app.call.ui.CallbackDialogs;
import app.chat.Voicemail;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import rm.com.audiowave.AudioWaveView;

import rm.com.audiowave.OnProgressListener;
public class VoicemailPlayFragment extends Fragment
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnCompletionListener {

    public static final String LOG_TAG = "VoicemailPlayFragment";

    /**
     * Shown while a FetchVoicemailFile request is pending; either its cancel button or the
     * VoicemailFile reply closes it.
     */
    ProgressDialog downloadProgressDialog;
    /**
     * Delete shows this dialog, and each of the three result handlers dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Start position in milliseconds for the next fresh player. onStop, a waveform drag and
     * restored instance state set it; onCompletion resets it to 0.
     */
    int savedProgress;

    ContactIconView avatarView;
    TextView nameView;
    TextView detailsView;
    SeekBar seekBar;
    TextView durationView;
    private TextView elapsedView;
    private IconButton playButton;
    private View speakerButton;
    private AudioWaveView waveView;
    private View waveformWrapper;
    long voicemailId;
    String phoneNumber;
    String contactName;
    boolean autoPlay;
    /**
     * Makes sure restored progress or EXTRA_AUTO_PLAY triggers only one automatic play click per
     * fragment instance.
     */
    private boolean autoStartDone;
    private boolean isLandscape;
    /**
     * Null whenever no prepared player exists; the play button chooses pause, resume or a fresh
     * start from this.
     */
    MediaPlayer mediaPlayer;
    org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
    Handler handler = new Handler();
    /**
     * Reposts itself every 100 ms, so each path that pauses, completes or releases the player
     * removes it, because run() reads mediaPlayer.
     */
    Runnable progressUpdater = new ProgressUpdater();

    private Voicemail voicemail;

    private VoicemailViewModel viewModel;

    String folderName;
    String fileName;
    boolean downloadCancelled = false;

    /**
     * Each tick copies the player position (ms) to the seek bar and elapsed label, schedules the
     * next tick and converts the position to the 0–100 percentage the waveform view expects.
     */
    class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            // Set progress on seekbar
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // Scheduling next execution
            handler.postDelayed(progressUpdater, 100);

            // Set the label
            elapsedView.setText(TimeFormatter.formatMs(mediaPlayer.getCurrentPosition()));

            // Seek max is duration*1000, so with max 30000 and position 15000 the result is 50. A
            // max of 0 gives Infinity, clamped to 100, or NaN for 0/0, forced to 0.
            double max = seekBar.getMax();
            double progress = (mediaPlayer.getCurrentPosition() / max) * 100;
            if (progress > 100) progress = 100;
            if (progress < 0 || Double.isNaN(progress)) progress = 0;

            waveView.setProgress((float) progress);
        }

    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Reply to the request posted by downloadFile. If the user cancelled, exactly one reply is
     * swallowed and the flag is cleared, leaving the dialog and waveform untouched.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailFile event) {
        Logger.debug(LOG_TAG, "onEvent VoicemailFileEvent: " + event.toString());

        if (downloadCancelled) {
            downloadCancelled = false;
            return;
        }

        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            downloadProgressDialog.dismiss();
        }

        if (event.getError() != null) {
            Toast.makeText(getContext(), event.getError(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Once the file is on disk and no player exists, the simulated click reaches the
        // file-exists branch of onClick and starts playback from savedProgress.
        if (event.getFileName().equals(fileName)) {
            playButton.performClick();
        }

        waveformWrapper.setVisibility(View.VISIBLE);
        // Same path scheme as onClick, startPlayback and bindDetails; all depend on folderName and
        // fileName from bindVoicemail.
        File file = new File(getActivity().getFilesDir() + "/voicemail/" + folderName + "/" + fileName);
        byte[] bytes = readFileBytes(file);
        waveView.setRawData(bytes);
    }

    /**
     * Result of the DeleteVoicemail request. On success the local rows are removed on the disk
     * thread, then the screen closes.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailDelete event) {
        Logger.debug(LOG_TAG, "onEvent " + event);

        dismissProgressDialog();

        if (event.success) {
            Toast.makeText(getContext(), R.string.message_deleted, Toast.LENGTH_SHORT).show();
            if (viewModel != null) {
                viewModel.deleteVoicemails(event.voicemailIds);
            }

            // In landscape only this fragment is removed and the hosting activity stays; otherwise
            // the whole activity is finished.
            if (isLandscape) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
            else {
                getActivity().finish();
            }
        }
        else {
            Toast.makeText(getContext(), event.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the rows go to folder "new" locally; the activity is finished only when a view
     * model exists.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToNew event) {
        Logger.debug(LOG_TAG, "onEvent " + event);

        dismissProgressDialog();

        if (event.success) {
            Toast.makeText(getContext(), R.string.message_moved_to_new, Toast.LENGTH_SHORT).show();
            if (viewModel != null) {
                viewModel.moveToNew(event.voicemailIds);

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
        else {
            Toast.makeText(getContext(), event.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the rows are archived locally via the view model, then the activity finishes,
     * again only if the view model exists.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToArchive event) {
        Logger.debug(LOG_TAG, "onEvent " + event);

        dismissProgressDialog();

        if (event.success) {
            Toast.makeText(getContext(), R.string.message_archived, Toast.LENGTH_SHORT).show();
            if (viewModel != null) {
                viewModel.archiveVoicemails(event.voicemailIds);

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
        else {
            Toast.makeText(getContext(), event.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the id goes into the arguments; onActivityCreated also reads EXTRA_AUTO_PLAY if
     * present, so a caller that wants autoplay must add that key itself.
     */
    public static VoicemailPlayFragment newInstance(long voicemailId) {
        Bundle arguments = new Bundle();
        arguments.putLong("EXTRA_VOICEMAIL_ID", voicemailId);

        VoicemailPlayFragment fragment = new VoicemailPlayFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_voicemail_play, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voicemail_play_new, container, false);
    }

    /**
     * A voicemail in "old" gets move-to-new and loses archive. Any other folderName, including
     * null before the row has loaded, shows archive instead.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (folderName != null && folderName.equals("old")) {
            menu.findItem(R.id.menu_voicemail_move_to_new).setVisible(true);
            menu.findItem(R.id.menu_voicemail_move_to_new).setEnabled(true);
            menu.findItem(R.id.menu_voicemail_archive).setVisible(false);
            menu.findItem(R.id.menu_voicemail_archive).setEnabled(false);
        }
        else {
            menu.findItem(R.id.menu_voicemail_move_to_new).setVisible(false);
            menu.findItem(R.id.menu_voicemail_move_to_new).setEnabled(false);
            menu.findItem(R.id.menu_voicemail_archive).setVisible(true);
            menu.findItem(R.id.menu_voicemail_archive).setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_voicemail_delete:
                deleteVoicemail();
                return true;

            // Both items call moveVoicemail, which sends the current folderName instead of a
            // direction.
            case R.id.menu_voicemail_move_to_new:
            case R.id.menu_voicemail_archive:
                moveVoicemail();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only user drags seek, so the programmatic updates from ProgressUpdater (fromUser false)
     * cause no seek loop. With no player the bar snaps back to 0.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (mediaPlayer == null) {
            seekBar.setProgress(0);
        }
        else {
            if (b) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(i);
                }
            }
        }
    }

    /**
     * The speaker toggle rebuilds the player at its current position with new audio attributes.
     * The play button walks a three-state path: playing → pause, paused player → resume, no player
     * → start from file or download.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fragment_voicemail_play_speaker) {
            // The selected state is the speaker flag that startPlayback reads, both here and on
            // later fresh starts.
            speakerButton.setSelected(!speakerButton.isSelected());
            try {
                // startPlayback always starts playing, so a player that was paused is paused again
                // at once. With no player this line throws and the catch resets the button and
                // label.
                boolean wasPlaying = mediaPlayer.isPlaying();
                startPlayback(mediaPlayer.getCurrentPosition(), speakerButton.isSelected());
                if (!wasPlaying) {
                    mediaPlayer.pause();
                    handler.removeCallbacks(progressUpdater);
                }
            } catch (Exception e) {
                e.printStackTrace();
                playButton.setSelected(false);
                playButton.setLabel(getString(R.string.play));
                elapsedView.setText("00:00");
            }
        }
        else if (viewId == R.id.fragment_voicemail_play_call) {
            startActivity(OngoingCallActivity.createMakeCallIntent(getContext(), phoneNumber, contactName, false, false));
        }
        else if (viewId == R.id.fragment_voicemail_play_playBtn) {
            // Runs on every play, pause or resume click; markAsRead returns early once the row is
            // seen.
            markAsRead();

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

                playButton.setSelected(false);
                playButton.setLabel(getString(R.string.play));
                handler.removeCallbacks(progressUpdater);

                return;
            }
            if (mediaPlayer != null) {
                // resume
                mediaPlayer.start();

                playButton.setSelected(true);
                playButton.setLabel(getString(R.string.pause));
                handler.post(progressUpdater);

                return;
            }

            File voicemailFile = new File(getActivity().getFilesDir() + "/voicemail/"
                    + folderName + "/" + fileName);

            Logger.debug(LOG_TAG, "voicemail file at " + voicemailFile.getAbsolutePath() + " exists: " + voicemailFile.exists());
            if (voicemailFile.exists()) {
                try {
                    // Starts at savedProgress, which is non-zero after onStop, a restore or a
                    // waveform drag made before playback.
                    startPlayback(savedProgress, speakerButton.isSelected());

                    playButton.setSelected(true);
                    playButton.setLabel(getString(R.string.pause));
                } catch (Exception e) {
                    // A failed prepare or data source releases the partly built player, so the
                    // next click tries a fresh start instead of resume.
                    e.printStackTrace();
                    handler.removeCallbacks(progressUpdater);
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
            else {
                // A missing file means the audio has not been fetched yet; the VoicemailFile reply
                // starts playback later.
                downloadFile();
            }
        }
    }

    /**
     * Sends single-element lists to the handler of DeleteVoicemail and keeps a dialog up until
     * VoicemailDelete arrives. Without a view model nothing is sent.
     */
    private void deleteVoicemail() {
        if (viewModel != null) {
            List<Long> voicemailIds = new ArrayList<>();
            voicemailIds.add(voicemailId);
            List<String> fileNames = new ArrayList<>();
            fileNames.add(fileName);

            eventBus.post(new PwEvents.DeleteVoicemail(fileNames, folderName, voicemailIds));
            showProgressDialog(getString(R.string.deleting_voicemail));
        }
    }

    /**
     * Unlike delete, no progress dialog is shown; the result arrives as VoicemailToNew or
     * VoicemailToArchive.
     */
    private void moveVoicemail() {
        if (viewModel != null) {
            List<Long> voicemailIds = new ArrayList<>();
            voicemailIds.add(voicemailId);
            List<String> fileNames = new ArrayList<>();
            fileNames.add(fileName);

            eventBus.post(new PwEvents.MoveVoicemail(fileNames, folderName, voicemailIds));
        }
    }

    /**
     * The in-memory row is marked seen before the disk write finishes, so later clicks return
     * early without queuing another write.
     */
    private void markAsRead() {
        if (voicemail == null || voicemail.isSeen()) return;

        if (viewModel != null) {
            voicemail.setSeen(true);
            viewModel.markAsRead(voicemail.getId());
        }
    }

    /**
     * Resets UI and player to the idle state. savedProgress is zeroed so the next play starts at
     * the beginning, and the null player sends the next click down the fresh-start branch.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        handler.removeCallbacks(progressUpdater);
        playButton.setSelected(false);
        playButton.setLabel(getString(R.string.play));
        seekBar.setProgress(0);
        elapsedView.setText("00:00");
        savedProgress = 0;
        mediaPlayer.reset();
        mediaPlayer.release();
        this.mediaPlayer = null;
        waveView.setProgress(0);
    }

    /**
     * Always discards any existing player first, so it serves both first start and the speaker
     * toggle. prepare() is synchronous, and any failure propagates to the caller.
     */
    private void startPlayback(int progress, boolean speaker) throws Exception {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        File voicemailFile = new File(getActivity().getFilesDir() + "/voicemail/"
                 + folderName + "/" + fileName);
        Uri voicemailUri;
        // From API 24 a content Uri from the FileProvider with authority <package>.provider is
        // used; older versions get the bare file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            voicemailUri = FileProvider.getUriForFile(
                    getContext(),
                    getContext().getPackageName() + ".provider",
                    voicemailFile);
        }
        else {
            voicemailUri = Uri.parse(voicemailFile.getAbsolutePath());
        }

        mediaPlayer = new MediaPlayer();
        // Speaker on uses media usage and music content; speaker off uses voice-communication
        // usage and speech content, so the system can route the audio like call audio.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(speaker ? AudioAttributes.CONTENT_TYPE_MUSIC : AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(speaker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build();
        mediaPlayer.setAudioAttributes(audioAttributes);

        mediaPlayer.setDataSource(getContext(), voicemailUri);
        mediaPlayer.prepare();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
        // The seek comes after start(), so playback begins at the saved position, e.g. 7500 ms
        // after a quarter drag on a 30 s message.
        mediaPlayer.seekTo(progress);

        handler.post(progressUpdater);
    }

    /**
     * The dialog ignores back and outside touches; only its cancel button sets downloadCancelled,
     * which makes onEvent drop the reply that follows.
     */
    private void downloadFile() {
        Logger.debug(LOG_TAG, "downloadFile");
        downloadProgressDialog = new ProgressDialog(getContext(), R.style.MyDialogTheme);
        downloadProgressDialog.setMessage(getString(R.string.downloading_voicemail));
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadCancelled = true;
                downloadProgressDialog.dismiss();
            }
        });
        downloadProgressDialog.show();

        PwEvents.FetchVoicemailFile request = new PwEvents.FetchVoicemailFile(fileName, folderName);
        eventBus.post(request);
    }

    /**
     * Allocates the file's length and reads it with one read call. A missing file has length 0 and
     * gives an empty array. Errors are printed and the array is still returned.
     */
    public static byte[] readFileBytes(File file) {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, size);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Cancels a dialog that is already showing so that only one stays on screen.
     */
    private void showProgressDialog(String message) {
        Logger.debug(LOG_TAG, "showProgressDialog " + message);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        progressDialog = new ProgressDialog(getContext(), R.style.MyDialogTheme);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Fills the view fields that the event handlers, ProgressUpdater and bindDetails use, so it
     * runs from onViewCreated before any row is bound.
     */
    private void bindViews(View container) {
        avatarView = (ContactIconView) container.findViewById(
                R.id.fragment_voicemail_play_avatar
        );
        nameView = (TextView) container.findViewById(
                R.id.fragment_voicemail_play_name
        );
        detailsView = (TextView) container.findViewById(
                R.id.fragment_voicemail_play_details
        );
        seekBar = (SeekBar) container.findViewById(
                R.id.fragment_voicemail_play_seekBar
        );
        durationView = (TextView) container.findViewById(
                R.id.fragment_voicemail_play_duration
        );
        elapsedView = (TextView) container.findViewById(
                R.id.fragment_voicemail_play_elapsed
        );
        playButton = (IconButton) container.findViewById(
                R.id.fragment_voicemail_play_playBtn
        );
        speakerButton = container.findViewById(
                R.id.fragment_voicemail_play_speaker
        );
        waveView = (AudioWaveView) container.findViewById(R.id.wave);
        waveformWrapper = container.findViewById(R.id.fragment_voicemail_play_waveform_wrapper);
    }

    /**
     * Keeps the position in savedProgress before releasing the player. The next play click then
     * finds no player and restarts from the file at that point.
     */
    @Override
    public void onStop() {
        super.onStop();

        Logger.debug(LOG_TAG, "onStop called");

        handler.removeCallbacks(progressUpdater);

        if (mediaPlayer != null) {
            savedProgress = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.debug(LOG_TAG, "onSaveInstanceState called");

        // Saves the position in milliseconds, from the player or, once onStop released it, from
        // savedProgress. onActivityCreated reads it back into savedProgress.
        if (mediaPlayer != null) {
            outState.putInt("SAVED_PROGRESS", mediaPlayer.getCurrentPosition());
        }
        else if (savedProgress != 0) {
            outState.putInt("SAVED_PROGRESS", savedProgress);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        Logger.debug(LOG_TAG, "onViewStateResotored called");
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug(LOG_TAG, "onStart called");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.debug(LOG_TAG, "onDetach called");
    }

    /**
     * Registration lasts only from resume to pause; replies posted while this fragment is not
     * registered do not reach it.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(LOG_TAG, "onResume called");
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debug(LOG_TAG, "onPause called");

        eventBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.debug(LOG_TAG, "onDestroy called");
    }

    /**
     * Runs after onViewCreated, so voicemailId and viewModel are already set when loadVoicemail is
     * called. getInt returns 0 when no progress was saved.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isLandscape = getResources().getBoolean(R.bool.landscape);

        if (getArguments().containsKey("EXTRA_AUTO_PLAY")) {
            autoPlay = getArguments().getBoolean("EXTRA_AUTO_PLAY");
        }

        if (savedInstanceState != null) {
            savedProgress = savedInstanceState.getInt("SAVED_PROGRESS");
        }

        LinearLayout root = (LinearLayout) getView().findViewById(
                R.id.fragment_voicemail_play_root);
        root.setClipToPadding(false);

        loadVoicemail(voicemailId);

        setHasOptionsMenu(true);
    }

    /**
     * The observer is tied to the view lifecycle, and every emission rebinds the details; without
     * a view model nothing is ever bound.
     */
    private void loadVoicemail(long voicemailId) {
        if (viewModel != null) {
            viewModel.getVoicemail(voicemailId).observe(getViewLifecycleOwner(),
                    newVoicemail -> onVoicemailChanged(newVoicemail));
        }
    }

    private void onVoicemailChanged(Voicemail newvoicemail) {
        bindVoicemail(newvoicemail);
    }

    /**
     * The view model comes from the activity's store under the key "v" + id, e.g. "v42", so each
     * voicemail id gets its own instance that outlives this fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        voicemailId = getArguments().getLong("EXTRA_VOICEMAIL_ID");

        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get("v" + voicemailId, VoicemailViewModel.class);
        }

        bindViews(view);
        setListeners(view);
    }

    /**
     * A short press on call dials through onClick; a long press opens the callback dialog with the
     * same number and name.
     */
    private void setListeners(View container) {
        IconButton callButton = (IconButton) container.findViewById(
                R.id.fragment_voicemail_play_call);
        callButton.setOnClickListener(this);
        callButton.setOnLongClickListener(
                        view -> onCallLongClick(container, view));
        container.findViewById(
                R.id.fragment_voicemail_play_transcript).setOnClickListener(this);
        container.findViewById(
                R.id.fragment_voicemail_play_playBtn).setOnClickListener(this);
        container.findViewById(
                R.id.fragment_voicemail_play_speaker).setOnClickListener(this);
    }

    private boolean onCallLongClick(View itemView, View imageView) {
        CallbackDialogs.INSTANCE.createCallbackDialog(
                        itemView.getContext(),
                        phoneNumber,
                        contactName)
                .create().show();
        return true;
    }

    /**
     * A null row leaves the earlier folder, file and contact fields in place. Folder 0 maps to
     * "new", and any other value to "old", which is also what the menu and file path use.
     */
    private void bindVoicemail(Voicemail voicemail) {
        this.voicemail = voicemail;

        if (voicemail != null) {
            folderName = voicemail.getFolder() == 0
                    ? "new"
                    : "old";
            fileName = voicemail.getFileName();

            // Get contact's name and number
            contactName = voicemail.getFromName();
            phoneNumber = voicemail.getFromExtension();

            bindDetails(voicemail);
        }
    }

    /**
     * Sets the seek bar max in milliseconds, e.g. 30 s becomes 30000, which ProgressUpdater and
     * the waveform listener scale against.
     */
    private void bindDetails(Voicemail vm) {
        if (vm != null) {
            String number = vm.getFromExtension();
            String name = vm.getFromName();
            String duration = vm.getDurationString();
            int durationSeconds = vm.getDuration();

            avatarView.setAvatarUrl(App.getInstance().nameCache.getAvatarUrl(number));
            avatarView.setLetter(name);
            nameView.setText(name);
            detailsView.setText(number);
            durationView.setText(duration);

            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setMax(durationSeconds * 1000);

            playButton.setOnClickListener(this);

            // Restored progress or the EXTRA_AUTO_PLAY argument starts playback as soon as the
            // details are bound. This method runs again on every change of the observed row, so
            // the start happens only once.
            if (!autoStartDone && (savedProgress != 0 || autoPlay)) {
                autoStartDone = true;
                playButton.performClick();
            }

            // Load voicemail waveform
            File file = new File(getActivity().getFilesDir() + "/voicemail/"
                    + folderName + "/" + fileName);
            // Before download the file is missing and the waveform receives an empty array;
            // onEvent loads it again once the file arrives.
            final byte[] bytes = readFileBytes(file);
            waveView.setRawData(bytes);
            waveView.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgressChanged(float percentage, boolean fromUser) {
                    if (fromUser) {
                        // Converts the dragged percentage to milliseconds: max 30000 at 25 gives
                        // 7500. It is also stored, so a drag before any player exists sets the
                        // later start point.
                        int position = (int)(seekBar.getMax() * (percentage / 100));

                        savedProgress = position;

                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(position);
                        }
                    }
                }

                @Override
                public void onStartTracking(float percentage) {
                }

                @Override
                public void onStopTracking(float percentage) {
                }
            });
        }

    }
}
