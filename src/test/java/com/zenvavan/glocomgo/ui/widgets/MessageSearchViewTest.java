package com.zenvavan.glocomgo.ui.widgets;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageSearchViewTest {

    @Test
    public void theArrowsWalkTheResultsAndStopAtTheEnds() {
        MessageSearchView view = new MessageSearchView(RuntimeEnvironment.getApplication());
        List<Integer> selected = new ArrayList<>();
        view.setResults(3, null, selected::add);
        TextView counter = (TextView) view.getChildAt(1);
        assertEquals("1/3", counter.getText().toString());

        view.getChildAt(2).performClick(); // previous at the first result: nothing
        view.getChildAt(3).performClick();
        view.getChildAt(3).performClick();
        view.getChildAt(3).performClick(); // next at the last result: nothing
        view.getChildAt(2).performClick();

        assertEquals(List.of(1, 2, 1), selected);
        assertEquals("2/3", counter.getText().toString());
    }
}
