/*
 * Exposes voicemails to the UI as two paged LiveData lists, one per folder status, built once in
 * the constructor and then handed out unchanged by the getters. Every write (delete, archive,
 * update, mark seen) is posted to the app's diff executor, so it leaves the calling thread at
 * once. getVoicemailByIds instead reads synchronously and gives results only off the main thread.
 * All work goes through the voicemail DAO of the app-wide database in App.roomDb, which must be
 * set before this view model is built.
 */
package com.zenvavan.glocomgo.ui.voicemail;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;
import app.chat.Voicemail;
import com.zenvavan.glocomgo.roomdb.VoicemailDao;

import java.util.ArrayList;
import java.util.List;

public class VoicemailViewModel extends AndroidViewModel {

    private static final String TAG = VoicemailViewModel.class.getSimpleName();

    /**
     * Built once per view model, so observers that outlive a configuration change keep the same
     * paging stream and do not start new queries.
     */
    private LiveData<PagedList<Voicemail>> newVoicemailList;
    private LiveData<PagedList<Voicemail>> oldVoicemailList;
    private VoicemailDao voicemailDao;

    public VoicemailViewModel(Application application) {
        super(application);

        voicemailDao = App.roomDb.getVoicemailDao();

        // folder status 0 = new, 1 = old; page size 8
        newVoicemailList = retrievePagedVoicemailList(0, 8);
        oldVoicemailList = retrievePagedVoicemailList(1, 8);
    }

    /**
     * Wraps the DAO's data source factory for one folder status in a LivePagedListBuilder; the
     * returned LiveData loads pageSize rows per page as observers read further, 8 for both lists
     * here.
     */
    private LiveData<PagedList<Voicemail>> retrievePagedVoicemailList(int folderStatus, int pageSize) {
        DataSource.Factory dataSource = App.roomDb.getVoicemailDao().getAllDataSource(folderStatus);
        return new LivePagedListBuilder<>(dataSource, pageSize).build();
    }

    public LiveData<PagedList<Voicemail>> getNewVoicemailList() {
        return newVoicemailList;
    }

    public LiveData<PagedList<Voicemail>> getOldVoicemailList() {
        return oldVoicemailList;
    }

    /**
     * The task is queued on the diff executor and keeps a reference to the list, so changes the
     * caller makes to it before the task runs are seen by the delete.
     */
    public void deleteSelectedVoicemails(final List<Voicemail> voicemails) {
        App.getInstance().executors().diffExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getVoicemailDao().delete(voicemails);
            }
        });
    }

    public void deleteSelectedVoicemailsByIds(final List<Long> ids) {
        App.getInstance().executors().diffExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getVoicemailDao().deleteAllById(ids);
            }
        });
    }

    /**
     * On the main thread this returns an empty list without querying, so callers get real results
     * only from a background thread, where the DAO lookup runs synchronously.
     */
    public List<Voicemail> getVoicemailByIds(final List<Long> ids) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return new ArrayList<>();
        }

        return voicemailDao.getByIds(ids);
    }

    public void archiveSelectedVoicemailsByIds(final List<Long> ids) {
        App.getInstance().executors().diffExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getVoicemailDao().archiveByIds(ids);
            }
        });
    }

    public void updatedSelectedVoicemails(final List<Voicemail> voicemails) {
        App.getInstance().executors().diffExecutor().execute(() -> {
            App.roomDb.getVoicemailDao().update(voicemails);
        });
    }

    public void update(Voicemail voicemail) {
        App.getInstance().executors().diffExecutor().execute(() -> {
            voicemailDao.update(voicemail);
        });
    }

    public void setVoicemailSeen(long voicemailId) {
        App.getInstance().executors().diffExecutor().execute(() -> {
            voicemailDao.setVoicemailSeen(voicemailId);
        });
    }

    /**
     * Unlike the write methods, this adds no executor hop and returns the DAO's LiveData as is.
     */
    public LiveData<Voicemail> getVoicemailByIdLive(long voicemailId) {
        return voicemailDao.getByIdLive(voicemailId);
    }
}
