package org.evvero.ui.panic

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** Started on a panic trigger: it ends the app's task and takes it out of the recent apps. */
class ExitActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing this way also removes the new task from recents.
        finishAndRemoveTask()
    }

    companion object {
        @JvmStatic
        fun exitAndRemoveFromRecentApps(activity: Activity) {
            // CLEAR_TASK, which needs NEW_TASK, empties the task before this activity starts.
            // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
            activity.startActivity(
                Intent(activity, ExitActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
            )
        }
    }
}
