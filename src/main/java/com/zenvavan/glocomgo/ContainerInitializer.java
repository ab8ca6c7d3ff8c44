/*
 * A Kotlin Function0 that returns a new ChatCameraPermissionHelper on every invoke. The shared
 * INSTANCE is passed to a lazy, so the helper is built only once there.
 */
package com.zenvavan.glocomgo;

import camera.ChatCameraPermissionHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContainerInitializer extends Lambda<ChatCameraPermissionHelper> implements Function0<ChatCameraPermissionHelper> {
    public static final ContainerInitializer INSTANCE = new ContainerInitializer();

    ContainerInitializer() {
        super(0);
    }

    @Override
    public final ChatCameraPermissionHelper invoke() {
        return new ChatCameraPermissionHelper();
    }
}
