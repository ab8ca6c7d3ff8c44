package com.zenvavan.glocomgo.ui.widgets;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialpadTest {

    @Test
    public void keysAreTypedAndToldToTheListener() {
        Dialpad dialpad = new Dialpad(RuntimeEnvironment.getApplication());
        List<String> keys = new ArrayList<>();
        List<String> submitted = new ArrayList<>();
        dialpad.setDialpadListener(new Dialpad.DialpadListener() {
            @Override
            public void onKeyPressed(String key) {
                keys.add(key);
            }

            @Override
            public void onDialpadSubmit(String number) {
                submitted.add(number);
            }
        });

        dialpad.findViewById(R.id.dialer_2).performClick();
        dialpad.findViewById(R.id.dialer_0).performLongClick();
        dialpad.findViewById(R.id.dialer_pound).performClick();
        dialpad.findViewById(R.id.view_dialpad_backspace).performClick();
        dialpad.findViewById(R.id.view_dialpad_call).performClick();

        // a long press on 0 types "+", backspace drops the "#"
        assertEquals(List.of("2", "#"), keys);
        assertEquals("2+", dialpad.getDigits());
        assertEquals(List.of("2+"), submitted);
    }
}
