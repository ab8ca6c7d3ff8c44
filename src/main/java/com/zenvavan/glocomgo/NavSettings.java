package com.zenvavan.glocomgo;

import java.util.ArrayList;
import java.util.List;

import navigation.NavItem;

/**
 * The user's navigation layout: the items of the bottom bar, in order, and the items that go to
 * the side drawer. Saved as JSON under the NAV_SETTINGS preference and read back at start.
 */
public final class NavSettings {

    private List<NavItem> bottomItems = new ArrayList<>();
    private List<NavItem> sideItems = new ArrayList<>();

    /**
     * The layout of a first start: calls, directory, voicemail and the dashboard on the bottom
     * bar, conferences in the drawer. Chat, SMS and meetings are added by the service once the
     * server reports them enabled.
     */
    public static NavSettings createDefault() {
        NavSettings settings = new NavSettings();
        settings.bottomItems.add(new NavItem(4, "sht_ic_dashboard"));
        settings.bottomItems.add(new NavItem(0, "sht_ic_calls"));
        settings.bottomItems.add(new NavItem(1, "sht_ic_directory"));
        settings.bottomItems.add(new NavItem(3, "sht_ic_voicemail"));
        settings.sideItems.add(new NavItem(2, "sht_ic_conferences"));
        return settings;
    }

    public List<NavItem> getBottomItems() {
        if (bottomItems == null) {
            bottomItems = new ArrayList<>();
        }
        return bottomItems;
    }

    public void setBottomItems(List<NavItem> bottomItems) {
        this.bottomItems = new ArrayList<>(bottomItems);
    }

    public List<NavItem> getSideItems() {
        if (sideItems == null) {
            sideItems = new ArrayList<>();
        }
        return sideItems;
    }

    public void setSideItems(List<NavItem> sideItems) {
        this.sideItems = new ArrayList<>(sideItems);
    }
}
