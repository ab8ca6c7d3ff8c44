package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;

/**
 * The attachments of a chat message. A message here carries one file, so the attachments of a
 * message are the message row itself: its row id, or none when the uid is not stored.
 */
public class AttachmentDao {
    private final RoomDatabase db;

    public AttachmentDao(RoomDatabase db) {
        this.db = db;
    }

    /** Row ids of the messages that carry the attachments of the message with this uid. */
    public long[] getAttachmentIds(String messageUid) {
        Cursor cursor = db.query("SELECT _id FROM message WHERE uid = ?", new Object[]{messageUid});
        try {
            long[] ids = new long[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i++] = cursor.getLong(0);
            }
            return ids;
        } finally {
            cursor.close();
        }
    }
}
