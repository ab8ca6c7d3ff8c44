/*
 * Lazily creates the camera download repository from the saved MediaSaver, so building the
 * provider does no repository work. Kotlin's lazy is used in its default synchronized mode, so
 * concurrent first calls still share one instance.
 */
package com.zenvavan.glocomgo;

import camera.CameraDownloadRepository;
import camera.CameraDownloadRepositoryImpl;
import app.media.MediaSaver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Holds one MediaSaver and builds a single CameraDownloadRepositoryImpl from it on the first
 * getCameraDownloader call. Later calls return that same instance.
 */
public final class CameraDownloadProvider {

    private final MediaSaver cameraDownloadUtils;
    private final Lazy cameraDownloader;

    /**
     * The Lazy calls this at most once. It reads the outer provider's final MediaSaver at that
     * moment.
     */
    private final class CameraDownloaderFactory extends Lambda<CameraDownloadRepositoryImpl> implements Function0<CameraDownloadRepositoryImpl> {


        public final CameraDownloadRepositoryImpl invoke() {
            return new CameraDownloadRepositoryImpl(CameraDownloadProvider.this.cameraDownloadUtils);
        }

        CameraDownloaderFactory() {
            super(0);
        }
    }

    public CameraDownloadProvider(MediaSaver cameraDownloadUtils) {
        Intrinsics.checkNotNullParameter(cameraDownloadUtils, "cameraDownloadUtils");
        this.cameraDownloadUtils = cameraDownloadUtils;
        this.cameraDownloader = LazyKt.lazy(new CameraDownloaderFactory());
    }

    /**
     * Static accessor that returns the MediaSaver without triggering creation of the repository.
     */
    public static final MediaSaver getCameraDownloadUtils(CameraDownloadProvider provider) {
        return provider.cameraDownloadUtils;
    }

    public final CameraDownloadRepository getCameraDownloader() {
        return (CameraDownloadRepository)this.cameraDownloader.getValue();
    }
}
