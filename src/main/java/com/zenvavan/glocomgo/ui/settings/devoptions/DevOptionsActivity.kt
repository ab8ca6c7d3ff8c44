package com.zenvavan.glocomgo.ui.settings.devoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.currentComposer
import androidx.navigation.compose.rememberNavController
import app.devoptions.DevOptionsNavigationKt
import app.devoptions.DevOptionsViewModel
import app.devoptions.DevOptionsViewModelFactory
import com.zenvavan.glocomgo.App

/**
 * Hosts the developer options screens (list, feature flags, logs) of app.devoptions, reached from
 * the settings list when the profile's developer options switch is on.
 */
class DevOptionsActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, DevOptionsActivity::class.java)
    }

    private val viewModel: DevOptionsViewModel by viewModels {
        DevOptionsViewModelFactory(App.getInstance().notificationManager.getDevOptionsActivityContainer())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            DevOptionsNavigationKt.DevOptionsNavigation(navController, viewModel, currentComposer, 0)
        }
    }
}
