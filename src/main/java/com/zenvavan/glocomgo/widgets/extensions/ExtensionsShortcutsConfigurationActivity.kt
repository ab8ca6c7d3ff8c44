/*
 * Runs as the configuration screen of the extension shortcuts home-screen widget, where the user
 * picks which extensions the widget shows. Data flows one way: list and chip clicks and search
 * text go to ExtensionsShortcutsViewModel, and its LiveData lists flow back into the two recycler
 * adapters. The app container must be initialized before the view model is first touched, and it
 * is released again in onDestroy. The result starts as canceled and only the confirm button turns
 * it into success, refreshes the widgets and closes the screen.
 */
package com.zenvavan.glocomgo.widgets.extensions

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chat.Extension
import app.ui.binding.ExtensionsShortcutsConfigurationBinding
import app.base.BaseActivity
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import extensions2.ExtensionAdapter
import extensions2.ExtensionsShortcutsViewModel
import extensions2.ExtensionsViewModelFactory
import extensions2.SimpleExtensionAdapter

class ExtensionsShortcutsConfigurationActivity : BaseActivity() {

    private lateinit var binding: ExtensionsShortcutsConfigurationBinding
    private lateinit var viewModelFactory: ExtensionsViewModelFactory
    /**
     * The viewModels delegate is lazy, so viewModelFactory must be assigned before the first read
     * of viewModel, which happens at the hasPreviousSelection check; reading it earlier would
     * throw on the uninitialized lateinit factory.
     */
    private val viewModel by viewModels<ExtensionsShortcutsViewModel> { viewModelFactory }

    private lateinit var extensionsRecyclerAdapter: ExtensionAdapter
    private lateinit var shortcutSelectedExtensionsRecyclerAdapter: SimpleExtensionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExtensionsShortcutsConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialization has to come before reading extensionRepositoryContainer, whose null value
        // would make the non-null assertion throw; it is paired with release in onDestroy.
        App.getInstance().appContainer.initialize()
        val containerProvider = App.getInstance().appContainer.extensionRepositoryContainer!!
        viewModelFactory = ExtensionsViewModelFactory(containerProvider)

        setupToolbar()
        // Setting a canceled result up front means leaving through back or the toolbar arrow
        // reports cancellation to the widget host; only onConfirmClick replaces it with RESULT_OK.
        setWidgetResult(success = false)

        extensionsRecyclerAdapter = ExtensionAdapter(ExtensionClickListener(), lifecycle.coroutineScope, emptyList())
        shortcutSelectedExtensionsRecyclerAdapter = SimpleExtensionAdapter(ShortcutClickListener(), emptyList())

        val itemAnimator = binding.extensionsRecycler.itemAnimator
        // With change animations off, an item whose data changes, such as a toggled selection, is
        // rebound in place instead of cross-faded.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        with(binding.extensionsRecycler) {
            layoutManager = LinearLayoutManager(this@ExtensionsShortcutsConfigurationActivity)
            adapter = extensionsRecyclerAdapter
        }
        with(binding.selectedExtensionsRecycler) {
            layoutManager = LinearLayoutManager(
                this@ExtensionsShortcutsConfigurationActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = shortcutSelectedExtensionsRecyclerAdapter
        }
        // With an existing selection the edit layout replaces the select layout, and the lists are
        // not observed (see below), so both recyclers keep the empty lists they were created with.
        if (viewModel.hasPreviousSelection()) {
            binding.editLayout.isVisible = true
            binding.selectLayout.isVisible = false
        }
        setupButtons()

        if (!viewModel.hasPreviousSelection()) {
            observeExtensions()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().appContainer.release()
    }

    private fun observeExtensions() {
        // Observers are bound to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.extensions.observe(this) { extensions ->
            extensionsRecyclerAdapter.submitList(extensions)
        }
        viewModel.selectedExtensions.observe(this) { selectedExtensions ->
            binding.shortcutsHint.isVisible = selectedExtensions.isNotEmpty()
            shortcutSelectedExtensionsRecyclerAdapter.submitList(selectedExtensions)
        }
    }

    private fun setupSearchView(searchItem: MenuItem?) {
        (searchItem?.actionView as SearchView?)?.apply {
            // The query is wrapped in '%' so it matches anywhere in the text
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    viewModel.search("%$query%")
                    return true
                }

                // Every keystroke runs a search, so submit just repeats the query from the last
                // change; returning true marks both events as handled.
                override fun onQueryTextChange(query: String?): Boolean {
                    viewModel.search("%$query%")
                    return true
                }

            })
            // Closing sends an empty, unwrapped query, and returning true overrides the search
            // view's default clearing and collapsing.
            setOnCloseListener { clearSearchQuery() }
        }
    }

    private fun clearSearchQuery(): Boolean {
        viewModel.search("")
        return true
    }

    private fun setupToolbar() {
        val toolbar: Toolbar? = binding.toolbarLayout.root.findViewById(R.id.activity_module_toolbar)
        menuInflater.inflate(R.menu.menu_share, toolbar?.menu)

        // The first item of the inflated menu is taken as the search item; its action view is cast
        // to SearchView in setupSearchView.
        val searchItem: MenuItem? = toolbar?.menu?.getItem(0)
        setupSearchView(searchItem)

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar?.setNavigationOnClickListener(this::onNavigateBack)
        toolbar?.setTitle(R.string.select_extensions_shortcuts)
        toolbar?.subtitle = ""
    }

    private fun onNavigateBack(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun setWidgetResult(success: Boolean) {
        // A missing extras bundle and a missing key both end up as 0.
        val widgetId: Int = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0
        val resultIntent: Intent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(
            if (success) RESULT_OK else RESULT_CANCELED,
            resultIntent
        )
    }

    private fun setupButtons() {
        binding.clearButton.setOnClickListener(this::onClearSelectionClick)
        binding.confirmButton.setOnClickListener(this::onConfirmClick)
    }

    private fun onClearSelectionClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.clearSelection()
    }

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setWidgetResult(success = true)
        // The widgets are refreshed before finishing, so the confirmed selection appears on the
        // home screen.
        ExtensionsShortcutsWidgetProvider.updateAll(this)
        finish()
    }

    inner class ExtensionClickListener : ExtensionAdapter.OnExtensionClickListener {
        override fun onExtensionClick(extension: Extension) {
            // The current flag is inverted, so a click flips the selection; ShortcutClickListener
            // does the same, so clicking in either list toggles the same extension.
            viewModel.toggleShortcut(extension, !extension.isWidgetSelected)
        }
    }

    inner class ShortcutClickListener : SimpleExtensionAdapter.OnItemClickListener {
        override fun onItemClick(extension: Extension) {
            viewModel.toggleShortcut(extension, !extension.isWidgetSelected)
        }
    }

}
