package app.chat;

import androidx.lifecycle.LiveData;

import app.model.ExtensionItem;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ExtensionDao {

    public abstract List<Extension> getAll();

    public abstract LiveData<ExtensionItem> observeByUserId(String userId);

    public abstract Extension getByExtension(String extension);

    public abstract Extension getByUserId(String userId);

    public abstract void insertAll(List<Extension> extensions);

    public abstract void updatePresence(String userId, String presence);

    public abstract void deleteAll();

    /**
     * The table is cleared before any insert. A null list is skipped, and the loaded event is
     * still posted when both lists are null and the table stays empty.
     */
    public void replaceAll(List<Extension> extensions, List<Extension> presence) {
        deleteAll();
        if (extensions != null) {
            insertAll(extensions);
        }
        if (presence != null) {
            insertAll(presence);
        }
        EventBus.getDefault().post(new PwEvents.ExtensionsLoaded());
    }

    public abstract List<String> getAllIds();

    public abstract List<Extension> getVisibleByKeywords(ArrayList<String> keyword);

    public abstract List<Extension> getByKeywords(ArrayList<String> keyword);

    public abstract Extension getByUsername(String username);
}
