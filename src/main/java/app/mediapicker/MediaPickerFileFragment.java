/*
 * Shows the media files of one bucket in a three-column grid and lets the user pick one or several
 * to send back to the host activity. The fragment implements the listener it hands to the adapter.
 * Selection callbacks update a MediaPickerViewModel scoped to the activity. The show, hide and
 * counter callbacks animate the send button and its count badge. Files are read from
 * MediaRepository on the app's disk IO executor and handed back on the UI thread to fill the
 * adapter. Pressing send builds a result Intent from the shared selection, in single or multi form
 * depending on the argument flag, and finishes the activity.
 */
package app.mediapicker;

import app.base.BaseActivity;
import com.bumptech.glide.Glide;
import app.groupicon.Logger;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerFileFragment extends Fragment implements MediaPickerFileAdapter.MediaPickerFileListener {

    /**
     * Set either through newInstance's setters or, if still null at onCreate, from the arguments
     * bundle; bucketId starts the file query in setupViews and title becomes the toolbar title.
     */
    private String bucketId;
    private String title;
    private RecyclerView recyclerView;
    private TextView noImagesText;
    private MediaPickerFileAdapter adapter;

    private FloatingActionButton sendFab;

    private TextView counterText;

    /**
     * Both sets animate sendFab, and each cancels the other when it starts, so a show and a hide
     * never run together; both must exist before either starts, which onCreateView ensures by
     * building them in turn.
     */
    private AnimatorSet showAnimator = null, hideAnimator = null;
    /**
     * onCreateView builds it whenever counterText is found, and updateCounter only starts it when
     * counterText is non-null.
     */
    private AnimatorSet counterAnimator = null;

    /**
     * Assigned in onCreate; the selection callbacks, both result builders and onDestroy all read
     * it.
     */
    private MediaPickerViewModel viewModel = null;

    private void createShowAnimation() {
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(sendFab, "scaleX", 0, 1);
        animScaleX.setInterpolator(new LinearInterpolator());
        animScaleX.setDuration(300L);

        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(sendFab, "scaleY", 0, 1);
        animScaleY.setInterpolator(new LinearInterpolator());
        animScaleY.setDuration(300L);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(sendFab, "rotation", 0f, 360f);
        rotation.setDuration(300L);

        showAnimator = new AnimatorSet();
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cancelling an Animator runs its end callback, so the hide set makes the button
                // GONE here; setting VISIBLE afterwards undoes that, and swapping the two lines
                // would leave the growing button hidden.
                hideAnimator.cancel();
                sendFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.play(animScaleX).with(animScaleY).with(rotation);
    }

    private void createHideAnimation() {
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(sendFab, "scaleX", 1f, 0f);
        animScaleX.setInterpolator(new LinearInterpolator());
        animScaleX.setDuration(300L);

        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(sendFab, "scaleY", 1f, 0f);
        animScaleY.setInterpolator(new LinearInterpolator());
        animScaleY.setDuration(300L);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(sendFab, "rotation", 360f, 0f);
        rotation.setDuration(300L);

        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                showAnimator.cancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only at the end, so the button stays visible while it shrinks; it also runs when
                // a show cancels this set.
                sendFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.play(animScaleX).with(animScaleY).with(rotation);
    }

    private void animateFab(boolean visible) {
        if (visible) {
            // Either axis at full size counts as already shown and returns; mid-animation neither
            // is 1, so the show restarts from scale 0. The hide branch mirrors this with 0.
            if (sendFab.getScaleX() == 1 || sendFab.getScaleY() == 1) return;
            showAnimator.start();

            // The badge only appears in multi-select; a single-mode send carries just the first
            // selected file.
            if (isMultiSelect()) {
                counterText.setVisibility(View.VISIBLE);
            } else {
                counterText.setVisibility(View.GONE);
            }
        } else {
            if (sendFab.getScaleX() == 0 || sendFab.getScaleY() == 0) return;
            hideAnimator.start();
            counterText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFab() {
        animateFab(true);
    }

    @Override
    public void hideFab() {
        animateFab(false);
    }

    @Override
    public void onMediaSelected(MediaFile mediaFile) {
        viewModel.addMediaFile(mediaFile);
    }

    @Override
    public void onMediaDeselected(MediaFile mediaFile) {
        viewModel.removeMediaFile(mediaFile);
    }

    @Override
    public void updateCounter(int counter) {
        // Example: 150 shows "+99" with no bounce, -2 and 0 show "0" with no bounce, and 7 shows
        // "7" and bounces the badge.
        if (counterText != null) {
            String text = "";
            if (counter > 99) {
                text = "+99";
            } else if (counter < 0) {
                text = "0";
            } else {
                text = String.valueOf(counter);
            }
            counterText.setText(text);

            if (counter < 100 && counter > 0) {
                counterAnimator.start();
            }
        }
    }

    /**
     * An empty selection still returns an Intent with no data or extra, which onSendClicked
     * reports as RESULT_OK.
     */
    private Intent buildSingleResult() {
        Intent data = new Intent();
        if (!viewModel.getMediaFiles().isEmpty()) {
            MediaFile f = viewModel.getMediaFiles().get(0);
            data.setData(f.getUri());
            data.putExtra("EXTRA_MEDIA_FILES", f);
        }
        return data;
    }

    private Intent buildMultiResult() {
        Logger.debug("Chat", "selectMediaFiles(View view)");
        Intent data = new Intent();

        // Copies the shared list into the ArrayList that putParcelableArrayListExtra needs; the
        // single result uses the same key for one file, so the receiver must read it in the form
        // that matches the mode.
        data.putParcelableArrayListExtra("EXTRA_MEDIA_FILES", new ArrayList<>(viewModel.getMediaFiles()));
        return data;
    }

    private void onSendClicked(View view) {
        // The mode comes from the argument flag, which defaults to multi-select when no arguments
        // are set.
        Intent data = isMultiSelect() ? buildMultiResult() : buildSingleResult();
        // When getActivity() returns null, no result is set and nothing finishes.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Bucket id, title, the free-space count and the multi-select flag go into the arguments
     * bundle.
     */
    public static MediaPickerFileFragment newInstance(String id, String title, int freeSpaceCount, boolean isMultiselect) {
        Logger.debug("MediaPickerFileFragment", "getInstance: ");
        MediaPickerFileFragment f = new MediaPickerFileFragment();
        // Fields are set for immediate use and also stored in the arguments, because a fragment
        // the system recreates only gets its arguments back; onCreate then refills the null
        // fields.
        f.setBucketId(id);
        f.setTitle(title);
        Bundle args = new Bundle();
        args.putInt("BUNDLE_FREE_SPACE_COUNT", freeSpaceCount);
        args.putBoolean("BUNDLE_IS_MULTISELECT", isMultiselect);
        args.putString("BUNDLE_BUCKET_ID", id);
        args.putString("BUNDLE_TITLE", title);
        f.setArguments(args);
        return f;
    }

    public void setBucketId(String bucketId) {
        Logger.debug("MediaPickerFileFragment", "setBucketId: ");
        this.bucketId = bucketId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getFreeSpaceCount() {
        Bundle b = getArguments();
        // Both getters fall back to their defaults, 0 here and true below, when there are no
        // arguments or the key is absent.
        return b != null ? b.getInt("BUNDLE_FREE_SPACE_COUNT", 0) : 0;
    }

    @Override
    public boolean isMultiSelect() {
        Bundle b = getArguments();
        return b != null ? b.getBoolean("BUNDLE_IS_MULTISELECT", true) : true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Only null fields are filled, so values set through the setters before onCreate take
            // precedence over the bundle.
            if (bucketId == null) bucketId = args.getString("BUNDLE_BUCKET_ID");
            if (title == null) title = args.getString("BUNDLE_TITLE");
        }
        // Every fragment that gets the model from the same requireActivity() owner shares one selection list.
        viewModel = new ViewModelProvider(requireActivity()).get(MediaPickerViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debug("MediaPickerFileFragment", "onCreateView: ");

        View rootView = inflater.inflate(R.layout.fragment_media_picker_file, container, false);

        // findViews must run first, because setupViews and the animation builders use the views it
        // looks up.
        findViews(rootView);
        setupViews();

        if (counterText != null) {
            createCounterBounce();
        }

        createShowAnimation();
        createHideAnimation();
        setHasOptionsMenu(true);

        return rootView;
    }

    private void findViews(View rootView) {
        Logger.debug("MediaPickerFileFragment", "findViews: ");
        recyclerView = rootView.findViewById(R.id.recyclerview_fragment_media_picker_file);
        noImagesText = rootView.findViewById(R.id.textview_fragment_media_picker_file_no_images);
        sendFab = rootView.findViewById(R.id.mediaPickerFileFragmentSendFAB);
        counterText = rootView.findViewById(R.id.mediaPickerFileFragmentFABCounter);
    }

    private void setupViews() {
        Logger.debug("MediaPickerFileFragment", "setViews: ");


        // The adapter exists before the background query starts, so the UI-thread callback has a
        // target.
        adapter = new MediaPickerFileAdapter(Glide.with(this), this);
        if (bucketId != null) {
            queryMediaFilesInBackground(bucketId);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        setToolbarTitle();

        sendFab.setOnClickListener(this::onSendClicked);

    }

    private void onQueryRequested(String bucketId) {
        queryMediaFiles(bucketId);
    }

    private void queryMediaFilesInBackground(String bucketId) {
        // The repository read runs off the main thread, and queryMediaFiles posts its result back
        // through runOnUiThread.
        App.getInstance().executors().diskIO().execute(() -> onQueryRequested(bucketId));
    }

    private void queryMediaFiles(final String id) {
        Context context = getContext();
        // A detached fragment has no context, so nothing is queried or posted.
        if (context == null) return;

        // The cast below needs the host to be a MediaPickerActivity in order to post the result to
        // the UI thread.
        final List<MediaFile> files = MediaRepository.getInstance().getMediaForBucket(id, context);
        ((MediaPickerActivity) context).runOnUiThread(() -> onMediaFilesLoaded(files));
    }

    private void onMediaFilesLoaded(List<MediaFile> mediaFiles) {
        showMediaFiles(mediaFiles);
    }

    private void showMediaFiles(List<MediaFile> mediaFiles) {
        if (adapter != null) {
            List<MediaPickerFileModel> models = new ArrayList<>();
            for (MediaFile mf : mediaFiles) {
                // Every loaded file starts unselected, and setItems replaces whatever the adapter
                // showed before.
                models.add(new MediaPickerFileModel(mf, false));
            }
            adapter.setItems(models);
        }
    }

    public void createCounterBounce() {
        // With one value per property, each axis animates from its current scale to 1.4; one
        // reverse repeat brings it back, so a bounce takes 200 ms out and 200 ms back.
        ObjectAnimator scaleInX = ObjectAnimator.ofPropertyValuesHolder(counterText,
                PropertyValuesHolder.ofFloat("scaleX", 1.4f),
                PropertyValuesHolder.ofFloat("scaleY", 1.4f));

        scaleInX.setDuration(200);
        scaleInX.setRepeatCount(1);
        scaleInX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleInX.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());

        counterAnimator = new AnimatorSet();
        counterAnimator.play(scaleInX);
    }

    @Override
    public void onDestroy() {
        Logger.debug("MediaPickerFileFragment", "onDestroy()");
        // Empties the shared selection before handing off to super, unless the activity is only
        // being recreated for a configuration change.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            viewModel.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onMaxLimitReached() {
        String mess = getString(R.string.max_limit_reached, 10);

        Toast.makeText(requireContext(), mess, Toast.LENGTH_LONG).show();
    }

    private void setToolbarTitle() {
        Logger.debug("MediaPickerFileFragment", "setToolbarTitle: ");
        BaseActivity a = (BaseActivity)getActivity();
        if (a instanceof MediaPickerActivity) {
            if (!TextUtils.isEmpty(title)) {
                ((MediaPickerActivity) a).setActivityTitle(title);
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showVideoTooLongDialog() {

        // The long multiply keeps the product from overflowing int; a getMaxSelectable value of 6,
        // for example, puts 30 in the message.
        String message = getString(R.string.video_duration_select_other_video, getMaxSelectable() * 5L);
        new AlertDialog
                .Builder(requireContext(), R.style.AlertDialog)
                .setTitle(R.string.video_is_too_long)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dismissDialog(dialog, which)).create().show();
    }

    /**
     * Falls back to the profile's max video duration when getActivity() is not a MediaPickerActivity.
     */
    @Override
    public int getMaxSelectable() {
        // A null activity passes the cast and falls through to the profile value; a host that is
        // not a BaseActivity makes the cast throw.
        BaseActivity a = (BaseActivity)getActivity();
        if (a instanceof MediaPickerActivity) {
            return ((MediaPickerActivity)a).getMaxFileSize();
        }
        return App.getInstance().profile.getMaxVideoDuration();
    }
}
