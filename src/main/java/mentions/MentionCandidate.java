package mentions;

import java.util.Objects;

/**
 * A participant that can be mentioned in the message being typed: shown by name (with avatar) in
 * the mention list and inserted as "[userId:name]" markup.
 */
public final class MentionCandidate {
    private final String userId;
    private final String name;
    private final String avatar;

    public MentionCandidate(String userId, String name, String avatar) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MentionCandidate)) return false;
        MentionCandidate that = (MentionCandidate) o;
        return Objects.equals(userId, that.userId) && Objects.equals(name, that.name) && Objects.equals(avatar, that.avatar);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, name, avatar);
    }
}
