package voice;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;

import java.io.File;
import java.util.concurrent.Executor;

import app.chat.ChatMessage;
import app.chat.ChatMessageDao;

/**
 * Reads the stored message on the given executor: a downloaded file is handed back on the main
 * thread, a missing one is queued for download (ChatFileTransferManager), whose end redraws the
 * row.
 */
public class DefaultVoiceMessageLoader implements VoiceMessageLoader {

    private final Context context;
    private final Executor executor;
    private final ChatMessageDao messageDao;

    public DefaultVoiceMessageLoader(Context context, Executor executor, ChatMessageDao messageDao) {
        this.context = context.getApplicationContext();
        this.executor = executor;
        this.messageDao = messageDao;
    }

    @Override
    public void load(ChatMessage message, Callback callback) {
        final String uid = message.uid;
        executor.execute(() -> {
            ChatMessage stored = messageDao.findByMessageUID(uid);
            String path = stored != null ? stored.localFilePath : message.localFilePath;
            if (path != null && new File(path).exists()) {
                ContextCompat.getMainExecutor(context).execute(() -> callback.onLoaded(uid, path));
            } else {
                ChatFileTransferManager.getInstance().enqueueDownload(uid);
            }
        });
    }
}
