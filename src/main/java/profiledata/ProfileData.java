package profiledata;

/**
 * The signed-in user's profile data as ProfileDataHolder hands it out. Callers only hold it so
 * far; ProfileDataImpl is the implementation built around the Profile.
 */
public interface ProfileData {
}
