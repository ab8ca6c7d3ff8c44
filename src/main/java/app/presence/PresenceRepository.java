package app.presence;

/**
 * The presence source handed to the dashboard's calls module. The module keeps it for its
 * presence lookups; no call in the app reads from it yet, so it has no members.
 */
public final class PresenceRepository {
}
