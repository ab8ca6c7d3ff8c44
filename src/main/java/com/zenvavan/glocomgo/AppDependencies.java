/*
 * Lazily builds one ChatCameraPermissionHelper on the first getContainer call and returns that
 * same instance on every later call.
 */
package com.zenvavan.glocomgo;

import camera.ChatCameraPermissionRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppDependencies {
    private final Lazy lazyContainer = LazyKt.lazy(ContainerInitializer.INSTANCE);

    public final ChatCameraPermissionRepository getContainer() {
        return (ChatCameraPermissionRepository) lazyContainer.getValue();
    }
}
