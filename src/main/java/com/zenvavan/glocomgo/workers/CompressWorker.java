package com.zenvavan.glocomgo.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.chat.ChatMessage;
import app.groupicon.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs before UploadWorker for a message whose attachment asks for compression: an image is
 * scaled down to at most {@link #MAX_SIDE} pixels a side and saved as JPEG (PNG keeps its
 * format); the copy's path is stored in the message's file info for the upload. Other files are
 * uploaded as they are.
 */
public class CompressWorker extends Worker {

    private static final String TAG = "CompressWorker";
    static final int MAX_SIDE = 1920;
    private static final int JPEG_QUALITY = 80;

    public CompressWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String uid = getInputData().getString("chatmsguid");
        if (uid == null) {
            return Result.failure();
        }
        ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(uid);
        if (message == null) {
            return Result.failure();
        }
        message.prepareAttachment();
        LocalFileInfo fileInfo = message.localFileInfo;
        if (fileInfo == null || !fileInfo.isImage()) {
            return Result.success();
        }
        String name = message.generateCompressedFileName();
        if (name == null) {
            return Result.success();
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(fileInfo.getFileUri())) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            Bitmap bitmap;
            try (InputStream in = open(fileInfo.getFileUri())) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return Result.success();
            }
            File dir = new File(getApplicationContext().getCacheDir(), "compressed");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, name);
            boolean png = name.toLowerCase().endsWith(".png");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            bitmap.recycle();
            fileInfo.setCompressedPath(target.getAbsolutePath());
            fileInfo.setFileSize(target.length());
            App.roomDb.getMessageDao().update(message);
            return Result.success();
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "compressing " + uid + " failed: " + e);
            ChatFileTransferManager.getInstance().onUploadFailed(message, String.valueOf(e.getMessage()));
            return Result.failure();
        }
    }

    /**
     * The power of two that brings the longer side to at most MAX_SIDE: 4000x3000 gives 4.
     */
    static int sampleSize(int width, int height) {
        int sample = 1;
        int longer = Math.max(width, height);
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private InputStream open(String source) throws IOException {
        Uri uri = Uri.parse(source);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getScheme() == null ? source : uri.getPath());
        }
        InputStream in = getApplicationContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }
}
