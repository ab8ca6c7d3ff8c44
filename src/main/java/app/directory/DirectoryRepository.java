package app.directory;

import android.content.Context;

import androidx.paging.DataSource;

import app.model.Extension;

/**
 * Source of paged extension lists for the directory, filtered by department and sort order,
 * optionally narrowed by a search query.
 */
public interface DirectoryRepository {

    Context getAppContext();

    DataSource.Factory<Integer, Extension> createPagingSource(Context context, String department, int sortOrder);

    DataSource.Factory<Integer, Extension> createSearchPagingSource(Context context, String query,
                                                                   String department, int sortOrder);
}
