/*
 * Implements ExtensionRepository as a thin pass-through to ExtensionSourceDao. Each method makes
 * one DAO call and returns its result unchanged, with no caching or mapping. The flow-returning
 * methods hand back the DAO's flows directly, so when and what they emit is up to the DAO.
 */
package extensions2;

import app.chat.Extension;
import app.chat.ExtensionSourceDao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of the ExtensionRepository interface that handles operations related to extensions.
 * This class interacts with the underlying data source (ExtensionSourceDao) to retrieve and update
 * extension information.
 */
public final class ExtensionRepositoryImpl implements ExtensionRepository {
    private final ExtensionSourceDao extensionDao;

    public ExtensionRepositoryImpl(ExtensionSourceDao extensionDao) {
        Intrinsics.checkNotNullParameter(extensionDao, "extensionDao");
        this.extensionDao = extensionDao;
    }


    @Override
    public void setExtensionEnabled(Extension extension, boolean enabled) {
        Intrinsics.checkNotNullParameter(extension, "extension");
        ExtensionSourceDao dao = this.extensionDao;
        // The write is keyed by user id: the enabled value is stored through the DAO's favorite
        // flag for that id. A null id fails the check below before any write happens.
        String userId = extension.getUserId();
        Intrinsics.checkNotNullExpressionValue(userId, "extension.userId");
        dao.setFavorite(userId, enabled);
    }

    @Override
    public Flow<List<Extension>> searchExtensions(String searchCriteria) {
        Intrinsics.checkNotNullParameter(searchCriteria, "searchCriteria");
        // The search text goes to the DAO unchanged as a department filter. An empty string is
        // passed through as is.
        return this.extensionDao.observeByDepartment(searchCriteria);
    }

    @Override
    public void clear() {
        this.extensionDao.clear();
    }

    @Override
    public Flow<List<Extension>> getAllExtensions() {
        return this.extensionDao.observeVisible();
    }

    @Override
    public Flow<List<Extension>> getEnabledExtensions() {
        return this.extensionDao.observeAll();
    }
}
