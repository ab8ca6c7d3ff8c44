/*
 * Lists the media buckets returned by MediaRepository in a two-column grid as the picker's first
 * screen. Building the view creates the folder adapter, starts the folder query on the app's disk
 * IO executor and sets the toolbar to a send-to title naming the chat. The result comes back on
 * the UI thread, where it toggles the empty text and fills the adapter. A folder click asks the
 * host MediaPickerActivity to show the file fragment for that bucket.
 */
package app.mediapicker;

import app.base.BaseActivity;
import com.bumptech.glide.Glide;
import app.groupicon.Logger;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;

import java.util.List;

public class MediaPickerFolderFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private MediaPickerFolderAdapter adapter;

    /**
     * The bundle is empty, and nothing in this fragment reads arguments.
     */
    public static MediaPickerFolderFragment newInstance() {
        Logger.debug("MediaPickerFolderFragme", "getInstance: ");
        MediaPickerFolderFragment f = new MediaPickerFolderFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debug("MediaPickerFolderFragme", "onCreateView: ");

        View v = inflater.inflate(R.layout.fragment_media_picker_folder, container, false);

        // Views are looked up before setupViews, which gives recyclerView the adapter, and before
        // the query result reaches emptyView.
        findViews(v);
        setupViews();

        return v;
    }

    private void findViews(View v) {
        Logger.debug("MediaPickerFolderFragme", "findViews: ");
        recyclerView = v.findViewById (R.id.recyclerview_fragment_media_picker_file);
        emptyView = v.findViewById(R.id.textview_fragment_media_picker_file_no_images);
    }

    private MediaPickerFolderAdapter.FolderClickListener createClickListener() {
        Logger.debug("MediaPickerFolderFragme", "getMediaFolderClickListener: ");
        return new MediaPickerFolderAdapter.FolderClickListener() {
            @Override
            public void onFolderClick(String bucketId, String bucketName) {
                // The click is ignored unless getActivity() is non-null and a MediaPickerActivity.
                if (getActivity() != null) {
                    if (getActivity() instanceof MediaPickerActivity) {
                        ((MediaPickerActivity) getActivity()).showFileFragment(bucketId, bucketName);
                    }
                }
            }
        };
    }

    private void setupViews() {

        Logger.debug("MediaPickerFolderFragme", "setViews: ");

        // The adapter exists before loadFolders starts, so the UI-thread callback has a target.
        adapter = new MediaPickerFolderAdapter(createClickListener(), Glide.with(this));
        loadFolders();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        setToolbarTitle();

    }

    private void setActivityTitle(MediaPickerActivity activity) {
        String name = activity.getChatName();
        if(!TextUtils.isEmpty(name)) {
            // The title is left unchanged when the chat name is null or empty.
            activity.setActivityTitle(getResources().getString(R.string.send_to_person, name));
        }
    }

    private void setToolbarTitle() {
        Logger.debug("MediaPickerFolderFragme", "setToolbarTitle: ");
        // The cast accepts null, which then fails instanceof and leaves the title as it is; a host
        // that is not a BaseActivity makes the cast throw.
        BaseActivity a = (BaseActivity)getActivity();
        if (a instanceof MediaPickerActivity) {
            setActivityTitle((MediaPickerActivity) a);
        }
    }

    private void loadFolders() {
        Logger.debug("MediaPickerFolderFragme", "retrieveMediaListFromDB: ");
        App.getInstance().executors().diskIO().execute(this::queryFolders);
    }

    private void queryFolders() {
        Context context = getContext();
        // Runs on the executor thread; a detached fragment has no context and loads nothing.
        if(context == null) return;
        final List<Bucket> buckets = MediaRepository.getInstance().getFolders2(context);
        // Only a MediaPickerActivity host gets the result posted; with any other host the loaded
        // list is dropped.
        if (context instanceof MediaPickerActivity) {
            ((MediaPickerActivity) context).runOnUiThread(() -> onFoldersLoaded(buckets));
        }
    }

    private void onFoldersLoaded(List<Bucket> buckets) {
        showFolders(buckets);
    }

    private void showFolders(List<Bucket> buckets) {
        // A null result leaves both the empty text and the adapter as they were.
        if (buckets != null) {
            if (buckets.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            if (adapter != null) {
                adapter.setFolders(buckets);
            }
        }
    }

}
