package app.feature;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.FeaturesEvent;
import com.zenvavan.glocomgo.pw.model.Profile;

import app.model.ChatEventType;

import java.util.List;

/**
 * Feature availability is held as a long bitmask saved on the profile; the bitmask implementation
 * maps feature code n to bit n - 1, so codes 1 to 64 fit.
 */
public interface FeatureHandler {
    /**
     * Applies feature update to profile.
     * FeatureUpdatedEvent indicates that something changed in
     * available features.
     */
    void applyFeatureUpdate(Profile profile, FeatureUpdatedEvent featureUpdatedEvent, long updatedBitmask);

    /**
     * Parses features into separate availableFeatures list that is
     * used for easy checks of feature availability.
     */
    List<ChatEventType> parseFeatures(FeaturesEvent featuresEvent);

    /**
     * Sets or unsets features bits in available features bitmask.
     * Compares if event has changes in features compared to current bitmask
     */
    long updateFeatureBits(long currentBitmask, FeatureUpdatedEvent featureUpdatedEvent);

    /**
     * Applies features to profile.
     */
    void applyFeatures(Profile profile, FeaturesEvent features, long parsedFeaturesBitmask);

    /**
     * Converts list of features to long bitmask.
     */
    long toFeatureBits(List<? extends ChatEventType> featureFlags);
}
