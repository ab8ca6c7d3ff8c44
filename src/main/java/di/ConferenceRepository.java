package di;

import app.conference2.ConferenceActions;
import app.conference2.ConferenceActionsImpl;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;

import helpers.ConferenceCreator;
import helpers.ConferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the conferences tab its actions, wired to the app's conference and call state, the event
 * bus and the PBX connection as they are when the screen asks.
 */
public final class ConferenceRepository {

    public ConferenceActions getConferenceActions() {
        App app = App.getInstance();
        return new ConferenceActionsImpl(
                app.confManager.getConferenceStore(),
                app.confManager.getConferenceFlow(),
                app.confManager,
                EventBus.getDefault(),
                app.profile,
                app.callsManager,
                new ConferenceUtils(),
                new ConferenceCreator(),
                app.profile.getExtension(),
                app.pwService,
                PbxwareConfig.getInstance(app));
    }
}
