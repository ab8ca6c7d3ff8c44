package favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.BaseDashboardModule
import app.favorites.FavoriteViewModel
import app.favorites.FavoritesRecyclerViewAdapter
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity

/**
 * Dashboard module with the user's favorites in a row. An extension opens its details; a device
 * contact opens the dialer with its number. "See all" opens the favorites page of the directory.
 */
class FavoritesDashboardModule(
    private val viewModel: FavoritesDashboardModuleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment,
    private val callback: Callback
) : BaseDashboardModule(), FavoritesRecyclerViewAdapter.FavoriteClickListener {

    interface Callback {
        fun onShowAllFavorites()
        fun onRecentCallClick(number: String)
    }

    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var seeAllView: View? = null
    private val adapter = FavoritesRecyclerViewAdapter(emptyList(), this)

    override fun inflate(context: Context, container: ViewGroup, fragment: Fragment) {
        val view = LayoutInflater.from(context).inflate(R.layout.dashboard_module_favorites, container, false)
        container.addView(view)
        recyclerView = view.findViewById<RecyclerView>(R.id.favoritesDashboardModuleRecyclerView).also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
        emptyView = view.findViewById(R.id.favoritesDashboardModuleEmpty)
        seeAllView = view.findViewById(R.id.favoritesDashboardModuleSeeAll)
        seeAllView?.setOnClickListener { callback.onShowAllFavorites() }
        observe(viewModel.favorites, lifecycleOwner, Observer { showFavorites(it) })
    }

    private fun showFavorites(favorites: List<FavoriteViewModel>) {
        emptyView?.visibility = if (favorites.isEmpty()) View.VISIBLE else View.GONE
        adapter.setFavorites(favorites)
    }

    override fun onFavoriteClicked(favoriteVm: FavoriteViewModel) {
        if (favoriteVm.type == FavoriteViewModel.FavoriteType.EXTENSION) {
            val userId = favoriteVm.extension?.let { viewModel.findExtensionUserId(it) } ?: return
            fragment.startActivity(DirectoryItemActivity.extensionIntent(fragment.requireContext(), userId))
        } else {
            favoriteVm.contactId?.let { contactId -> viewModel.withContactNumber(contactId) { callback.onRecentCallClick(it) } }
        }
    }
}
