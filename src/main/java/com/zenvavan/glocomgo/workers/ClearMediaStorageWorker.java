package com.zenvavan.glocomgo.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.groupicon.Logger;

import com.zenvavan.glocomgo.App;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Deletes downloaded chat media. With "clearstorageuid" = "VALUE_CLEAR_NOW" (Settings, clear now)
 * every file goes; with "VALUE_CLEAR_WHEN" (the periodic run) the files older than the age chosen
 * under CLEAR_WHEN go: "0" a month, "1" and "2" a week, "3" a day. A file is named after its
 * message ("uid_name"); the message forgets its local path, so the file is downloaded again when
 * opened.
 */
public class ClearMediaStorageWorker extends Worker {

    private static final String TAG = "ClearMediaStorageWorker";

    public ClearMediaStorageWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String mode = getInputData().getString("clearstorageuid");
        long maxAgeMillis;
        if ("VALUE_CLEAR_NOW".equals(mode)) {
            maxAgeMillis = 0;
        } else if ("VALUE_CLEAR_WHEN".equals(mode)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            maxAgeMillis = maxAgeMillis(prefs.getString("CLEAR_WHEN", "0"));
        } else {
            return Result.failure();
        }
        long cutoff = System.currentTimeMillis() - maxAgeMillis;
        int deleted = deleteOlderThan(DownloadWorker.getMediaDir(getApplicationContext()), cutoff);
        Logger.info(TAG, "deleted " + deleted + " media files (" + mode + ")");
        return Result.success();
    }

    static long maxAgeMillis(String clearWhen) {
        switch (clearWhen) {
            case "3":
                return TimeUnit.DAYS.toMillis(1);
            case "1":
            case "2":
                return TimeUnit.DAYS.toMillis(7);
            default:
                return TimeUnit.DAYS.toMillis(30);
        }
    }

    /**
     * Deletes the files under dir last changed before cutoff (all of them for a cutoff of now);
     * returns how many went.
     */
    static int deleteOlderThan(File dir, long cutoff) {
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        int deleted = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                deleted += deleteOlderThan(file, cutoff);
            } else if (file.lastModified() <= cutoff && file.delete()) {
                deleted++;
                int separator = file.getName().indexOf('_');
                if (separator > 0) {
                    App.roomDb.getMessageDao().setDownloadSuccess(file.getName().substring(0, separator), null);
                }
            }
        }
        return deleted;
    }
}
