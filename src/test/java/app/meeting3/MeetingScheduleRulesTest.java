package app.meeting3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.groupicon.DateFormatter;
import app.meeting.CreatedMeeting;
import app.meeting.MeetingResponsePayload;

import com.google.gson.Gson;
import com.zenvavan.communicatorgo6play.R;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingScheduleRulesTest {

    private static MeetingItem weekly(String recurrence, String start, String end) {
        return new MeetingItem("mt1", "700001", "Standup", 0, 30, start, "201", 2, "", "https://127.0.0.1/meet/mt1",
                recurrence, null, false, null, end, Collections.emptyList());
    }

    @Test
    public void aWeeklyRecurrenceOnTwoDaysKeepsItsRule() {
        RecurrenceRule rule = new RecurrenceRule(weekly("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,WE;COUNT=5", "2030-01-07 09:00:00", null));
        assertEquals("FREQ=WEEKLY;INTERVAL=1;COUNT=5;BYDAY=MO,WE", rule.toRRule());
        Context context = RuntimeEnvironment.getApplication();
        String text = rule.describe(context);
        assertTrue(text, text.contains("Monday") && text.contains("Wednesday"));
    }

    @Test
    public void aMeetingWithoutRecurrenceNeverRepeats() {
        RecurrenceRule rule = new RecurrenceRule(weekly(null, "2030-01-07 09:00:00", null));
        assertEquals("", rule.toRRule());
    }

    @Test
    public void aStartInThePastIsRefused() {
        ScheduleMeetingViewModel state = new ScheduleMeetingViewModel(new DateFormatter());
        state.getCalendar().add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(state.isStartInFuture());
        state.getCalendar().add(Calendar.DAY_OF_MONTH, 2);
        assertTrue(state.isStartInFuture());
    }

    @Test
    public void aRecurrenceEndingBeforeTheStartIsRefused() {
        ScheduleMeetingViewModel state = new ScheduleMeetingViewModel(new DateFormatter());
        long start = state.getCalendar().getTimeInMillis();
        state.getDateOption().getEnd().setValue(new RecurrenceEnd(RecurrenceEndType.DATE, start - 1000));
        assertFalse(state.isDateValid());
        state.getDateOption().getEnd().setValue(new RecurrenceEnd(RecurrenceEndType.DATE, start + 86_400_000L));
        assertTrue(state.isDateValid());
    }

    @Test
    public void theServersNoLicenceAnswerShowsItsMessage() {
        String answer = "{\"message\":\"No meeting licence, please check with your admin. You can still join a meeting with a"
                + " meeting number, but you can not start, schedule or view meetings.\"}";
        CreatedMeeting refused = new Gson().fromJson(answer, CreatedMeeting.class);
        assertEquals(MeetingResponsePayload.ResponseCode.RESPONSE_NO_LICENSE, refused.buildResponse().getResponseCode());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.no_meeting_license), refused.getErrorMessage(context));
        assertEquals(MeetingResponsePayload.ResponseCode.RESPONSE_DEFAULT_ERROR, MeetingResponsePayload.ResponseCode.fromValue("busy"));
    }
}
