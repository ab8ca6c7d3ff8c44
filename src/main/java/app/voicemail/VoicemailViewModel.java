/*
 * Wraps VoicemailDao for the voicemail screens. At construction it builds paged LiveData lists for
 * folder 0 and folder 1. It exposes a LiveData for one row by id. Writes (archive, delete, move to
 * new, mark read) run on the app's disk I/O executor and return before the database changes.
 */
package app.voicemail;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import app.chat.VoicemailDao;
import app.chat.Voicemail;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
public class VoicemailViewModel extends AndroidViewModel {

    private VoicemailDao repository;
    private LiveData<PagedList<Voicemail>> newVoicemails;
    private LiveData<PagedList<Voicemail>> oldVoicemails;

    public VoicemailViewModel(Application application) {
        super(application);

        repository = App.roomDb.getVoicemailDao();

        // Folder 0 is what the fragment calls "new" and 1 "old"; both lists load in pages of 8
        // rows.
        newVoicemails = createVoicemailList(0, 8);
        oldVoicemails = createVoicemailList(1, 8);
    }

    private LiveData<PagedList<Voicemail>> createVoicemailList(int folder, int pageSize) {
        DataSource.Factory<Integer, Voicemail> dataSourceFactory =
                App.roomDb.getVoicemailDao().getByFolder(folder);

        return new LivePagedListBuilder<>(dataSourceFactory, pageSize).build();
    }

    public List<Voicemail> getVoicemails(List<Long> voicemailIds) {
        // On the main thread this returns an empty list without querying, so callers need a
        // background thread to get rows.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return new ArrayList<>();
        }
        return repository.getByIds(voicemailIds);
    }

    private void setRead(long voicemailId) {
        repository.markSeen(voicemailId);
    }

    /**
     * setFolderAndSeen runs later on the disk thread; observers of the row see the change only
     * after that write.
     */
    public void archiveVoicemails(List<Long> voicemailIds) {
        App.getInstance().executors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getVoicemailDao().setFolderAndSeen(voicemailIds);
            }
        });
    }

    public void deleteVoicemails(List<Long> voicemailIds) {
        App.getInstance().executors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getVoicemailDao().deleteByIds(voicemailIds);
            }
        });
    }

    public LiveData<PagedList<Voicemail>> getNewVoicemails() {
        return newVoicemails;
    }

    public LiveData<PagedList<Voicemail>> getOldVoicemails() {
        return oldVoicemails;
    }

    public LiveData<Voicemail> getVoicemail(long voicemailId) {
        return repository.getLiveById(voicemailId);
    }

    public void moveToNew(List<Long> voicemailIds) {
        App.getInstance().executors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                App.roomDb.getVoicemailDao().markUnseenByIds(voicemailIds);
            }
        });
    }

    /**
     * Goes through setRead on the disk executor, so a main-thread caller never waits on the DAO.
     */
    public void markAsRead(long voicemailId) {
        App.getInstance().executors().diskIO().execute(() -> setRead(voicemailId));
    }
}
