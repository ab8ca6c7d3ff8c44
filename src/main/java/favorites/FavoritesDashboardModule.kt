package favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.dashboard.BaseDashboardModule
import app.favorites.Favorite
import app.favorites.FavoritesModule
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo.ui.widgets.ContactIconView

/**
 * Dashboard module with the user's favorites. An extension opens its details; a device contact
 * opens the dialer with its number. "See all" opens the favorites page of the directory.
 */
class FavoritesDashboardModule(
    private val viewModel: FavoritesDashboardModuleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment,
    private val callback: Callback
) : BaseDashboardModule() {

    interface Callback {
        fun onShowAllFavorites()
        fun onRecentCallClick(number: String)
    }

    private var listView: LinearLayout? = null
    private var emptyView: TextView? = null
    private var seeAllView: View? = null

    override fun inflate(context: Context, container: ViewGroup, fragment: Fragment) {
        val view = LayoutInflater.from(context).inflate(R.layout.dashboard_module_favorites, container, false)
        container.addView(view)
        listView = view.findViewById(R.id.favoritesDashboardModuleList)
        emptyView = view.findViewById(R.id.favoritesDashboardModuleEmpty)
        seeAllView = view.findViewById(R.id.favoritesDashboardModuleSeeAll)
        seeAllView?.setOnClickListener { callback.onShowAllFavorites() }
        observe(viewModel.favorites, lifecycleOwner, Observer { showFavorites(context, it) })
    }

    private fun showFavorites(context: Context, favorites: List<FavoritesModule.FavoriteEntry>) {
        val list = listView ?: return
        list.removeAllViews()
        emptyView?.visibility = if (favorites.isEmpty()) View.VISIBLE else View.GONE
        val inflater = LayoutInflater.from(context)
        for (favorite in favorites) {
            val row = inflater.inflate(R.layout.dashboard_favorite_item, list, false)
            row.findViewById<TextView>(R.id.dashboardFavoriteName).text = favorite.name
            row.findViewById<ContactIconView>(R.id.dashboardFavoriteAvatar).apply {
                setLetter(favorite.name)
                setAvatarUrl(favorite.avatar)
                setUri(favorite.photoUri)
            }
            row.setOnClickListener {
                if (favorite.type == Favorite.Type.EXTENSION) {
                    fragment.startActivity(DirectoryItemActivity.extensionIntent(context, favorite.referenceId))
                } else if (!favorite.number.isNullOrEmpty()) {
                    callback.onRecentCallClick(favorite.number)
                }
            }
            list.addView(row)
        }
    }
}
