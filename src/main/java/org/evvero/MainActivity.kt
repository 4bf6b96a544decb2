/*
 * Runs the single-activity UI. It draws edge to edge and follows the screenshot setting. It
 * composes Main from the view model's model inside the app theme, with a HintHost around it so
 * hint overlays can cover the whole screen.
 */
package org.evvero

import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.belnonor.compose.hints.HintHost
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.evvero.settings.SettingsManager
import org.evvero.ui.FDroidContent
import org.evvero.ui.Main
import org.evvero.ui.MainViewModel

/** The @AndroidEntryPoint single activity that hosts the whole Compose UI. */
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var notificationManager: NotificationManager

    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Needs the injected settingsManager, which is set only once super.onCreate has run.
        followPreventScreenshots(settingsManager)
        setContent {
            val model by viewModel.model.collectAsStateWithLifecycle()
            // The stored theme seeds the state, so the first frame already uses it.
            val theme by settingsManager.themeFlow.collectAsStateWithLifecycle(settingsManager.theme)
            // Any value other than light or dark follows the system setting.
            val dark = when (theme) {
                "light" -> false
                "dark" -> true
                else -> isSystemInDarkTheme()
            }
            FDroidContent(darkTheme = dark, dynamicColors = model.dynamicColors) {
                HintHost { Main(model) }
            }
        }
    }
}

/** Keeps the window secure (no screenshots) while the setting asks for it. */
fun ComponentActivity.followPreventScreenshots(settingsManager: SettingsManager) {
    // lifecycleScope ends with the activity, so collection stops on destroy. Each emitted value
    // adds or clears FLAG_SECURE on this window.
    lifecycleScope.launch {
        settingsManager.preventScreenshots.collect { prevent ->
            if (prevent) window.addFlags(FLAG_SECURE) else window.clearFlags(FLAG_SECURE)
        }
    }
}
