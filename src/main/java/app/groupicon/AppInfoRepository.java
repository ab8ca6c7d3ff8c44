package app.groupicon;

import java.util.Arrays;

import app.feature.FeatureBitmaskHandler;
import app.model.ChatEventType;

/**
 * What the login requests tell the server about this client: the features it supports, as the
 * bitmask of every chat feature it knows (feature code n is bit n - 1).
 */
public class AppInfoRepository {

    public long getSupportedFeatures() {
        return new FeatureBitmaskHandler().toFeatureBits(Arrays.asList(ChatEventType.values()));
    }
}
