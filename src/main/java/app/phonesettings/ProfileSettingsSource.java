/*
 * Contract for three boolean options, each written through a setter and read back as a StateFlow
 * that always holds a current value.
 */
package app.phonesettings;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.StateFlow;
public interface ProfileSettingsSource {
    @NonNull
    StateFlow<Boolean> observeOptionOne();
    void setOptionOne(boolean enabled);
    void setOptionTwo(boolean enabled);
    @NonNull
    StateFlow<Boolean> observeOptionTwo();
    @NonNull
    StateFlow<Boolean> observeOptionThree();
    void setOptionThree(boolean enabled);
}
