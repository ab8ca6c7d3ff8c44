package sms;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One part (slide) of an MMS in the mms_slide table: type 1 is the text, type 2 a file. For a
 * file, content holds the file service's upload response as JSON and uri the local copy.
 * status is the file transfer state (2 = transferred). Rows go with their sms_message (msg_uid).
 */
@Entity(tableName = "mms_slide")
public final class MmsPart {

	@ColumnInfo(name = "msg_uid")
	private String messageUid;
	@ColumnInfo(name = "type")
	private int type;
	@ColumnInfo(name = "content")
	private String response;
	@ColumnInfo(name = "file_transfer_status")
	private int status;
	@ColumnInfo(name = "is_deleted")
	private int isDeleted;
	@ColumnInfo(name = "local_file_path")
	private String uri;
	@ColumnInfo(name = "content_type")
	private String mimeType;
	@ColumnInfo(name = "file_name")
	private String fileName;
	@ColumnInfo(name = "file_size")
	private long size;
	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "id")
	private int id;

	public MmsPart(String messageUid, int type, String response, int status, int isDeleted,
	               String uri, String fileName, String mimeType, long size) {
		this.messageUid = messageUid;
		this.type = type;
		this.response = response;
		this.status = status;
		this.isDeleted = isDeleted;
		this.uri = uri;
		this.fileName = fileName;
		this.mimeType = mimeType;
		this.size = size;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getMessageUid() {
		return messageUid;
	}

	public final void setMessageUid(String messageUid) {
		this.messageUid = messageUid;
	}

	public final int getType() {
		return type;
	}

	public final String getResponse() {
		return response;
	}

	public final void setResponse(String response) {
		this.response = response;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getIsDeleted() {
		return isDeleted;
	}

	public final String getUri() {
		return uri;
	}

	public final String getMimeType() {
		return mimeType;
	}

	public final String getFileName() {
		return fileName;
	}

	public final long getSize() {
		return size;
	}
}
