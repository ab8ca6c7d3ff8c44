package extensions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.directory.DirectoryViewModel
import app.extensions.SortOrder
import com.zenvavan.communicatorgo6play.R

/**
 * The directory's options drawer at the end edge: grid or list view, sort order, and the
 * department to show ("All departments", "My departments" or one of the saved departments).
 * Each choice is saved at once and the list follows it.
 */
class RightDrawer(
    private val activity: Activity,
    private val viewModel: DirectoryViewModel,
    private val drawerLayout: DrawerLayout,
    private val scrollView: ScrollView
) {

    fun setup() {
        scrollView.removeAllViews()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        scrollView.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        addViewModeChoice(content)
        addSortChoice(content)
        addDepartmentChoice(content)
    }

    fun open() {
        drawerLayout.openDrawer(GravityCompat.END)
    }

    private fun addTitle(content: LinearLayout, titleRes: Int) {
        content.addView(TextView(activity).apply {
            setText(titleRes)
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        })
    }

    private fun addGroup(content: LinearLayout, labels: List<String>, checkedIndex: Int, onChecked: (Int) -> Unit) {
        val group = RadioGroup(activity)
        labels.forEachIndexed { index, label ->
            group.addView(RadioButton(activity).apply {
                id = View.generateViewId()
                text = label
                isChecked = index == checkedIndex
            })
        }
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            val index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId))
            if (index >= 0) {
                onChecked(index)
            }
        }
        content.addView(group)
    }

    private fun addViewModeChoice(content: LinearLayout) {
        addTitle(content, R.string.view_mode)
        val isGrid = viewModel.loadViewMode(activity).isGrid()
        addGroup(content, listOf(activity.getString(R.string.grid), activity.getString(R.string.list)), if (isGrid) 0 else 1) {
            viewModel.saveViewMode(activity, it == 0)
            drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    private fun addSortChoice(content: LinearLayout) {
        addTitle(content, R.string.sort_by)
        val orders = listOf(SortOrder.SORT_BY_ONLINE_STATUS, SortOrder.SORT_ALPHABETICALLY)
        // Only the online-status value maps to itself; any other stored value means alphabetical.
        val current = if (viewModel.loadSortMode(activity) == SortOrder.SORT_BY_ONLINE_STATUS.value) SortOrder.SORT_BY_ONLINE_STATUS else SortOrder.SORT_ALPHABETICALLY
        addGroup(
            content,
            listOf(activity.getString(R.string.sort_online_status), activity.getString(R.string.sort_alphabetically)),
            orders.indexOf(current)
        ) {
            viewModel.saveSortMode(activity, orders[it].value)
            drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    private fun addDepartmentChoice(content: LinearLayout) {
        addTitle(content, R.string.departments)
        val departments = ArrayList<String>()
        departments.add(activity.getString(R.string.all_departments))
        departments.add(activity.getString(R.string.my_departments))
        departments.addAll(viewModel.getDepartments(activity))
        val selected = viewModel.getSelectedDepartment(activity)
        addGroup(content, departments, departments.indexOf(selected).coerceAtLeast(0)) {
            viewModel.saveDepartment(activity, departments[it])
            drawerLayout.closeDrawer(GravityCompat.END)
        }
    }
}
