package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pwcommand.TestKeyStore;

/**
 * The application of every test (robolectric.properties): App on a device key store, which
 * Robolectric lacks. It is installed before App.onCreate, because CredentialStore opens the key
 * store once, for all the test classes that share a sandbox, whichever of them runs first.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        TestKeyStore.install();
        super.onCreate();
    }
}
