package app.feature;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.FeaturesEvent;
import com.zenvavan.glocomgo.pw.model.Profile;

import app.model.ChatEventType;
import app.model.ChatEventTypeKt;
import app.model.FeatureFlagDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature code n maps to bit n - 1, e.g. code 3 is 1L << 2 = 0b100.
 */
public final class FeatureBitmaskHandler implements FeatureHandler {

    @Override
    public void applyFeatureUpdate(
        Profile profile,
        FeatureUpdatedEvent featureUpdatedEvent,
        long updatedBitmask
    ) {
        // Only the already-computed bitmask is stored; the event itself is not read here.
        profile.saveFeatureFlags(updatedBitmask);
    }

    @Override
    public List<ChatEventType> parseFeatures(FeaturesEvent featuresEvent) {
        List<ChatEventType> features = new ArrayList<>();
        for (FeatureFlagDto flag : featuresEvent.getFlags()) {
            // Disabled flags and ids that fromId does not recognise are both left out of the list.
            if (flag.getEnabled()) {
                ChatEventType feature = ChatEventType.Companion.fromCode(flag.getId());
                if (feature != null) {
                    features.add(feature);
                }
            }
        }
        return features;
    }

    @Override
    public long updateFeatureBits(
        long currentBitmask,
        FeatureUpdatedEvent featureUpdatedEvent
    ) {
        ChatEventType featureFlag = ChatEventType.Companion.fromCode(featureUpdatedEvent.getFeatureId());
        // An unknown feature id leaves the bitmask unchanged.
        if (featureFlag == null) {
            return currentBitmask;
        }

        boolean isFlagSet = ChatEventTypeKt.isFlagSet(featureFlag, currentBitmask);
        if (isFlagSet == featureUpdatedEvent.getEnabled()) {
            // Event was sent but features were already updated
            return currentBitmask;
        }
        // Set and clear add or subtract the bit, which matches OR and AND-NOT only because the
        // check above guarantees the bit is currently clear, or currently set.
        if (featureUpdatedEvent.getEnabled()) {
            return setFeatureBit(currentBitmask, featureFlag);
        }
        return clearFeatureBit(currentBitmask, featureFlag);
    }

    @Override
    public void applyFeatures(Profile profile, FeaturesEvent features, long featuresBitmask) {
        profile.saveFeatureFlags(featuresBitmask);
    }

    @Override
    public long toFeatureBits(List<? extends ChatEventType> featureFlags) {
        long bitmask = 0L;
        // Each flag must appear once; a repeated code adds its bit twice and carries into the next
        // bit, e.g. code 1 twice gives 0b10.
        for (ChatEventType flag : featureFlags) {
            // Shift bit to right position (e.g. 1 << 2 = 0b100)
            // and add to bitmask; feature code n maps to bit n - 1
            bitmask += 1L << flag.getCode() - 1;
        }
        return bitmask;
    }

    /**
     * Sets bit on position for feature code in bitmask
     *
     * @param currentBitmask current available features bitmask
     * @param featureFlag for which we will set the bit
     */
    public long setFeatureBit(long currentBitmask, ChatEventType featureFlag) {
        // shift 1 to right position and then add to current bitmask
        return currentBitmask + (1L << featureFlag.getCode() - 1);
    }

    /**
     * Deletes bit on position for feature code in bitmask
     *
     * @param currentBitmask current available features bitmask
     * @param featureFlag for which we will clear the bit
     */
    public long clearFeatureBit(long currentBitmask, ChatEventType featureFlag) {
        // shift 1 to right position and then subtract from current bitmask
        return currentBitmask - (1L << featureFlag.getCode() - 1);
    }
}
