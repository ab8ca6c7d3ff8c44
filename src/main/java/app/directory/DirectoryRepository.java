/*
 * Supplies paged extension lists for the directory, either a whole department or a department
 * narrowed by a search query, plus a context for strings and preferences.
 */
package app.directory;

import android.content.Context;

import androidx.paging.DataSource;

import app.model.ExtensionItem;

public interface DirectoryRepository {

    Context getAppContext();

    /**
     * sortOrder is the int value of a SortOrder; the view model falls back to 1 when none is set.
     */
    DataSource.Factory<Integer, ExtensionItem> createPagingSource(Context context, String department, int sortOrder);

    DataSource.Factory<Integer, ExtensionItem> createSearchPagingSource(Context context, String query,
                                                                   String department, int sortOrder);
}
