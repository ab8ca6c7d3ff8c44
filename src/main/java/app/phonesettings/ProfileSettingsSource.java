package app.phonesettings;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.j0_2;

/**
 * Each option pairs a setter with an observable flow of its value.
 */
public interface ProfileSettingsSource {
    @NonNull
    j0_2<Boolean> observeOptionOne();
    void setOptionOne(boolean enabled);
    void setOptionTwo(boolean enabled);
    @NonNull
    j0_2<Boolean> observeOptionTwo();
    @NonNull
    j0_2<Boolean> observeOptionThree();
    void setOptionThree(boolean enabled);
}
