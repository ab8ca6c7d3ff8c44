package app.groupicon;

/**
 * A participant of a group chat's icon: the user and the file name of the user's avatar
 * ("" for none).
 */
public class SmsCreateViewModel {

    private final String userId;
    private String avatarFileName;

    public SmsCreateViewModel(String userId, String avatarFileName) {
        this.userId = userId;
        this.avatarFileName = avatarFileName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }
}
