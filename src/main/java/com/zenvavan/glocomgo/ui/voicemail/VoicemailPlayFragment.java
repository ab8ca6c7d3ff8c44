/*
 * Shows one voicemail's caller details and plays its audio file from app storage, fetching the
 * file over the event bus first when it is not on disk. Voicemail data arrives through a ViewModel
 * observer that fills the folder and file-name fields, which every file path here is built from,
 * and then binds the views and may start playback. A single MediaPlayer is built by playFile and
 * driven by the play button, seek bar, waveform and speaker toggle. The player is released on
 * completion or in onStop, and the position is kept in savedProgress. Delete, archive and fetch
 * requests go out as events, and their results come back to the subscriber methods while the
 * fragment is resumed.
 */
package com.zenvavan.glocomgo.ui.voicemail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Voicemail;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.ui.widgets.IconButton;
import com.zenvavan.glocomgo.utils.FormattingUtils;
import app.groupicon.Logger;
import com.commonsware.cwac.loaderex.acl.SQLiteCursorLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rm.com.audiowave.AudioWaveView;
import rm.com.audiowave.OnProgressListener;

public class VoicemailPlayFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnCompletionListener {

    public static final String TAG = VoicemailPlayFragment.class.getSimpleName();
    private static final String SAVED_PROGRESS = "SAVED_PROGRESS";
    public static final String EXTRA_VOICEMAIL_ID = "EXTRA_VOICEMAIL_ID";
    public static final String EXTRA_FOLDER = "EXTRA_FOLDER";
    public static final String EXTRA_AUTO_PLAY = "EXTRA_AUTO_PLAY";

    SeekBar seekBar;
    TextView duration;
    private TextView elapsedTextView;
    private IconButton playPause;
    ContactIconView avatar;
    TextView name;
    TextView details;
    private View speaker;
    /**
     * Playback position in milliseconds, used as the start point the next time a player is built;
     * 0 means start from the beginning and no automatic replay.
     */
    int savedProgress;
    private boolean mLandscapeMode;
    EventBus mEventBus = EventBus.getDefault();
    SQLiteCursorLoader mCursorLoader;
    boolean autoPlay;
    /**
     * Guards the automatic first play so repeated database emissions do not click play again.
     */
    private boolean mInitialPlayDone;

    MediaPlayer mediaPlayer;
    String mFileName;
    String mFolder;
    String mExtension;
    String mName;
    long mVoicemailId;
    /**
     * Bound to the looper of the thread that constructs the fragment; the seek bar updater is
     * posted and removed through it.
     */
    Handler mHandler = new Handler();
    Runnable mSeekBarUpdater = new SeekBarUpdater();
    ProgressDialog mDownloadProgress;
    private ProgressDialog mProgressDialog;

    private AudioWaveView audioWaveView;

    private View waveformWrapper;

    /**
     * Set when the user cancels the download dialog so the next file result is swallowed instead
     * of starting playback.
     */
    boolean downloadCancaled = false;

    private VoicemailViewModel voiceMailViewModel;

    private Voicemail mVoicemail;

    /**
     * The auto-play flag goes into the arguments and is read back in onActivityCreated.
     */
    public static Fragment newInstance(long voiceMailId, boolean autoplay) {
        Bundle b = new Bundle();
        b.putLong(EXTRA_VOICEMAIL_ID, voiceMailId);
        b.putBoolean(EXTRA_AUTO_PLAY, autoplay);

        VoicemailPlayFragment fragment = new VoicemailPlayFragment();

        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Leaves out the auto-play key, so onActivityCreated keeps autoPlay at its default of false.
     */
    public static VoicemailPlayFragment newInstance(long voicemailId) {
        Bundle b = new Bundle();
        b.putLong(EXTRA_VOICEMAIL_ID, voicemailId);

        VoicemailPlayFragment fragment = new VoicemailPlayFragment();

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_voicemail_play, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.menu_voicemail_archive:
                archiveVoicemail();
                return true;

            case R.id.menu_voicemail_delete:
                deleteVoicemail();
                return true;
        }

        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Archive is hidden and disabled for voicemails in the "old" folder, which
        // observeVoicemail assigns to any folder code other than 0.
        if (mFolder != null && mFolder.equals("old")) {
            menu.findItem(R.id.menu_voicemail_archive).setVisible(false);
            menu.findItem(R.id.menu_voicemail_archive).setEnabled(false);
        }
    }

    private void callContact() {
        startActivity(OngoingCallActivity.makeCall(getContext(), mExtension, mName));
    }

