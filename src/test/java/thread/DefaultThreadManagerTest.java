package thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.conference.PwCommand;
import com.zenvavan.glocomgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The commands a thread reply turns into (preparePwCommand is PwService's door; here it only records). */
@RunWith(RobolectricTestRunner.class)
public class DefaultThreadManagerTest {
    private final List<PwCommand> commands = new ArrayList<>();

    private DefaultThreadManager manager() {
        App app = (App) RuntimeEnvironment.getApplication();
        return new DefaultThreadManager(Runnable::run, App.roomDb.getThreadDao(), App.roomDb.getMessageDao(), app.gson,
                app.appContainer.getMentionTextProcessor(), app.appContainer.getAnalytics(),
                (command, responseClass) -> {
                    commands.add(command);
                    return null;
                });
    }

    @Test
    public void aReplyInAnExistingThreadGoesOutAsOneThreadMessage() {
        manager().sendMessage(true, "m9", "s1", "text", "yes", "m1", "t1");

        assertEquals(1, commands.size());
        PwCommand sent = commands.get(0);
        assertEquals("chat_action_send_thread_msg", sent.getActionName());
        assertEquals("t1", sent.getAction().get("thread_id").getAsString());
        assertEquals("m1", sent.getAction().get("reply_msg_id").getAsString());
        assertEquals("yes", sent.getAction().get("body").getAsString());
    }

    @Test
    public void aNewThreadIsCreatedFirstAndNothingIsSentWhenThatFails() {
        manager().sendMessage(false, "m9", "s1", "text", "yes", null, "t1");

        assertEquals(1, commands.size());
        assertFalse("chat_action_send_thread_msg".equals(commands.get(0).getActionName()));
    }
}
