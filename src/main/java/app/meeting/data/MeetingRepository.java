package app.meeting.data;

/**
 * The meeting source handed to the dashboard's favorites module. The module keeps it; no call in
 * the app reads from it yet, so it has no members.
 */
public final class MeetingRepository {
}
