package org.evvero.ui.panic

import android.os.Bundle
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import info.guardianproject.panic.Panic
import info.guardianproject.panic.PanicResponder
import mu.KotlinLogging

/**
 * A background Activity that responds to the panic button in other apps.
 * It can not display any UI when started by a panic trigger.
 */
@AndroidEntryPoint
class PanicResponderActivity : Hilt_PanicResponderActivity() {

    private val log = KotlinLogging.logger {}
    private val viewModel: PanicSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any launch that is not a panic trigger finishes at once, without reading settings.
        if (!Panic.isTriggerIntent(intent)) {
            finish()
            return
        }
        log.info { "Received Panic Trigger..." }

        // Only a trigger from the connected panic app may reset the database; the exit step below
        // runs for any trigger.
        val shouldExecute = PanicResponder.receivedTriggerFromConnectedApp(this)
        if (shouldExecute) {
            if (viewModel.resetRepos) viewModel.resetDb()
        }

        if (viewModel.exitApp) {
            ExitActivity.exitAndRemoveFromRecentApps(this)
            finishAndRemoveTask()
        } else {
            finish()
        }
    }
}
