/*
 * Implements ExtensionListProvider by returning whatever the injected ExtensionSourceDao's getAll
 * call yields, with no filtering or caching.
 */
package extensions2;

import app.chat.Extension;
import app.chat.ExtensionSourceDao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DaoExtensionListProvider implements ExtensionListProvider {
    private final ExtensionSourceDao extensionDao;

    public DaoExtensionListProvider(ExtensionSourceDao extensionDao) {
        // A null DAO fails here at construction, not on the first list request.
        Intrinsics.checkNotNullParameter(extensionDao, "extensionDao");
        this.extensionDao = extensionDao;
    }

    @Override
    public List<Extension> getAllExtensionList() {
        return this.extensionDao.getAll();
    }
}
