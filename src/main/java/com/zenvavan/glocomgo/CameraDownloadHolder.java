/*
 * Wraps a MediaSaver and lazily builds a CameraDownloadRepositoryImpl around it. The repository is
 * created on the first getController call and reused afterwards, so constructing the holder does
 * no repository work.
 */
package com.zenvavan.glocomgo;

import camera.CameraDownloadRepository;
import camera.CameraDownloadRepositoryImpl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.media.MediaSaver;

import org.jetbrains.annotations.NotNull;

public final class CameraDownloadHolder {
    private final MediaSaver cameraDownloadUtils;
    private final Lazy lazyController;

    public CameraDownloadHolder(@NotNull MediaSaver cameraDownloadUtils) {
        Intrinsics.checkNotNullParameter(cameraDownloadUtils, "cameraDownloadUtils");
        this.cameraDownloadUtils = cameraDownloadUtils;

        // The local initializer reaches cameraDownloadUtils through the enclosing holder when the
        // lazy first runs, which is always after the constructor has assigned the field.
        final class ControllerInitializer extends Lambda<CameraDownloadRepositoryImpl> implements Function0<CameraDownloadRepositoryImpl> {
            ControllerInitializer() {
                super(0);
            }

            @Override
            public final CameraDownloadRepositoryImpl invoke() {
                return new CameraDownloadRepositoryImpl(CameraDownloadHolder.this.cameraDownloadUtils);
            }
        }

        this.lazyController = LazyKt.lazy(new ControllerInitializer());
    }

    @NotNull
    public final CameraDownloadRepository getController() {
        // Returns the lazily built repository typed only as the CameraDownloadRepository
        // interface.
        return (CameraDownloadRepository) this.lazyController.getValue();
    }
}