    /**
     * Posts a delete request with one-element id and file-name lists and shows a progress dialog;
     * the VoicemailDelete handler cancels the dialog. Nothing happens when no ViewModel was
     * obtained.
     */
    private void deleteVoicemail() {
        if (voiceMailViewModel != null) {
            List<Long> voicemailsToBeDeletedIds = new ArrayList<>();
            voicemailsToBeDeletedIds.add(mVoicemailId);
            List<String> voicemailFileNamesToBeDeleted = new ArrayList<>();
            voicemailFileNamesToBeDeleted.add(mFileName);
            mEventBus.post(new PwEvents.DeleteVoicemail(voicemailFileNamesToBeDeleted, mFolder, voicemailsToBeDeletedIds));
            showProgressDialog(getString(R.string.deleting_voicemail));
        }

    }

    private void showProgressDialog(String message) {
        Logger.debug(TAG, "showProgressDialog " + message);
        // An already showing dialog is cancelled before the field is replaced, so it is not left
        // on screen without a reference.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }

        mProgressDialog = new ProgressDialog(getContext(), R.style.MyDialogTheme);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Same request shape as delete, but no progress dialog is shown; the archive result handler's
     * cancel call then finds nothing showing.
     */
    private void archiveVoicemail() {
        if (voiceMailViewModel != null) {
            List<Long> voicemailsToBeDeletedIds = new ArrayList<>();
            voicemailsToBeDeletedIds.add(mVoicemailId);
            List<String> voicemailFileNamesToBeDeleted = new ArrayList<>();
            voicemailFileNamesToBeDeleted.add(mFileName);
            mEventBus.post(new PwEvents.ArchiveVoicemail(voicemailFileNamesToBeDeleted, mFolder, voicemailsToBeDeletedIds));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voicemail_play_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVoicemailId = getArguments().getLong(EXTRA_VOICEMAIL_ID);
        if (getActivity() != null) {
            // The ViewModel is scoped to the activity and keyed per voicemail, e.g. id 42 gives
            // key "v42", so fragments for the same id in one activity share an instance.
            voiceMailViewModel = new ViewModelProvider(getActivity()).get("v" + mVoicemailId, VoicemailViewModel.class);
        }
        findViews(view);
        setOnClickListeners(view);
    }

    private void findViews(View v) {
        avatar = v.findViewById(R.id.fragment_voicemail_play_avatar);
        name = v.findViewById(R.id.fragment_voicemail_play_name);
        details = v.findViewById(R.id.fragment_voicemail_play_details);
        seekBar = v.findViewById(R.id.fragment_voicemail_play_seekBar);
        duration = v.findViewById(R.id.fragment_voicemail_play_duration);
        elapsedTextView = v.findViewById(R.id.fragment_voicemail_play_elapsed);
        playPause = v.findViewById(R.id.fragment_voicemail_play_playBtn);
        speaker = v.findViewById(R.id.fragment_voicemail_play_speaker);
        audioWaveView = v.findViewById(R.id.wave);
        waveformWrapper = v.findViewById(R.id.fragment_voicemail_play_waveform_wrapper);
    }

    private void setOnClickListeners(View v) {
        v.findViewById(R.id.fragment_voicemail_play_call).setOnClickListener(this);
        v.findViewById(R.id.fragment_voicemail_play_transcript).setOnClickListener(this);
        v.findViewById(R.id.fragment_voicemail_play_playBtn).setOnClickListener(this);
        v.findViewById(R.id.fragment_voicemail_play_speaker).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLandscapeMode = getResources().getBoolean(R.bool.landscape);
        // Only read when the key is present, which is the case for the two-argument newInstance.
        if (getArguments().containsKey(EXTRA_AUTO_PLAY)) {
            autoPlay = getArguments().getBoolean(EXTRA_AUTO_PLAY);
        }

        if (savedInstanceState != null) {
            savedProgress = savedInstanceState.getInt(SAVED_PROGRESS);
        }
        LinearLayout v = getView().findViewById(R.id.fragment_voicemail_play_root);
        v.setClipToPadding(false);

        // Runs after onViewCreated, so the views are already found and getViewLifecycleOwner is
        // available for the observer.
        retrieveVoicemailFromDB(mVoicemailId);

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.info(TAG, "onViewStateResotored called");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart called");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume called");
        // Registration is paired with the unregister in onPause, so the subscriber methods receive
        // events only while the fragment is resumed.
        mEventBus.register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info(TAG, "onSaveInstanceState called");
        // Progress comes from the player if one exists, or else from the position kept when it
        // was released. A restored value of 0 means nothing auto-plays.
        if (mediaPlayer != null) {
            outState.putInt(SAVED_PROGRESS, mediaPlayer.getCurrentPosition());
        } else {
            outState.putInt(SAVED_PROGRESS, savedProgress);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause called");
        mEventBus.unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop called");
        // The updater is removed before the player is released so it does not poll a released
        // player.
        mHandler.removeCallbacks(mSeekBarUpdater);

        if (mediaPlayer != null) {
            // The position is kept so onSaveInstanceState and a later play can resume from it.
            savedProgress = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info(TAG, "onDetach called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info(TAG, "onDestroy called");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no player the bar is held at 0. Programmatic updates from SeekBarUpdater arrive
        // with fromUser false, so only user drags seek.
        if (mediaPlayer == null) {
            seekBar.setProgress(0);
        } else if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no implementation needed
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // no implementation needed
    }

    @Override
    public void onClick(View v) {
        // The toggle rebuilds the player at the current position with the new audio routing. If it
        // was paused, it is paused again right after playFile starts it. Any failure resets the
        // controls to a stopped state.
        if (v.getId() == R.id.fragment_voicemail_play_speaker) {
            speaker.setSelected(!speaker.isSelected());
            try {
                boolean wasPlaying = mediaPlayer.isPlaying();
                playFile(mediaPlayer.getCurrentPosition(), speaker.isSelected());
                if (!wasPlaying) {
                    mediaPlayer.pause();
                    mHandler.removeCallbacks(mSeekBarUpdater);
                }
            } catch (Exception e) {
                e.printStackTrace();
                playPause.setSelected(false);
                playPause.setLabel(getString(R.string.play));
                elapsedTextView.setText("00:00");
            }
            return;
        }

        if (v.getId() == R.id.fragment_voicemail_play_call) {
            callContact();
            return;
        }

        if (v.getId() == R.id.fragment_voicemail_play_playBtn) {

            // Opening playback marks the voicemail as seen before any of the three play paths
            // below.
            updateVoicemailIfNecessary();

            // A playing player is paused, a paused one is resumed, and with no player a new one is
            // built from savedProgress.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPause.setSelected(false);
                playPause.setLabel(getString(R.string.play));

                mHandler.removeCallbacks(mSeekBarUpdater);
                return;
            }

            if (mediaPlayer != null) {
                mediaPlayer.start();

                playPause.setSelected(true);
                playPause.setLabel(getString(R.string.pause));

                mHandler.post(mSeekBarUpdater);
                return;
            }

            // Files live under filesDir/voicemail/<folder>/<fileName>; when absent, downloadFile
            // fetches it and the VoicemailFile handler clicks play again once it arrives.
            File f = new File(getActivity().getFilesDir() + "/voicemail/" + mFolder + "/" + mFileName);
            Logger.debug(TAG, "voicemail file at " + f.getAbsolutePath() + " exists: " + f.exists());
            if (f.exists()) {
                try {
                    playFile(savedProgress, speaker.isSelected());
                    playPause.setSelected(true);
                    playPause.setLabel(getString(R.string.pause));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                downloadFile();
            }
        }
    }

    private void retrieveVoicemailFromDB(long voicemailId) {

        if(voiceMailViewModel != null) {
            // The observer is bound to the view lifecycle, so emissions stop when the view is
            // destroyed.
            voiceMailViewModel.getVoicemailByIdLive(voicemailId).observe(getViewLifecycleOwner(), voicemail -> {
                this.observeVoicemail(voicemail);
            });
        }

    }

    /**
     * A null emission is stored but leaves the cached fields and views unchanged. Folder code 0
     * maps to "new" and any other value to "old".
     */
    private void observeVoicemail(Voicemail voicemail) {
        this.mVoicemail = voicemail;
        if(voicemail != null) {
            this.mFolder = this.mVoicemail.getFolder() == 0 ? "new" : "old";
            this.mFileName = this.mVoicemail.getFileName();
            this.mName = this.mVoicemail.getFromName();
            this.mExtension = this.mVoicemail.getFromExtension();

            setViews(voicemail);
        }

    }

    private void updateVoicemailIfNecessary() {
        // Marks the cached object locally as well as through the ViewModel, so repeated clicks do
        // not send the update again.
        if (mVoicemail != null && !mVoicemail.isSeen()) {
            if(voiceMailViewModel != null) {
                mVoicemail.setSeen(true);
                voiceMailViewModel.setVoicemailSeen(mVoicemail.getId());
            }
        }
    }

    /**
     * Returns true and shows the alert only when a voicemail is loaded, its duration is 0 and the
     * fragment has a context.
     */
    private boolean isVoicemailEmpty() {
        if (mVoicemail != null && mVoicemail.getDuration() == 0 && getContext() != null) {
            showEmptyVoicemailAlertDialog(getContext());
            return true;
        }
        return false;
    }

    private void showEmptyVoicemailAlertDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.empty_voicemail)
                .setMessage(R.string.voicemail_is_empty)
                .setPositiveButton(R.string.ok, this::dismisAlertDialog)
                .create().show();
    }

    private void dismisAlertDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Runs on every observer emission with a non-null voicemail, rebinding text, avatar, seek bar
     * range and waveform each time.
     */
    private void setViews(Voicemail voicemail) {
        if(voicemail != null) {
            String extension = voicemail.getFromExtension();
            String name = voicemail.getFromName();
            String durationStr = voicemail.getDurationString();
            int durationInt = voicemail.getDuration();

            avatar.setAvatarUrl(App.getInstance().nameCache.getAvatarFileName(extension));
            avatar.setLetter(name);
            this.name.setText(name);
            details.setText(extension);
            duration.setText(durationStr);

            seekBar.setOnSeekBarChangeListener(this);
            // Duration is in seconds and the bar works in milliseconds to match MediaPlayer
            // positions, e.g. 45 s gives a maximum of 45000.
            seekBar.setMax(durationInt * 1000);

            playPause.setOnClickListener(this);

            // Replays playback after a restore with progress, or when opened with auto-play. This
            // method runs on every emission from the database observer, so this happens only once.
            if (!mInitialPlayDone && (savedProgress != 0 || autoPlay)) {
                mInitialPlayDone = true;
                playPause.performClick();
            }

            File f = new File(getActivity().getFilesDir() + "/voicemail/" + mFolder + "/" + mFileName);
            // When the file is not on disk its length reads as 0, so the waveform gets an empty
            // array until the download handler reloads it.
            byte[] bytes = fileToBytes(f);

            audioWaveView.setRawData(bytes);
            audioWaveView.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgressChanged(float progress, boolean fromUser) {
                    if (fromUser) {
                        // Waveform progress is a percentage, e.g. 25 on a 30000 ms bar gives 7500
                        // ms. With no player, the value is kept for the next playFile.
                        savedProgress = (int) (seekBar.getMax() * (progress /100));
                        if(mediaPlayer != null) {
                            mediaPlayer.seekTo(savedProgress);
                        }
                    }
                }

                @Override
                public void onStartTracking(float progress) {
                }

                @Override
                public void onStopTracking(float progress) {
                }
            });
        }

    }

