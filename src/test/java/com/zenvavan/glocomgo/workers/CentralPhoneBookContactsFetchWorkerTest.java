package com.zenvavan.glocomgo.workers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;



import app.auth.CredentialStore;
import app.directory2.CentralPhoneBookApi;
import okhttp3.OkHttpClient;
import pbx.PbxServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CentralPhoneBookContactsFetchWorkerTest {

    private PbxServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void phonebookSyncRunsAgainstTheServer() throws Exception {
        server = new PbxServer(0).start();
        OkHttpClient client = StandIn.trusting(new OkHttpClient.Builder(), server)
                .hostnameVerifier((host, session) -> true).build();
        App.getInstance().profile.setServerAddress("127.0.0.1:" + server.port());
        App.getInstance().appContainer.getCentralPhoneBookContainer()
                .setApi(CentralPhoneBookApi.COMPANION.create("127.0.0.1:" + server.port(), client));
        CredentialStore.INSTANCE.setEmail("alice@example.com");
        CredentialStore.INSTANCE.setPassword("alice-secret");

        OneTimeWorkRequest request = OneTimeWorkRequest.from(CentralPhoneBookContactsFetchWorker.class);
        WorkManager.getInstance(App.getInstance()).enqueue(request);

        WorkInfo info = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            info = WorkManager.getInstance(App.getInstance()).getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) break;
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
    }
}
