package app.groupicon

/**
 * One participant drawn in a group chat icon: the user's id and avatar file name ("" for none).
 */
data class SmsCreateViewModel(val userId: String?, var avatarFileName: String?)
