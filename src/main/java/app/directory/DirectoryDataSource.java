/*
 * Implements the directory repository by passing both paged queries to the extension DAO. Each
 * query is given the profile's directory filter, read at the moment of the call.
 */
package app.directory;

import android.content.Context;

import androidx.paging.DataSource;

import app.chat.ExtensionSourceDao;
import app.model.ExtensionItem;

import com.zenvavan.glocomgo.pw.model.Profile;

public final class DirectoryDataSource implements DirectoryRepository {
    private final Profile profile;
    private final Context appContext;
    private final ExtensionSourceDao extensionDao;

    public DirectoryDataSource(Profile profile, Context appContext, ExtensionSourceDao extensionDao) {
        this.profile = profile;
        this.appContext = appContext;
        this.extensionDao = extensionDao;
    }

    @Override
    public DataSource.Factory<Integer, ExtensionItem> createPagingSource(Context context, String department, int sortOrder) {
        // The filter is fetched from the profile on every call and not cached here.
        return extensionDao.pagedByDepartmentName(context, department, sortOrder, profile.getDirectoryFilter());
    }

    @Override
    public DataSource.Factory<Integer, ExtensionItem> createSearchPagingSource(
            Context context, String query, String department, int sortOrder
    ) {
        return extensionDao.pagedByDepartmentSearch(context, query, department, sortOrder, profile.getDirectoryFilter());
    }

    @Override
    public Context getAppContext() {
        // Returns the context given at construction, not the per-call context passed to the paging
        // methods.
        return appContext;
    }
}
