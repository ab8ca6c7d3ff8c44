package app.profile;

import com.zenvavan.glocomgo.pw.model.Profile;

/**
 * The signed-in user's own details for the dashboard profile module: name, extension, avatar and
 * presence, read from the profile each time.
 */
public final class ProfileModule {

    private final Profile profile;

    public ProfileModule(Profile profile) {
        this.profile = profile;
    }

    public String getName() {
        return profile.getName();
    }

    public String getExtension() {
        return profile.getExtension();
    }

    public String getAvatarFileName() {
        return profile.getAvatarFileName();
    }

    public String getPresenceStatusText() {
        return profile.getPresenceStatusText();
    }

    public int getPresenceStatusIcon() {
        return profile.getPresenceStatusIcon();
    }
}
