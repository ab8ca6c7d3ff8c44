package com.zenvavan.glocomgo;

import static org.robolectric.Shadows.shadowOf;

import com.zenvavan.glocomgo.ui.main.MainActivity;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import pbx.PbxClient;

/**
 * Test helper: the setup and teardown of a test class that runs against the PBX stand-in, as a
 * rule ({@code @Rule public final StandInRule standIn = new StandInRule()}). Before each test it
 * runs StandIn.start() and, as the class asks, launches the launcher (launched()), grants
 * permissions (granting(...)) and logs bob in with the stand-in's own client (withBob()); after
 * it, also when a step failed, it closes bob's client and stops the stand-in. The key store needs
 * no @BeforeClass: TestApp installs it before App.onCreate.
 */
public final class StandInRule implements TestRule {
    public StandIn app;
    public MainActivity main;
    public PbxClient bob;

    private boolean launch;
    private String[] permissions = {};
    private boolean withBob;

    public StandInRule launched() {
        launch = true;
        return this;
    }

    public StandInRule granting(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public StandInRule withBob() {
        withBob = true;
        return this;
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    app = StandIn.start();
                    if (launch) main = app.launch();
                    if (permissions.length > 0) shadowOf(App.getInstance()).grantPermissions(permissions);
                    if (withBob) bob = new PbxClient(app.server, "bob@example.com", "bob-secret");
                    test.evaluate();
                } finally {
                    if (bob != null) bob.close();
                    if (app != null) app.stop();
                }
            }
        };
    }
}
