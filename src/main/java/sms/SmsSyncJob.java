package sms;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Paging state for syncing one session: sessionId is required, and nextPage may be null.
 */
public final class SmsSyncJob {
	public static final Companion Companion = new Companion(null);

	private final Integer nextPage;
	private final String sessionId;
	private final long timestamp;

	public SmsSyncJob(String sessionId, long timestamp, Integer nextPage) {
		Intrinsics.checkNotNullParameter(sessionId, "sessionId");
		this.sessionId = sessionId;
		this.timestamp = timestamp;
		this.nextPage = nextPage;
	}

	public final Integer getNextPage() {
		return nextPage;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof SmsSyncJob)) {
			return false;
		}
		SmsSyncJob smsSyncJob = (SmsSyncJob) object;
		if (!Intrinsics.areEqual(this.sessionId, smsSyncJob.sessionId)) {
			return false;
		}
		if (this.timestamp != smsSyncJob.timestamp) {
			return false;
		}
		return Intrinsics.areEqual(this.nextPage, smsSyncJob.nextPage);
	}

	/**
	 * A null nextPage adds 0, the same as Integer 0, so those two jobs hash alike yet are unequal.
	 */
	public int hashCode() {
		String string = this.sessionId;
		int n = (string.hashCode() * 31 + Long.hashCode(this.timestamp)) * 31;
		Integer n2 = this.nextPage;
		int n3 = n2 == null ? 0 : n2.hashCode();
		return n + n3;
	}

	public String toString() {
		String string = this.sessionId;
		long l = this.timestamp;
		Integer n = this.nextPage;
		return "SmsSyncJob(sessionId=" + string + ", timestamp=" + l + ", nextPage=" + n + ")";
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
