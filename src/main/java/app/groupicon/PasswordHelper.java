package app.groupicon;

import com.zenvavan.glocomgo.utils.Utils;

import java.util.List;

/**
 * Checks a new password against the strength rules; the result lists the rules it breaks
 * (the PASSWORD_STRENGTH_* codes of {@link Utils}), empty when it is strong enough.
 */
public class PasswordHelper {

    public List<Integer> validate(String password) {
        return Utils.checkPasswordStrength(password);
    }
}
