package com.zenvavan.glocomgo.pwcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pbx.Pbx;
import pbx.PbxServer;

@RunWith(RobolectricTestRunner.class)
public class PwServiceTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void serviceLogsInAndInitialises() {
        assertTrue(standIn.app.service().isSessionReady());
        assertEquals("1001", App.getInstance().profile.getExtension());
    }

    @Test
    public void connectionComesBackAfterTheServerDropsIt() throws Exception {
        PwService service = standIn.app.service();
        int port = standIn.app.server.port();

        standIn.app.server.stop();
        StandIn.waitFor(() -> !service.isSessionReady());
        assertFalse(service.isSessionReady());
        standIn.app.server = new PbxServer(port, standIn.app.server.pbx()).start();
        StandIn.waitFor(service::isSessionReady);

        assertTrue(service.isSessionReady());
    }

    @Test
    public void aServerOfMajorVersionTenKeepsTheUserLoggedIn() throws Exception {
        PwService service = standIn.app.service();
        int port = standIn.app.server.port();
        JsonObject settings = Pbx.loadSettings(null);
        settings.addProperty("pbxware_version", "10.1.0");

        standIn.app.server.stop();
        StandIn.waitFor(() -> !service.isSessionReady());
        standIn.app.server = new PbxServer(port, settings).start();
        StandIn.waitFor(() -> App.getInstance().profile.isLoggedOut()
                || App.getInstance().connectionStatus.isPwInitDone() && "10.1.0".equals(App.getInstance().profile.getPbxVersion()));

        assertFalse(App.getInstance().profile.isLoggedOut());
        assertTrue(App.getInstance().connectionStatus.isPwInitDone());
    }
}
