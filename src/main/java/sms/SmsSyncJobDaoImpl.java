/*
 * Implements SyncJobDao on a Room database for the sms_sync_job table. Each write query has one
 * shared prepared statement, which is acquired, bound, run inside a transaction and then released.
 * deleteAllSyncJobs runs synchronously and asserts it is off the main thread. The read, update,
 * delete-by-session and insert methods hand a Callable to CoroutinesRoom.execute and complete
 * through the continuation. insertSmsBatch runs the interface's default batch routine inside one
 * Room transaction.
 */
package sms;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SmsSyncJobDaoImpl implements SyncJobDao {
	private final RoomDatabase __db;
	private final EntityInsertionAdapter<SmsSyncJob> __insertionAdapterOfSmsSyncJob;
	private final SharedSQLiteStatement __preparedStmtOfUpdateNextPage;
	private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;
	private final SharedSQLiteStatement __preparedStmtOfDeleteAllSyncJobs;

	public SmsSyncJobDaoImpl(RoomDatabase roomDatabase) {
		this.__db = roomDatabase;
		// OR IGNORE means a row rejected by a table constraint is skipped without error, and the
		// rest of the batch continues.
		this.__insertionAdapterOfSmsSyncJob = new EntityInsertionAdapter<SmsSyncJob>(roomDatabase) {

			@Override
			public void bind(SupportSQLiteStatement supportSQLiteStatement, SmsSyncJob smsSyncJob) {
				// Values are bound at positions 1 to 3 in the order of the INSERT column list; a
				// null next page is stored as NULL.
				if (smsSyncJob.getSessionId() == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, smsSyncJob.getSessionId());
				}
				supportSQLiteStatement.bindLong(2, smsSyncJob.getTimestamp());
				if (smsSyncJob.getNextPage() == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					supportSQLiteStatement.bindLong(3, smsSyncJob.getNextPage().intValue());
				}
			}

			@Override
			public String createQuery() {
				return "INSERT OR IGNORE INTO `sms_sync_job` (`session_id`,`timestamp`,`next_page`) VALUES (?,?,?)";
			}
		};
		this.__preparedStmtOfUpdateNextPage = new SharedSQLiteStatement(roomDatabase) {

			@Override
			public String createQuery() {
				// Updates every row with that session_id; a session with no row changes nothing
				// and raises no error.
				return "UPDATE sms_sync_job SET next_page = ? WHERE session_id = ? ";
			}
		};
		this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(roomDatabase) {

			@Override
			public String createQuery() {
				return "DELETE FROM sms_sync_job WHERE session_id = ?";
			}
		};
		this.__preparedStmtOfDeleteAllSyncJobs = new SharedSQLiteStatement(roomDatabase) {

			@Override
			public String createQuery() {
				return "DELETE FROM sms_sync_job";
			}
		};
	}

	@Override
	public void deleteAllSyncJobs() {
		// Throws if called on the main thread; unlike the other methods this one blocks instead of
		// suspending.
		this.__db.assertNotMainThread();
		SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAllSyncJobs.acquire();
		this.__db.beginTransaction();
		try {
			statement.executeUpdateDelete();
			this.__db.setTransactionSuccessful();
		} finally {
			// Ending the transaction and releasing the statement both sit in finally, so the
			// shared statement is returned even when the delete throws.
			this.__db.endTransaction();
			this.__preparedStmtOfDeleteAllSyncJobs.release(statement);
		}
	}

	@Override
	public Object getAllSyncJobs(Continuation<? super List<SmsSyncJob>> continuation) {
		RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM sms_sync_job", 0);
		return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<SmsSyncJob>>() {

			public List<SmsSyncJob> call() throws Exception {
				Cursor cursor = DBUtil.query(__db, roomQuery, false, null);
				try {
					int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
					int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
					// Column indices are looked up once by name, so table column order does not
					// matter; a missing column throws.
					int nextPageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_page");
					ArrayList<SmsSyncJob> jobs = new ArrayList<SmsSyncJob>(cursor.getCount());
					while (cursor.moveToNext()) {
						Integer nextPage;
						String sessionId = cursor.isNull(sessionIdIndex) ? null : cursor.getString(sessionIdIndex);
						long timestamp = cursor.getLong(timestampIndex);
						// Checked first, so a NULL next_page comes back as null rather than as a
						// number.
						if (cursor.isNull(nextPageIndex)) {
							nextPage = null;
						} else {
							nextPage = cursor.getInt(nextPageIndex);
						}
						jobs.add(new SmsSyncJob(sessionId, timestamp, nextPage));
					}
					return jobs;
				} finally {
					cursor.close();
					// The query object is released only after the cursor is closed.
					roomQuery.release();
				}
			}
		}, continuation);
	}

	public static List<Class<?>> getEmptyClassList() {
		return Collections.emptyList();
	}

	/**
	 * Runs the interface's default insertSmsBatch with this DAO as receiver; it is reached only
	 * from insertSmsBatch below, inside its transaction.
	 */
	private Object insertInTransaction(List<SmsMessage> messages, List<MmsPart> parts, String sessionId, Integer nextPage, Continuation<? super Unit> continuation) {
		return SyncJobDao.DefaultImpls.insertSmsBatch(this, messages, parts, sessionId, nextPage, continuation);
	}

	@Override
	public Object updateNextPage(String sessionId, int nextPage, Continuation<? super Unit> continuation) {
		// true asks Room to run the callable in a transaction, and the explicit begin and end
		// below nest inside it.
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

			public Unit call() throws Exception {
				SupportSQLiteStatement statement = __preparedStmtOfUpdateNextPage.acquire();
				// Position 1 is next_page and position 2 is session_id, matching the order of the
				// placeholders in the UPDATE.
				statement.bindLong(1, nextPage);
				if (sessionId == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, sessionId);
				}
				__db.beginTransaction();
				try {
					statement.executeUpdateDelete();
					__db.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					__db.endTransaction();
					__preparedStmtOfUpdateNextPage.release(statement);
				}
			}
		}, continuation);
	}

	@Override
	public Object deleteBySessionId(String sessionId, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

			public Unit call() throws Exception {
				SupportSQLiteStatement statement = __preparedStmtOfDeleteBySessionId.acquire();
				if (sessionId == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, sessionId);
				}
				__db.beginTransaction();
				try {
					statement.executeUpdateDelete();
					__db.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					__db.endTransaction();
					__preparedStmtOfDeleteBySessionId.release(statement);
				}
			}
		}, continuation);
	}

	@Override
	public Object insertJobs(List<SmsSyncJob> jobs, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

			public Unit call() throws Exception {
				__db.beginTransaction();
				try {
				   // The whole list goes in within one transaction. An exception on any row rolls
				   // back the rows already inserted, while rows skipped by OR IGNORE raise
				   // nothing.
				   __insertionAdapterOfSmsSyncJob.insert(jobs);
					__db.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					__db.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	public Object insertSmsBatch(List<SmsMessage> messages, List<MmsPart> parts, String sessionId, Integer nextPage, Continuation<? super Unit> continuation) {
		// The lambda's single parameter is the suspended block's continuation, forwarded unchanged
		// to the default routine so it completes inside the transaction.
		return RoomDatabaseKt.withTransaction(__db, transactionScope-> SmsSyncJobDaoImpl.this.insertInTransaction(messages, parts, sessionId, nextPage, transactionScope), continuation);
	}
}
