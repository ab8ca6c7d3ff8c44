// Stand-in for q.rorbin:badgeview (not served by Maven Central): the badge interface with only
// the members the app calls.
package q.rorbin.badgeview;

import android.view.View;

/**
 * Stand-in for the Badge interface of q.rorbin:badgeview (not served by the registries here):
 * the members the main screen calls.
 */
public interface Badge {

    Badge setBadgeNumber(int badgeNum);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge bindTarget(View targetView);

    void hide(boolean animate);
}