    /**
     * Always replaces any existing player, so callers may use it both to start fresh and to switch
     * routing mid-playback. Exceptions from setDataSource or prepare propagate to the caller.
     */
    private void playFile(int position, boolean onSpeaker) throws Exception {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        File f = new File(getActivity().getFilesDir() + "/voicemail/" + mFolder + "/" + mFileName);
        Uri uri;

        // From Android N a content URI from FileProvider with authority "<package>.provider" is
        // used, and older versions use the plain file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = getContext().getPackageName() + ".provider";
            uri = FileProvider.getUriForFile(getContext(), authority, f);
        } else {
            uri = Uri.parse(f.getAbsolutePath());
        }

        mediaPlayer = new MediaPlayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The speaker toggle selects media usage and music content; otherwise voice
            // communication usage and speech content are used, which route audio as for a call.
            AudioAttributes attribs = new AudioAttributes.Builder()
                    .setContentType(onSpeaker ? AudioAttributes.CONTENT_TYPE_MUSIC : AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(onSpeaker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build();
            mediaPlayer.setAudioAttributes(attribs);
        } else {
            mediaPlayer.setAudioStreamType(onSpeaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        }

        mediaPlayer.setDataSource(getContext(), uri);
        // prepare is synchronous, so start and seekTo below act on a ready player on the calling
        // thread.
        mediaPlayer.prepare();
        mediaPlayer.setOnCompletionListener(this);

        mediaPlayer.start();
        mediaPlayer.seekTo(position);

        // Starts the polling loop that keeps the seek bar, elapsed time and waveform in step with
        // the player.
        mHandler.post(mSeekBarUpdater);
    }

    /**
     * Reposts itself every 100 ms until removed in onStop, onCompletion, pause or the speaker
     * toggle. It reads mediaPlayer on each run, so it must be removed before the player is
     * released.
     */
    class SeekBarUpdater implements Runnable {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            mHandler.postDelayed(mSeekBarUpdater, 100);
            elapsedTextView.setText(FormattingUtils.getTimeStringMins(mediaPlayer.getCurrentPosition()));

            // Converts the position into a percentage for the waveform, e.g. 15000 ms of a 30000
            // ms bar gives 50.
            double timePercentage = mediaPlayer.getCurrentPosition() /
                    (double)seekBar.getMax();
            double percentage = timePercentage * 100;
            if (percentage > 100) {
                percentage = 100;
            }
            // A 0 maximum with position 0 gives NaN and is forced to 0. A positive position over a
            // 0 maximum gives infinity, which the upper clamp caps at 100.
            if (percentage < 0 || Double.isNaN(percentage)) {
                percentage = 0;
            }
            audioWaveView.setProgress((float) percentage);
        }
    }

