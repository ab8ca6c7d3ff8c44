/*
 * Lists the media of one bucket in a three-column grid and returns the file the user picks to the
 * host activity as its result. The bucket id and name arrive through getInstance and are restored
 * from the arguments if the fields are empty when the view is created. The file list is loaded on
 * a background executor and handed to the adapter on the UI thread. A tap goes through the size
 * and duration checks and then either finishes the activity with the file's URI and a compression
 * flag or shows a warning dialog.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import app.mediapicker.MediaFile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.bumptech.glide.Glide;
import app.groupicon.Logger;

import java.util.List;

public class MediaPickerFileFragment extends Fragment implements MediaPickerFileAdapter.ThumbnailClickListener {
    private final static String TAG = MediaPickerFileFragment.class.getSimpleName();
    private static final int SPAN_COUNT = 3;


    public static final String EXTRA_SHOULD_COMPRESS = "EXTRA_SHOULD_COMPRESS";

    /**
     * Multiplies the profile's upload limit value to give the longest allowed video in seconds;
     * the duration check and the alert text both use it.
     */
    public static final int VIDEO_DURATION_SCALE = 5;

    private static final String ARG_BUCKET_ID = "ARG_BUCKET_ID";
    private static final String ARG_BUCKET_NAME = "ARG_BUCKET_NAME";

    private String bucketId;
    private String bucketName;

    private RecyclerView recyclerView;
    private MediaPickerFileAdapter adapter;
    private TextView noImageTextView;

    /**
     * bucketId and bucketName are held in fields and also kept in the arguments Bundle.
     */
    public static MediaPickerFileFragment getInstance(String bucketId, String bucketName) {
        Logger.debug(TAG, "getInstance: ");
        MediaPickerFileFragment fragment = new MediaPickerFileFragment();
        fragment.setBucketId(bucketId);
        fragment.setBucketName(bucketName);
        Bundle args = new Bundle();
        args.putString(ARG_BUCKET_ID, bucketId);
        args.putString(ARG_BUCKET_NAME, bucketName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBucketId(String bucketId) {
        Logger.debug(TAG, "setBucketId: ");
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView: ");
        Bundle args = getArguments();
        if (args != null) {
            if (bucketId == null) {
                bucketId = args.getString(ARG_BUCKET_ID);
            }
            if (bucketName == null) {
                bucketName = args.getString(ARG_BUCKET_NAME);
            }
        }
        View fragmentContentView = inflater.inflate(R.layout.fragment_media_picker_file, container, false);
        findViews(fragmentContentView);
        setViews();
        return fragmentContentView;
    }

    @Override
    public void onMediaItemClick(MediaFile mediaFile) {
        Logger.debug(TAG, "onMediaItemClick: ");
        if (mediaFile.isVideo()) {
            determineIfVideoShouldBeCompressed(mediaFile);
        } else {
            sendFile(mediaFile, true);
        }
    }

    /**
     * A video under the byte limit is sent without compression. A larger video is sent with
     * compression only if it is short enough, and otherwise the user gets a dialog and nothing is
     * returned.
     */
    private void determineIfVideoShouldBeCompressed(MediaFile mediaFile) {
        if (isVideoFileSizeLessThanServerLimit(mediaFile)) {
            sendFile(mediaFile, false);
        } else {
            if (isVideoDurationLessThanServerLimit(mediaFile)) {
                sendFile(mediaFile, true);
            } else {
                showVideoIsTooBigAlert();
            }
        }
    }

    /**
     * The result carries the content URI as data and the compression flag as
     * EXTRA_SHOULD_COMPRESS. It also asks for persistable URI permission on KitKat and later.
     * Nothing is returned if the fragment has no activity.
     */
    private void sendFile(MediaFile mediaFile, boolean shouldCompress) {
        if (mediaFile != null) {
            Intent resultIntent = new Intent();
            resultIntent.setData(mediaFile.getContentUri());
            resultIntent.putExtra(EXTRA_SHOULD_COMPRESS, shouldCompress);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                resultIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }
            if (getActivity() != null) {
                getActivity().setResult(AppCompatActivity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        }
    }

    private boolean isVideoFileSizeLessThanServerLimit(MediaFile mediaFile) {
        if (mediaFile != null && mediaFile.isVideo()) {
            // Converts megabytes to bytes in decimal units, so a limit of 25 becomes 25,000,000
            // bytes; the long literal keeps the product in long arithmetic.
            long fileSizeLimitInBytes = App.getInstance().profile.getFileUploadLimitInMB() * 1000000L;

            return mediaFile.getSize() < fileSizeLimitInBytes;
        }

        return false;
    }

    private boolean isVideoDurationLessThanServerLimit(MediaFile mediaFile) {
        if (mediaFile != null && mediaFile.isVideo()) {
            long maxVideoDurationInSeconds = App.getInstance().profile.getFileUploadLimitInMB();
            // Integer division drops the milliseconds, so 90,500 ms becomes 90 s; with a limit
            // value of 25 the cutoff is 25 × 5 = 125 s, and 90 s passes.
            long videoDurationInSeconds = (mediaFile.getDuration() / 1000);
            return (videoDurationInSeconds > -1 && videoDurationInSeconds < maxVideoDurationInSeconds * VIDEO_DURATION_SCALE);
        }

        return false;
    }

    /**
     * Shows nothing when the fragment is not attached to a context.
     */
    private void showVideoIsTooBigAlert() {
        Context context = getContext();
        if (context != null) {
            long maxVideoDurationInSeconds = App.getInstance().profile.getFileUploadLimitInMB();
            new AlertDialog.Builder(context)
                    .setTitle(R.string.video_is_too_long)
                    .setMessage(createVideoToLongString(maxVideoDurationInSeconds))
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        onAlertDialogPositiveButtonClick(dialogInterface, i);
                    })
                    .create()
                    .show();

        }
    }

    private String createVideoToLongString(long maxVideoAllowedInSeconds) {
        return getString(R.string.video_duration_select_other_video, maxVideoAllowedInSeconds * VIDEO_DURATION_SCALE);
    }

    private void onAlertDialogPositiveButtonClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void findViews(View fragmentView) {
        Logger.debug(TAG, "findViews: ");
        recyclerView = fragmentView.findViewById(R.id.recyclerview_fragment_media_picker_file);
        noImageTextView = fragmentView.findViewById(R.id.textview_fragment_media_picker_file_no_images);
    }

    /**
     * The adapter is created before the background load starts, so updateAdapterRunnable has an
     * adapter to fill. No query runs when bucketId is null, and the grid then stays empty.
     */
    private void setViews() {
        Logger.debug(TAG, "setViews: ");
        adapter = new MediaPickerFileAdapter(Glide.with(this), this);
        if (bucketId != null) {
            retrieveMediaListFromDB(bucketId);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        setToolbarTitle();
    }

    private void retrieveMediaListFromDB(String bucketId) {
        App.getInstance().executors().diffExecutor().execute(() -> {
            retrieveMediaListFromDBRunnable(bucketId);
        });
    }

    /**
     * Runs on the executor thread. It returns early when the fragment is no longer attached. The
     * cast means the host must be a MediaPickerActivity so the result can be posted back with
     * runOnUiThread.
     */
    private void retrieveMediaListFromDBRunnable(String bucketId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        List<MediaFile> mediaList = MediaRepository.getInstance().getMediaListFromBucket(bucketId, context);
        MediaPickerActivity activity = (MediaPickerActivity) context;
        activity.runOnUiThread(() -> {
            updateAdapterRunnable(mediaList);
        });
    }

    private void updateAdapterRunnable(List<MediaFile> mediaList) {
        if (adapter != null) {
            adapter.setMediaList(mediaList);
        }
    }

    /**
     * The title is set only when the host is a MediaPickerActivity and the bucket name is not
     * empty; otherwise the current toolbar title stays.
     */
    private void setToolbarTitle() {
        Logger.debug(TAG, "setToolbarTitle: ");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity instanceof MediaPickerActivity) {
            if (!TextUtils.isEmpty(bucketName)) {
                MediaPickerActivity mediaPickerActivity = (MediaPickerActivity) activity;
                mediaPickerActivity.setToolbarTitle(bucketName);
            }
        }
    }
}
