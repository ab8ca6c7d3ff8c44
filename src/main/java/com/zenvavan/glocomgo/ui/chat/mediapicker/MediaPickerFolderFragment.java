/*
 * Shows the device's media folders as a two-column grid inside the media picker. When its view is
 * created, it builds the adapter, starts a background load of folders from MediaRepository, and
 * sets the toolbar title from the host's chat name. The loaded list comes back on the UI thread,
 * where it fills the adapter and shows or hides the empty-state text. Tapping a folder asks the
 * host MediaPickerActivity to open the file view for that bucket.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.bumptech.glide.Glide;
import app.groupicon.Logger;

import java.util.List;

public class MediaPickerFolderFragment extends Fragment {
    private static final String TAG = "MediaPickerFolderFragme";
    private static final int SPAN_COUNT = 2;

    private RecyclerView recyclerView;
    private TextView noImagesTextView;

    private MediaPickerFolderAdapter adapter;

    public static MediaPickerFolderFragment getInstance() {
        Logger.debug(TAG, "getInstance: ");
        MediaPickerFolderFragment fragment = new MediaPickerFolderFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_media_picker_folder, parent, false);
        // Views are found before setViews, because the load that setViews starts later posts back
        // to code that touches noImagesTextView.
        findViews(view);
        setViews();
        return view;
    }

    private void findViews(View view) {
        Logger.debug(TAG, "findViews: ");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_fragment_media_picker_file);
        noImagesTextView = (TextView) view.findViewById(R.id.textview_fragment_media_picker_file_no_images);
    }

    private void setViews() {
        Logger.debug(TAG, "setViews: ");
        // The adapter field is assigned before the background load starts, so the update posted
        // back later finds it set.
        adapter = new MediaPickerFolderAdapter(
                getMediaFolderClickListener(),
                Glide.with(this)
        );
        retrieveMediaListFromDB();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        setToolbarTitle();
    }

    private void setToolbarTitle() {
        Logger.debug(TAG, "setToolbarTitle: ");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity instanceof MediaPickerActivity) {
            setToolbarTitle((MediaPickerActivity) activity);
        }
    }

    /**
     * When the chat name is null or empty, the current title is left in place; otherwise the name
     * is formatted into the send_to_person string.
     */
    private void setToolbarTitle(MediaPickerActivity activity) {
        String chatName = activity.getChatName();
        if (!TextUtils.isEmpty(chatName)) {
            String title = getResources().getString(R.string.send_to_person, chatName);
            activity.setToolbarTitle(title);
        }
    }

    private MediaPickerFolderAdapter.OnMediaFolderClickListener getMediaFolderClickListener() {
        Logger.debug(TAG, "getMediaFolderClickListener: ");
        return new MediaPickerFolderAdapter.OnMediaFolderClickListener() {
            @Override
            public void onMediaFolderClick(String bucketId, String title) {
                // The folder's bucket id and title go to the host, which shows that folder's
                // files. Nothing happens when the fragment is detached or has another host.
                if (getActivity() != null && getActivity() instanceof MediaPickerActivity) {
                    ((MediaPickerActivity) getActivity()).setupMediaPickerFileFragment(bucketId, title);
                }
            }
        };
    }

    private void retrieveMediaListFromDB() {
        Logger.debug(TAG, "retrieveMediaListFromDB: ");
        App.getInstance().executors().diffExecutor().execute(this::retrieveMediaListFromDBRunnable);
    }

    /**
     * Runs on the executor thread. A null context means the fragment is no longer attached, so no
     * query is made. The result is posted back only through a MediaPickerActivity host, since
     * views may be touched only on the UI thread.
     */
    private void retrieveMediaListFromDBRunnable() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        MediaRepository repository = MediaRepository.getInstance();
        List<MediaFolder> folderList = repository.getFolders(context);
        if (context instanceof MediaPickerActivity) {
            ((MediaPickerActivity) context).runOnUiThread(()->updateAdapterRunnable(folderList));
        }
    }

    /**
     * A null list changes nothing. An empty one shows the no-images text, for example when storage
     * permission is missing and the repository returns an empty list.
     */
    private void updateAdapterRunnable(List<MediaFolder> folderList) {
        if (folderList != null) {
            if (folderList.isEmpty()) {
                noImagesTextView.setVisibility(View.VISIBLE);
            } else {
                noImagesTextView.setVisibility(View.GONE);
            }
            if (adapter != null) adapter.setMediaFolders(folderList);
        }
    }
}
