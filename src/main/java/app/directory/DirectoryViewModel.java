/*
 * Backs the directory screen. It keeps the search query, department and sort order in LiveData and
 * turns each combination of the three into a freshly paged extension list. At construction it
 * restores the department, sort order and view mode from the "glocomFragment" preferences and then
 * wires the switchMap, so the first list uses the saved choices. The save methods write a
 * preference and update the matching LiveData, which rebuilds the list. setSearchQuery wraps the
 * text in % wildcards before the repository sees it.
 */
package app.directory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.preference.PreferenceManager;

import app.extensions.SortOrder;
import app.extensions.ViewMode;
import app.livedata.TripleLiveData;
import app.model.ExtensionItem;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DirectoryViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);

    private final DirectoryRepository repository;
    private final List<ExtensionItem> items = new ArrayList<>();
    private final MutableLiveData<String> department;
    private final MutableLiveData<SortOrder> sortMode;
    private final MutableLiveData<ViewMode> viewModeState;
    private final MutableLiveData<String> searchQuery;
    /**
     * Starts as an empty placeholder and is replaced by the switchMap result in the constructor.
     */
    private LiveData<PagedList<ExtensionItem>> pagedItems;
    private final LiveData<ViewMode> viewMode;
    private boolean refreshing;

    public DirectoryViewModel(DirectoryRepository repository) {
        this.repository = repository;
        this.pagedItems = new MutableLiveData<>();
        // The initial empty query counts as "no search", like "%%", so the whole department is
        // listed.
        this.searchQuery = new MutableLiveData<>("");
        this.department = new MutableLiveData<>("");
        // SORT_BY_ONLINE_STATUS is only a placeholder; restoreSortMode overwrites it before the
        // list is built.
        this.sortMode = new MutableLiveData<>(SortOrder.SORT_BY_ONLINE_STATUS);
        MutableLiveData<ViewMode> viewModeState = new MutableLiveData<>();
        this.viewModeState = viewModeState;
        // viewMode exposes the same object as viewModeState, typed as read-only LiveData.
        this.viewMode = viewModeState;
        // Department and sort order are set synchronously before the switchMap is attached. The
        // view mode is only posted.
        restoreDepartment(repository.getAppContext());
        restoreSortMode(repository.getAppContext());
        restoreViewMode(repository.getAppContext());

        // Any change to the query, department or sort order builds a new paged list, and the
        // previous one stops being observed.
        this.pagedItems = Transformations.switchMap(
                new TripleLiveData(searchQuery, department, sortMode),
                new Function1<Triple<String, String, SortOrder>, LiveData<PagedList<ExtensionItem>>>() {
                    @Override
                    public final LiveData<PagedList<ExtensionItem>> invoke(Triple<String, String, SortOrder> triple) {
                        String dep = triple != null ? triple.getSecond() : null;
                        // A missing department falls back to the all_departments string.
                        if (dep == null) {
                            dep = repository.getAppContext()
                                    .getString(R.string.all_departments);
                        }

                        boolean emptyQuery = false;
                        if (triple != null) {
                            String query = triple.getFirst();
                            if (query != null && query.length() == 0) {
                                emptyQuery = true;
                            }
                        }

                        // An empty or wildcard query lists the whole department.
                        DataSource.Factory<Integer, ExtensionItem> builder;
                        // Example: setSearchQuery("ann") gives "%ann%", which is neither empty nor
                        // "%%", so the search source is used. A blank search gives "%%" and lists
                        // the whole department.
                        if (!emptyQuery && !Intrinsics.areEqual(triple != null ? triple.getFirst() : null, "%%")) {
                            builder = DirectoryViewModel.this.repository.createSearchPagingSource(DirectoryViewModel.this
                                    .repository.getAppContext(),
                                    triple != null ? triple.getFirst() : null, dep, triple != null && (triple.getThird()) != null ? triple.getThird().getValue() : 1);
                        } else {
                            builder = DirectoryViewModel.this.repository.createPagingSource(DirectoryViewModel.this
                                    .repository.getAppContext(), dep, triple.getThird() != null ? triple.getThird().getValue() : 1);
                        }
                        // Pages are loaded 20 items at a time.
                        LivePagedListBuilder<Integer, ExtensionItem> livePagedList = new LivePagedListBuilder<>(builder, 20);
                        return livePagedList.build();
                    }
                }
        );
    }

    private final void restoreViewMode(Context context) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("glocomFragment", 0);
        // With no saved value the view mode defaults to GRID.
        ViewMode mode = prefs.getBoolean("viewMode", true) ? ViewMode.GRID : ViewMode.LIST;
        // postValue delivers on the main thread later, so observers see the mode after the current
        // task.
        viewModeState.postValue(mode);
    }

    private final void restoreDepartment(Context context) {
        String label = context.getString(R.string.menu_departments_all);
        SharedPreferences prefs = context.getSharedPreferences("glocomFragment", 0);
        // The "all" menu label serves both as the preference default and as the fallback for a
        // null result.
        String saved = prefs.getString("department", label);
        if (saved == null) {
            saved = label;
        }
        department.setValue(saved);
    }

    private final void restoreSortMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("glocomFragment", 0);
        int defaultValue = 1;
        int saved = prefs.getInt("extSortMode", defaultValue);
        // fromValue maps the stored int, default 1, to its SortOrder.
        SortOrder order = SortOrder.Companion.fromValue(saved);
        sortMode.setValue(order);
    }

    private Set<String> loadDepartments(Activity activity) {
        // Reads the string set from the default shared preferences, not the "glocomFragment" file.
        // A null result becomes an empty set.
        Set<String> ds = PreferenceManager.getDefaultSharedPreferences(activity).getStringSet("deparments", new HashSet<>());
        return ds == null ? SetsKt.emptySet() : ds;
    }

    private static final int compareDepartmentNames(Function2 function2, Object object0, Object object1) {
        // Unboxes the Integer that the Kotlin Function2 returns, so it can act as a Comparator.
        return ((Number) function2.invoke(object0, object1)).intValue();
    }

    public final void setSearchQuery(String query) {
        // Null or empty text becomes "%%". Other text is wrapped in % signs, so "ann" becomes
        // "%ann%".
        if (query == null || query.length() == 0) {
            searchQuery.setValue("%%");
        } else {
            searchQuery.setValue("%" + query + "%");
        }
    }

    /**
     * Reads the same preference as restoreViewMode, posts it to observers, and returns it right
     * away.
     */
    public final ViewMode loadViewMode(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("glocomFragment", 0);
        boolean isGrid = prefs.getBoolean("viewMode", true);
        ViewMode mode = isGrid ? ViewMode.GRID : ViewMode.LIST;
        viewModeState.postValue(mode);
        return mode;
    }

    public final String getSelectedDepartment(Activity activity) {
        String label = activity.getString(R.string.menu_departments_all);
        SharedPreferences prefs = activity.getSharedPreferences("glocomFragment", 0);
        String saved = prefs.getString("department", label);
        if (saved == null) saved = label;
        // Setting the department also feeds the switchMap, so the list is built again for it.
        department.setValue(saved);
        return saved;
    }

    /**
     * Leaves out any entry equal to all_departments, ignoring case, and sorts the rest by
     * lowercased name. Example: ["sales", "Accounting", "Support"] becomes ["Accounting", "sales",
     * "Support"].
     */
    public final List<String> getDepartments(Activity activity) {
        Iterable<String> raw = loadDepartments(activity);
        Collection destination = (Collection) new ArrayList();
        Iterator iter = raw.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            String dept = (String) element;
            boolean isAll = StringsKt.equals(dept, activity.getString(R.string.all_departments), true);
            if (!isAll) {
                destination.add(element);
            }
        }
        Iterable<String> sorted = destination;
        Function2 comparator = DepartmentNameComparator.INSTANCE;
        sorted = CollectionsKt.sortedWith(sorted, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                return compareDepartmentNames(comparator, first, second);
            }
        });
        // sortedWith returns a new list and leaves the stored set unchanged.
        return (List) sorted;
    }

    /**
     * Returns the raw stored int without touching the sortMode LiveData.
     */
    public final int loadSortMode(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("glocomFragment", 0);
        int defaultValue = 1;
        return prefs.getInt("extSortMode", defaultValue);
    }

    public final void saveViewMode(Activity activity, boolean isGrid) {
        SharedPreferences prefs = activity.getSharedPreferences("glocomFragment", 0);
        // apply() writes to disk asynchronously, but the LiveData below changes at once. setValue
        // requires the main thread.
        prefs.edit().putBoolean("viewMode", isGrid).apply();
        ViewMode mode = isGrid ? ViewMode.GRID : ViewMode.LIST;
        viewModeState.setValue(mode);
    }

    public final void saveDepartment(Activity activity, String department) {
        activity.getSharedPreferences("glocomFragment", 0)
                .edit().putString("department", department).apply();
        // Updating the department LiveData rebuilds the paged list for the new department.
        this.department.setValue(department);
    }

    public final void saveSortMode(Activity activity, int sortOrder) {
        activity.getSharedPreferences("glocomFragment", 0).edit()
                .putInt("extSortMode", sortOrder).apply();
        // The int is stored as is and converted with fromValue for the LiveData, which triggers a
        // reload.
        sortMode.setValue(SortOrder.Companion.fromValue(sortOrder));
    }


    /**
     * The flag is only stored here and read back through isRefreshing.
     */
    public final void setRefreshing(boolean isRefreshing) {
        this.refreshing = isRefreshing;
    }

    // Accessors
    public final LiveData<ViewMode> getViewMode() { return viewMode; }
    public final LiveData<PagedList<ExtensionItem>> getPagedItems() { return pagedItems; }
    public final List<ExtensionItem> getItems() { return items; }
    public final boolean isRefreshing() { return refreshing; }
    /**
     * Counts the items list, not the paged list.
     */
    public final int getItemCount() { return items.size(); }

    // Companion Object
    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
