/*
 * Wraps one Profile. It exposes the profile directly and through a ProfileDataImpl that is built
 * on first request and reused after.
 */
package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import profiledata.ProfileData;
import profiledata.ProfileDataImpl;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

public final class ProfileDataHolder {

    private final Lazy<ProfileDataImpl> profileData;
    private final Profile profile;

    public ProfileDataHolder(Profile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.profile = profile;
        this.profileData = LazyKt.lazy(new ProfileDataInit());
    }
    /**
     * Returns the ProfileData interface. The first call builds the wrapper under the lazy's lock;
     * later calls return the same one.
     */
    public final ProfileData getProfileData() {
        return profileData.getValue();
    }

    final class ProfileDataInit extends Lambda<ProfileDataImpl> implements Function0<ProfileDataImpl> {
        ProfileDataInit() {
            super(0);
        }

        @Override
        public final ProfileDataImpl invoke() {
            return new ProfileDataImpl(profile);
        }
    }

    /**
     * Same Profile instance the wrapper was built from.
     */
    public final Profile getProfile() {
        return profile;
    }
}
