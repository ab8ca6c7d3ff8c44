/*
 * An immutable record of a sync task for one session: the session id, a timestamp and an optional
 * next page number, with value equality and hashing over all three fields.
 */
package sms;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SmsSyncJob {
	public static final Companion Companion = new Companion(null);

	/**
	 * null is a valid value and survives storage: the DAO binds it as SQL NULL and reads a NULL
	 * back as null.
	 */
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
	 * A null nextPage contributes 0. Example: sessionId "a" and timestamp 5 give (97*31+5)*31 =
	 * 93372.
	 */
	public int hashCode() {
		int afterTimestamp = (this.sessionId.hashCode() * 31 + Long.hashCode(this.timestamp)) * 31;
		Integer nextPage = this.nextPage;
		return afterTimestamp + (nextPage == null ? 0 : nextPage.hashCode());
	}

	public String toString() {
		return "SmsSyncJob(sessionId=" + this.sessionId + ", timestamp=" + this.timestamp + ", nextPage=" + this.nextPage + ")";
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
