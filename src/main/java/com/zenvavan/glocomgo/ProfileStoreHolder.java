/*
 * Wraps one Profile in a ProfileSettingsAdapter that is built the first time getProfileStore is
 * called and returned on every call after.
 */
package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pw.model.Profile;

import app.phonesettings.ProfileSettingsAdapter;
import app.phonesettings.ProfileSettingsSource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

public final class ProfileStoreHolder {

    private final Profile profile;
    private final Lazy<ProfileSettingsAdapter> profileStore;

    public ProfileStoreHolder(Profile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.profile = profile;
        this.profileStore = LazyKt.lazy(new ProfileSettingsInit());
    }

    /**
     * Typed as the ProfileSettingsSource interface. This holder has no separate getter for the
     * profile.
     */
    public final ProfileSettingsSource getProfileStore() {
        return profileStore.getValue();
    }

    final class ProfileSettingsInit extends Lambda<ProfileSettingsAdapter> implements Function0<ProfileSettingsAdapter> {
        ProfileSettingsInit() {
            super(0);
        }

        @Override
        public final ProfileSettingsAdapter invoke() {
            // Uses the profile fixed at construction. The holder never replaces it, so the adapter
            // stays tied to that instance.
            return new ProfileSettingsAdapter(profile);
        }
    }
}
