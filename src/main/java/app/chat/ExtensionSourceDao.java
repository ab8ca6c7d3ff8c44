package app.chat;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Query;

import app.model.ExtensionItem;
import com.zenvavan.communicatorgo6play.R;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

/**
 * Extensions for the directory and the pickers. Visible extensions are those not deleted
 * (archived) and shown in the app (show_in_app 1, or -1 when the PBX sends no value). The paged
 * lists read extension_with_presence_view; their int argument is the sort order
 * (Extension.EXT_SORT_BY_ONLINE_STATUS puts online extensions first, otherwise by name).
 */
@Dao
public interface ExtensionSourceDao {

    @Query("DELETE FROM extensions")
    void clear();

    @Query("SELECT * FROM extensions WHERE archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " ORDER BY name COLLATE NOCASE")
    Flow<List<Extension>> observeVisible();

    @Query("SELECT * FROM extensions ORDER BY name COLLATE NOCASE")
    LiveData<List<Extension>> liveAll();

    /** The extensions chosen for the speed-dial widget (the widget lists these). */
    @Query("SELECT * FROM extensions WHERE widget_selected = 1 ORDER BY name COLLATE NOCASE")
    List<Extension> getAll();

    /** Stored extensions whose name or number matches the GLOB pattern, by name (the dialer's search). */
    @Query("SELECT * FROM extensions WHERE name GLOB :globPattern OR extension GLOB :globPattern" +
            " ORDER BY name COLLATE NOCASE")
    List<Extension> search(String globPattern);

    /** The extensions chosen for the speed-dial widget, as they change. */
    @Query("SELECT * FROM extensions WHERE widget_selected = 1 ORDER BY name COLLATE NOCASE")
    Flow<List<Extension>> observeAll();

    @Query("SELECT * FROM extensions WHERE departments LIKE :departmentLike" +
            " AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " ORDER BY name COLLATE NOCASE")
    Flow<List<Extension>> observeByDepartment(String departmentLike);

    @Query("SELECT * FROM extensions WHERE departments LIKE :departmentLike" +
            " AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " ORDER BY name COLLATE NOCASE")
    Object fetchByDepartment(String departmentLike, Continuation<? super List<? extends Extension>> continuation);

    // Paged queries
    @Query("SELECT * FROM extension_with_presence_view WHERE user_id != :keyword" +
            " AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " AND (name LIKE '%' || :uid || '%' OR extension LIKE '%' || :uid || '%')" +
            " ORDER BY CASE WHEN :selectedDepartment = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC")
    DataSource.Factory<Integer, ExtensionItem> pagedAllWithFilter(String uid, String keyword, int selectedDepartment);

    @Query("SELECT * FROM extension_with_presence_view WHERE user_id != :keyword2 AND departments LIKE :keyword" +
            " AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " AND (name LIKE '%' || :uid || '%' OR extension LIKE '%' || :uid || '%')" +
            " ORDER BY CASE WHEN :selectedDepartment = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC")
    DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentWithFilter(String uid, String keyword, String keyword2, int selectedDepartment);

    @Query("SELECT * FROM extension_with_presence_view WHERE archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " AND user_id != :keyword" +
            " ORDER BY CASE WHEN :selectedDepartment = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC")
    DataSource.Factory<Integer, ExtensionItem> pagedAll(String keyword, int selectedDepartment);

    /**
     * The paged list for the department label the UI shows (all, mine, or a department name).
     */
    default DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentName(Context context, String department, int departmentFilter, String filterValue) {
        return ExtensionSourceFactory.pagedForDepartment(this, context, department, departmentFilter, filterValue);
    }

    /**
     * Like pagedByDepartmentName, leaving out the user uid.
     */
    default DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentSearch(Context context, String uid, String department, int selectedDepartment, String filterValue) {
        return ExtensionSourceFactory.pagedForDepartmentWithFilter(this, context, uid, department, selectedDepartment, filterValue);
    }

    @Query("SELECT * FROM extension_with_presence_view WHERE is_in_my_departments = 1" +
            " AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " AND user_id != :filterValue" +
            " ORDER BY CASE WHEN :departmentFilter = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC")
    DataSource.Factory<Integer, ExtensionItem> pagedMyDepartments(String filterValue, int departmentFilter);

    @Query("SELECT * FROM extension_with_presence_view WHERE user_id != :filterValue AND is_in_my_departments = 1" +
            " AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " AND (name LIKE '%' || :uid || '%' OR extension LIKE '%' || :uid || '%')" +
            " ORDER BY CASE WHEN :departmentFilter = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC")
    DataSource.Factory<Integer, ExtensionItem> pagedMyDepartmentsWithFilter(String uid, String filterValue, int departmentFilter);

    /**
     * Extensions of the departments matching the LIKE pattern keyword, less the user uid.
     */
    @Query("SELECT * FROM extension_with_presence_view WHERE departments LIKE :keyword" +
            " AND archived = 0 AND (show_in_app = 1 OR show_in_app = -1)" +
            " AND user_id != :uid" +
            " ORDER BY CASE WHEN :departmentFilter = 1 THEN ep_online_status END DESC, name COLLATE NOCASE ASC")
    DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentLike(String keyword, String uid, int departmentFilter);

    /**
     * Chooses the extension (by user id) for the speed-dial widget or drops it: the
     * widget_selected flag that the widget's lists and the configuration's rows read.
     */
    default void setFavorite(String extension, boolean isFavorite) {
        if (isFavorite) {
            selectForWidget(extension);
        } else {
            dropFromWidget(extension);
        }
    }

    @Query("UPDATE extensions SET widget_selected = 1 WHERE user_id = :userId")
    void selectForWidget(String userId);

    @Query("UPDATE extensions SET widget_selected = 0 WHERE user_id = :userId")
    void dropFromWidget(String userId);

    /**
     * Picks a paged query from the department label the UI shows.
     */
    final class ExtensionSourceFactory {

        // Picks the paged query for the selected department
        public static DataSource.Factory<Integer, ExtensionItem> pagedForDepartment(
                ExtensionSourceDao dao, Context context, String department, int selectedDepartment, String filterValue) {
            // Compared with the localized labels, so the department text must come from these same
            // string resources. Any other text is treated as a department name.
            String all = context.getString(R.string.all_departments);
            String mine = context.getString(R.string.my_departments);
            // areEqual is null-safe. A null department falls through to the LIKE branch as
            // "%null%".
            if (Intrinsics.areEqual(all, department)) {
                return dao.pagedAll(filterValue, selectedDepartment);
            } else if (Intrinsics.areEqual(mine, department)) {
                return dao.pagedMyDepartments(filterValue, selectedDepartment);
            }
            // The % wrapping makes a substring match, so "Sales" becomes "%Sales%" and also
            // matches "Inside Sales".
            return dao.pagedByDepartmentLike("%" + department + "%", filterValue, selectedDepartment);
        }

        public static DataSource.Factory<Integer, ExtensionItem> pagedForDepartmentWithFilter(
                ExtensionSourceDao dao, Context context, String uid, String department, int selectedDepartment, String filterValue) {

            String all = context.getString(R.string.all_departments);
            String mine = context.getString(R.string.my_departments);
            if (Intrinsics.areEqual(all, department)) {
                return dao.pagedAllWithFilter(uid, filterValue, selectedDepartment);
            } else if (Intrinsics.areEqual(mine, department)) {
                return dao.pagedMyDepartmentsWithFilter(uid, filterValue, selectedDepartment);
            }
            // The same substring pattern, passed in the keyword slot, while filterValue goes to
            // keyword2.
            return dao.pagedByDepartmentWithFilter(uid, "%" + department + "%", filterValue, selectedDepartment);
        }
    }
}