    private void downloadFile() {
        Logger.debug(TAG, "downloadFile");
        mDownloadProgress = new ProgressDialog(getContext(), R.style.MyDialogTheme);
        mDownloadProgress.setMessage(getString(R.string.downloading_voicemail));
        // Back and outside touches cannot dismiss it, so the negative button is the only way to
        // abandon the wait.
        mDownloadProgress.setCancelable(false);
        mDownloadProgress.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fetch is not withdrawn; the flag makes the handler ignore its result when it
                // arrives.
                downloadCancaled = true;
                mDownloadProgress.dismiss();
            }
        });
        mDownloadProgress.show();

        PwEvents.FetchVoicemailFile event = new PwEvents.FetchVoicemailFile(mFileName, mFolder);
        mEventBus.post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailFile event) {
        Logger.debug(TAG, "onEvent VoicemailFileEvent: " + event.toString());

        // A cancelled download consumes exactly one result event and clears the flag, so later
        // downloads behave normally.
        if (downloadCancaled) {
            downloadCancaled = false;
            return;
        }

        if (mDownloadProgress != null && mDownloadProgress.isShowing()) {
            mDownloadProgress.dismiss();
        }

        if (event.getError() != null) {
            Toast.makeText(getContext(), event.getError(), Toast.LENGTH_SHORT).show();
            return;
        }

        // The file is now on disk, so the click goes to the playFile branch of onClick instead of
        // downloading again.
        if (event.getFileName().equals(mFileName)) {
            playPause.performClick();
        }

        // The waveform area is shown and reloaded from the file path even when the event's file
        // name differs from the current one.
        waveformWrapper.setVisibility(View.VISIBLE);

        File f = new File(getActivity().getFilesDir() + "/voicemail/" + mFolder + "/" + mFileName);
        byte[] bytes = fileToBytes(f);

        audioWaveView.setRawData(bytes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailDelete event) {
        Logger.debug(TAG, "onEvent " + event);
        // Clears the dialog shown by deleteVoicemail whether or not the deletion succeeded.
        cancelProgressDialog();
        if (event.success) {
            Toast.makeText(getContext(), R.string.message_deleted, Toast.LENGTH_SHORT).show();

            if (voiceMailViewModel != null) {
                voiceMailViewModel.deleteSelectedVoicemailsByIds(event.voicemailIdsToDelete);
            }

            // In the landscape layout only this fragment is removed so its host stays; otherwise
            // the whole activity closes.
            if (mLandscapeMode) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            } else {
                getActivity().finish();
            }
        } else {
            Toast.makeText(getContext(), event.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailArchive event) {
        Logger.debug(TAG, "onEvent " + event);
        cancelProgressDialog();
        if (event.success) {
            Toast.makeText(getContext(), R.string.message_archived, Toast.LENGTH_SHORT).show();

            // The activity is finished only when a ViewModel exists to update the local records.
            if (voiceMailViewModel != null) {
                voiceMailViewModel.archiveSelectedVoicemailsByIds(event.voicemailsToBeArchived);

                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else {
            Toast.makeText(getContext(), event.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the controls and drops the player so the next play click builds a new one from
        // position 0.
        mHandler.removeCallbacks(mSeekBarUpdater);
        playPause.setSelected(false);
        playPause.setLabel(getString(R.string.play));
        seekBar.setProgress(0);
        elapsedTextView.setText("00:00");
        mp.reset();
        mp.release();
        mediaPlayer = null;
        savedProgress = 0;
        audioWaveView.setProgress(0);
    }

    private void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    /**
     * Reads with a single read call into an array sized from the file length, cast to int. A
     * missing file reports length 0, and the caught exception leaves the array empty.
     */
    public static byte[] fileToBytes(File file){

        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
