package com.zenvavan.glocomgo.pwcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pbx.PbxServer;

@RunWith(RobolectricTestRunner.class)
public class PwServiceTest {

    private StandIn standIn;

    @BeforeClass
    public static void keyStore() {
        StandIn.keyStore();
    }

    @Before
    public void logIn() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stop() {
        if (standIn != null) standIn.stop();
    }

    @Test
    public void serviceLogsInAndInitialises() {
        assertTrue(standIn.service().isSessionReady());
        assertEquals("1001", App.getInstance().profile.getExtension());
    }

    @Test
    public void connectionComesBackAfterTheServerDropsIt() throws Exception {
        PwService service = standIn.service();
        int port = standIn.server.port();

        standIn.server.stop();
        StandIn.waitFor(() -> !service.isSessionReady());
        assertFalse(service.isSessionReady());
        standIn.server = new PbxServer(port, standIn.server.pbx()).start();
        StandIn.waitFor(service::isSessionReady);

        assertTrue(service.isSessionReady());
    }
}
