package com.zenvavan.glocomgo.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatShareViewTest {

    private final List<String> calls = new ArrayList<>();

    private ChatShareView shareView() {
        ChatShareView view = new ChatShareView(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new ChatShareView.ShareMenuListener() {
            @Override
            public void onLockedClick() {
                calls.add("locked");
            }

            @Override
            public void onMediaClick() {
                calls.add("media");
            }

            @Override
            public void onCameraClick() {
                calls.add("camera");
            }

            @Override
            public void onFileClick() {
                calls.add("file");
            }
        });
        view.setOnShareMenuOpenListener(new ChatShareView.ShareMenuOpenListener() {
            @Override
            public void onOpened() {
                calls.add("opened");
            }

            @Override
            public void onClosed() {
                calls.add("closed");
            }
        });
        return view;
    }

    private static void tapOption(ChatShareView view, int index) {
        ((ViewGroup) view.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void anOptionClosesTheMenuAndIsReported() {
        ChatShareView view = shareView();
        view.getChildAt(1).performClick();
        assertTrue(view.isMenuOpen());
        tapOption(view, 2);
        assertFalse(view.isMenuOpen());
        assertEquals(List.of("opened", "closed", "file"), calls);
    }

    @Test
    public void whileSharingIsDisabledATapIsALockedTap() {
        ChatShareView view = shareView();
        view.disableSharing();
        view.getChildAt(1).performClick();
        tapOption(view, 0);
        view.enableSharing();
        view.getChildAt(1).performClick();
        tapOption(view, 0);
        assertEquals(List.of("opened", "closed", "locked", "opened", "closed", "media"), calls);
    }
}
