package com.zenvavan.glocomgo.ui.settings.editablenav;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import navigation.NavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomNavAdapterTest {

    private final NavItem calls = new NavItem(0, "ic_calls");
    private final NavItem directory = new NavItem(1, "ic_directory");
    private final NavItem chat = new NavItem(8, "ic_chat");

    private BottomNavAdapter adapterOf(BottomNavAdapter.NavEntry... entries) {
        return new BottomNavAdapter(RuntimeEnvironment.getApplication(), null,
                new ArrayList<>(Arrays.asList(entries)));
    }

    @Test
    public void draggingAnItemBelowTheDividerMovesItFromTheBottomBarToTheSideMenu() {
        BottomNavAdapter adapter = adapterOf(new BottomNavAdapter.NavEntry(calls),
                new BottomNavAdapter.NavEntry(directory), new BottomNavAdapter.NavEntry("Side menu"),
                new BottomNavAdapter.NavEntry(chat));

        adapter.moveItem(0, 2);

        assertEquals(List.of(directory), adapter.getVisibleItems());
        assertEquals(List.of(calls, chat), adapter.getHiddenItems());
    }

    @Test
    public void movingBackRestoresTheOrder() {
        BottomNavAdapter adapter = adapterOf(new BottomNavAdapter.NavEntry(calls),
                new BottomNavAdapter.NavEntry(directory), new BottomNavAdapter.NavEntry(chat),
                new BottomNavAdapter.NavEntry("Side menu"));

        adapter.moveItem(0, 2);
        adapter.moveItem(2, 0);

        assertEquals(List.of(calls, directory, chat), adapter.getVisibleItems());
        assertEquals(List.of(), adapter.getHiddenItems());
    }
}
