package app.contacts;

import static org.junit.Assert.assertEquals;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import app.chat.Extension;
import presence.ContactPresence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picker's list (App.filterExtensions): its department choice, SMS and online rules. */
@RunWith(RobolectricTestRunner.class)
public class PickerExtensionFilterTest {

    private static Extension extension(String number, String name, String department, String smsDid) {
        Extension e = new Extension();
        e.setExtension(number);
        e.setName(name);
        e.setDepartments(List.of(department));
        e.setSmsDid(smsDid);
        App.getInstance().extensionsById.put(number, e);
        return e;
    }

    private static List<String> names(List<Extension> extensions) {
        List<String> names = new ArrayList<>();
        for (Extension e : extensions) names.add(e.getName());
        return names;
    }

    @Test
    public void allDepartmentsListsEveryoneADepartmentItsMembersSmsThoseWithANumberAndOnlineThoseOnline() {
        App app = App.getInstance();
        extension("2001", "Sam Stone", "Sales", "");
        extension("2002", "Tia Trent", "Support", "+15550002002");
        ContactPresence online = new ContactPresence();
        online.setOnlineStatus(1);
        app.extensionsPresence.put("2001", online);
        String all = app.getString(R.string.all_departments);

        assertEquals(List.of("Sam Stone", "Tia Trent"), names(app.filterExtensions("", all, 2, false, false)));
        assertEquals(List.of("Tia Trent"), names(app.filterExtensions("", "Support", 2, false, false)));
        assertEquals(List.of("Tia Trent"), names(app.filterExtensions("2002", all, 2, false, false)));
        assertEquals(List.of("Tia Trent"), names(app.filterExtensions("", all, 2, true, false)));
        assertEquals(List.of("Sam Stone"), names(app.filterExtensions("", all, 2, false, true)));
    }
}
