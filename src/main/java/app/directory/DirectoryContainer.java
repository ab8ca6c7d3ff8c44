/*
 * Holds the profile, extension DAO and application context, and builds the directory repository
 * from them the first time getRepository is called. Later calls get the same instance.
 */
package app.directory;

import android.content.Context;

import app.chat.ExtensionSourceDao;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class DirectoryContainer {
    private final Profile profile;
    private final ExtensionSourceDao extensionDao;
    private final Context appContext;
    private final Lazy repository;

    public DirectoryContainer(Profile profile, ExtensionSourceDao extensionDao, Context appContext) {
        this.profile = profile;
        this.extensionDao = extensionDao;
        this.appContext = appContext;
        // LazyKt.lazy uses its synchronized mode by default, so concurrent first calls share one
        // instance.
        this.repository = LazyKt.lazy(new Function0<DirectoryDataSource>() {
            @Override
            public DirectoryDataSource invoke() {
                return new DirectoryDataSource(profile, appContext, extensionDao);
            }
        });
    }

    public final DirectoryRepository getRepository() {
        // The cast holds because the lazy initializer above only creates a DirectoryDataSource.
        return (DirectoryRepository) repository.getValue();
    }
}
