package util;

import java.util.regex.Pattern;

/**
 * Checks of user input: an e-mail address to invite to a meeting.
 */
public final class ValidationUtils {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    private ValidationUtils() {
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && EMAIL.matcher(email.toString().trim()).matches();
    }
}
