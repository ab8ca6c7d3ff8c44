/*
 * Shows a tabbed directory screen: a pager holding extensions, contacts and favorites pages,
 * linked to the app bar tabs. onCreateView inflates the binding, and onViewCreated then sets the
 * toolbar as the activity's action bar, hooks up the drawer toggle when the host has a drawer,
 * builds the pager, and switches to the favorites tab when the flag written by newInstance is
 * true. onDestroyView clears the binding, so the binding can only be read between those callbacks.
 */
package app.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.zenvavan.glocomgo.ui.contacts.ContactsFragment
import app.base.BaseDrawerActivity
import app.conference2.FavoritesFragment
import app.contacts.MainPagerAdapter
import com.zenvavan.glocomgo.utils.Utils
import app.ui.binding.DirectoryBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import extensions.ExtensionsFragment

class DirectoryFragment : Fragment() {
    
    private var _binding: DirectoryBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that window.
     */
    val binding get() = _binding!!
    private lateinit var pagerAdapter: MainPagerAdapter
    
    companion object {
        fun newInstance(showFavorites: Boolean): DirectoryFragment {
            val fragment = DirectoryFragment()
            val args = Bundle()
            // This key must match the one read in onViewCreated, or the favorites tab is never
            // selected.
            args.putBoolean("EXTRA_SHOW_FAVORITES_FLAG", showFavorites)
            fragment.arguments = args
            return fragment
        }
    }
    
    private fun setupPager() {
        val fragments = arrayListOf<Fragment>().apply {
            add(ExtensionsFragment.newInstance())
            add(ContactsFragment())
            add(FavoritesFragment())
        }
        // childFragmentManager makes the pages children of this fragment, so they live and die
        // with it.
        pagerAdapter = MainPagerAdapter(requireContext(), childFragmentManager, fragments)
        binding.pager.adapter = pagerAdapter
        binding.appBar.tabs.setupWithViewPager(binding.pager, true)
        Utils.changeTabsFont(binding.appBar.tabs, App.getInstance().regularTypeface)
    }
    
    private fun selectFavoritesTab() {
        var favIndex = -1
        // The loop keeps the last match; with the list built in setupPager, favIndex ends as 2.
        for (x in 0 until pagerAdapter.count) {
            if (pagerAdapter.getItem(x) is FavoritesFragment) {
                favIndex = x
            }
        }
        if (favIndex != -1) {
            binding.pager.currentItem = favIndex
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        if (activity is BaseDrawerActivity) {
            (activity as BaseDrawerActivity).drawerToggle.syncState()
            (activity as BaseDrawerActivity).setDrawerToolbar(binding.appBar.toolbar)
        }
        // This must run before selectFavoritesTab and refreshExtensions, because it sets the
        // lateinit pagerAdapter.
        setupPager()
        if (arguments?.getBoolean("EXTRA_SHOW_FAVORITES_FLAG", false) == true) {
            selectFavoritesTab()
        }
    }
    
    fun setupToolbar() {
        // The host activity must be a BaseActivity, or the casts below throw.
        val toolbar: Toolbar = binding.root.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setTitle(R.string.directory)
        toolbar.subtitle = null
        (activity as BaseActivity).setSupportActionBar(toolbar)
        (activity as BaseActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as BaseActivity).supportActionBar!!.setHomeButtonEnabled(true)
    }
    
    /**
     * Assumes page 0 is the ExtensionsFragment, as setupPager adds it first.
     */
    fun refreshExtensions() {
        (pagerAdapter.getItem(0) as ExtensionsFragment).scrollToTop()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DirectoryBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
