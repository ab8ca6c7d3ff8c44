package app.chat;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import app.model.ExtensionItem;
import com.zenvavan.communicatorgo6play.R;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public interface ExtensionSourceDao {

    void clear();

    Flow<List<Extension>> observeVisible();

    LiveData<List<Extension>> liveAll();

    List<Extension> getAll();

    Flow<List<Extension>> observeAll();

    Flow<List<Extension>> observeByDepartment(String departmentLike);

    Object fetchByDepartment(String departmentLike, Continuation<? super List<? extends Extension>> continuation);

    // Paged queries
    DataSource.Factory<Integer, ExtensionItem> pagedAllWithFilter(String uid, String keyword, int selectedDepartment);

    DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentWithFilter(String uid, String keyword, String keyword2, int selectedDepartment);

    DataSource.Factory<Integer, ExtensionItem> pagedAll(String keyword, int selectedDepartment);

    DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentName(Context context, String department, int departmentFilter, String filterValue);

    DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentSearch(Context context, String uid, String department, int selectedDepartment, String filterValue);

    DataSource.Factory<Integer, ExtensionItem> pagedMyDepartments(String filterValue, int departmentFilter);

    DataSource.Factory<Integer, ExtensionItem> pagedMyDepartmentsWithFilter(String uid, String filterValue, int departmentFilter);

    DataSource.Factory<Integer, ExtensionItem> pagedByDepartmentLike(String keyword, String uid, int departmentFilter);

    void setFavorite(String extension, boolean isFavorite);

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
