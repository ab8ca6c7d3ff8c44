/*
 * Immutable description of one log file: a UUID, the file name, its date and size already held as
 * strings, and the last modification time as a long. The constructor requires the UUID and the
 * three strings to be non-null. equals and hashCode cover all five fields.
 */
package app.diagnostics;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class LogFileInfo {

    private final UUID uid;

    private final String fileName;

    /**
     * Date and size are plain text, so order by lastModificationTimeStamp when time order matters;
     * the string order need not match it.
     */
    private final String fileDate;

    private final String fileSize;

    private final long lastModificationTimeStamp;

    public LogFileInfo(UUID uid, String fileName, String fileDate, String fileSize, long lastModificationTimeStamp) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(fileDate, "fileDate");
        Intrinsics.checkNotNullParameter(fileSize, "fileSize");
        this.uid = uid;
        this.fileName = fileName;
        this.fileDate = fileDate;
        this.fileSize = fileSize;
        this.lastModificationTimeStamp = lastModificationTimeStamp;
    }

    public final String getFileDate() {
        return this.fileDate;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFileSize() {
        return this.fileSize;
    }

    public final long getLastModificationTimeStamp() {
        return this.lastModificationTimeStamp;
    }

    public final UUID getUid() {
        return this.uid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LogFileInfo)) {
            return false;
        }
        LogFileInfo logFileInfo = (LogFileInfo) other;
        // Entries with the same UUID but any other differing field are not equal, so the UUID
        // alone does not make two entries match here.
        return Intrinsics.areEqual(this.uid, logFileInfo.uid) && Intrinsics.areEqual(this.fileName, logFileInfo.fileName) && Intrinsics.areEqual(this.fileDate, logFileInfo.fileDate) && Intrinsics.areEqual(this.fileSize, logFileInfo.fileSize) && this.lastModificationTimeStamp == logFileInfo.lastModificationTimeStamp;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the time into an int by XOR-ing its high and low 32 bits, so a time
        // of 1 contributes 1. It is added last to the 31-based chain over the UUID and the three
        // strings.
        return (((((((this.uid.hashCode() * 31) + this.fileName.hashCode()) * 31) + this.fileDate.hashCode()) * 31) + this.fileSize.hashCode()) * 31) + Long.hashCode(this.lastModificationTimeStamp);
    }

    @Override
    public String toString() {
        // Printed under the label LogFileInfoModel, not the class name.
        return "LogFileInfoModel(uid=" + this.uid + ", fileName=" + this.fileName + ", fileDate=" + this.fileDate + ", fileSize=" + this.fileSize + ", lastModificationTimeStamp=" + this.lastModificationTimeStamp + ')';
    }
}
