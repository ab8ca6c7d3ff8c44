package profiledata;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.pw.model.Profile;

/**
 * ProfileData backed by the Profile it is built with; ProfileDataHolder creates one lazily.
 */
public final class ProfileDataImpl implements ProfileData {

    private final Profile profile;

    public ProfileDataImpl(@NonNull Profile profile) {
        this.profile = profile;
    }
}
