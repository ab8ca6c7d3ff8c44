package navigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which screens the bottom bar shows (in order) and which only the side drawer lists. The user
 * edits them in BottomNavEditActivity; features the server turns on or off (chat, SMS, meetings)
 * add or remove items.
 * Saved as JSON under the NAV_SETTINGS preference; a new instance holds the default layout.
 */
public class NavSettings {

    private List<NavItem> bottomItems = new ArrayList<>(Arrays.asList(
            new NavItem(0, "sht_ic_call"),
            new NavItem(1, "sht_ic_directory"),
            new NavItem(3, "sht_ic_voicemail"),
            new NavItem(4, "sht_ic_dashboard")));

    private List<NavItem> sideItems = new ArrayList<>(Arrays.asList(
            new NavItem(2, "sht_ic_conference")));

    public List<NavItem> getBottomItems() {
        return bottomItems;
    }

    public void setBottomItems(List<NavItem> bottomItems) {
        this.bottomItems = bottomItems;
    }

    public List<NavItem> getSideItems() {
        return sideItems;
    }

    public void setSideItems(List<NavItem> sideItems) {
        this.sideItems = sideItems;
    }
}
