package com.zenvavan.glocomgo.ui.settings.devoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.lifecycleScope
import app.devoptions.DevOptionsViewModel
import app.devoptions.DevOptionsViewModelFactory
import app.devoptions.Screen
import app.diagnostics.FeatureFlagItem
import app.diagnostics.LogFileInfo
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the developer options of app.devoptions (list, feature flags, logs), reached from the
 * settings list when the profile's developer options switch is on. The Compose screens of
 * app.devoptions need androidx.compose.material, which the build cannot get, so this host shows the
 * same three routes of [Screen] with plain views over the same [DevOptionsViewModel].
 */
class DevOptionsActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, DevOptionsActivity::class.java)
    }

    private val viewModel: DevOptionsViewModel by viewModels {
        DevOptionsViewModelFactory(App.getInstance().appContainer.getDevOptionsActivityContainer())
    }

    private lateinit var content: LinearLayout

    /** The route shown now; back from any other route returns to the list. */
    var currentRoute: String = Screen.DevOptionsListScreen.INSTANCE.route
        private set

    private var routeJob: Job? = null
    private var featureFlagsCollected = false

    // Without a Compose UI nothing applies the view model's state writes, and snapshotFlow sees none.
    private val stateWrites = Snapshot.registerGlobalWriteObserver { Snapshot.sendApplyNotifications() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(content) })
        showList()
    }

    override fun onDestroy() {
        stateWrites.dispose()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (currentRoute != Screen.DevOptionsListScreen.INSTANCE.route) {
            showList()
        } else {
            super.onBackPressed()
        }
    }

    private fun enter(screen: Screen) {
        routeJob?.cancel()
        routeJob = null
        viewModel.featureFlags.removeObservers(this)
        currentRoute = screen.route
        viewModel.title = screen.title
        title = viewModel.title
        content.removeAllViews()
    }

    fun showList() {
        enter(Screen.DevOptionsListScreen.INSTANCE)
        val meetingEnabled = addSwitch("Meeting enabled", viewModel.meetingEnabled) { viewModel.toggleMeetingEnabled() }
        val meetingModify = addSwitch("Meeting modify enabled", viewModel.meetingModifyEnabled) { viewModel.toggleMeetingModifyEnabled() }
        addButton(Screen.FeatureFlaggingScreen.INSTANCE.title) { showFeatureFlags() }
        addButton(Screen.LogsScreen.INSTANCE.title) { showLogs() }
        // The switches follow the collected flags, which the repository may change after a toggle.
        routeJob = lifecycleScope.launch {
            snapshotFlow { viewModel.meetingEnabled to viewModel.meetingModifyEnabled }.collect {
                meetingEnabled.isChecked = it.first
                meetingModify.isChecked = it.second
            }
        }
    }

    fun showFeatureFlags() {
        enter(Screen.FeatureFlaggingScreen.INSTANCE)
        if (!featureFlagsCollected) {
            featureFlagsCollected = true
            viewModel.collectFeatureFlags()
        }
        val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(rows)
        viewModel.featureFlags.observe(this) { flags -> showFlags(rows, flags ?: emptyList()) }
    }

    private fun showFlags(rows: LinearLayout, flags: List<FeatureFlagItem>) {
        rows.removeAllViews()
        for (item in flags) {
            val row = Switch(this)
            row.text = item.title
            row.isChecked = item.isEnabled
            row.setOnCheckedChangeListener { _, checked ->
                viewModel.sendFakeEvent(FeatureUpdatedEvent(item.featureFlag.code, checked))
            }
            rows.addView(row)
        }
    }

    fun showLogs() {
        enter(Screen.LogsScreen.INSTANCE)
        addButton("New log file") { viewModel.reload() }
        val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(rows)
        routeJob = lifecycleScope.launch {
            snapshotFlow { viewModel.logFiles }.collect { showLogFiles(rows, it) }
        }
    }

    private fun showLogFiles(rows: LinearLayout, files: List<LogFileInfo>) {
        rows.removeAllViews()
        for (info in files) {
            val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
            val label = TextView(this)
            label.text = info.fileName + "\n" + info.fileDate + " | " + info.fileSize
            row.addView(label, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f))
            row.addView(Button(this).apply {
                text = "Delete"
                setOnClickListener { viewModel.deleteLogFile(info.uid) }
            })
            row.addView(Button(this).apply {
                text = "Download"
                setOnClickListener { download(info) }
            })
            rows.addView(row)
        }
    }

    private fun download(info: LogFileInfo) {
        lifecycleScope.launch(Dispatchers.IO) {
            val result = viewModel.downloadLogFile(info.uid)
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@DevOptionsActivity,
                    if (result) "Log file downloaded to Downloads folder" else "Download failed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun addSwitch(label: String, checked: Boolean, onToggle: () -> Unit): Switch {
        val view = Switch(this)
        view.text = label
        view.isChecked = checked
        // Only a tap writes; the collected flags set isChecked without calling back.
        view.setOnClickListener { onToggle() }
        content.addView(view)
        return view
    }

    private fun addButton(label: String, onClick: (View) -> Unit) {
        content.addView(Button(this).apply {
            text = label
            setOnClickListener(onClick)
        })
    }
}
