/*
 * Tests the panic responder under Robolectric with a fake trigger app registered in the shadow
 * package manager. After the trigger app is chosen and repository reset is turned on, a panic from
 * that app must restore the default repositories, finish the responder and start an activity
 * hidden from recents. Panics without a chosen trigger, or from any other app, only exit. Setup
 * captures the default repository addresses before inserting an extra one, so a reset shows up as
 * the extra one disappearing.
 */
package org.evvero.settings

import android.app.Activity
import android.content.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.*
import info.guardianproject.panic.Panic.*
import info.guardianproject.panic.PanicResponder.getTriggerPackageName
import org.evvero.database.FDroidDatabase
import org.evvero.singleton
import org.evvero.ui.panic.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PanicTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx get() = ApplicationProvider.getApplicationContext<Context>()
    private val db by lazy { singleton<FDroidDatabase>() }
    /**
     * Evaluated in setUp before the insert, so it holds only the default repositories.
     */
    private val defaults by lazy { repos() }
    private val trigger = "o.trigger"
    private fun repos() = db.getRepositories().map { it.address }.toSet()

    @Before fun setUp() {
        val c = ComponentName(trigger, "$trigger.M")
        // An activity in the trigger package that handles ACTION_CONNECT is what makes that
        // package selectable as a trigger app.
        shadowOf(ctx.packageManager).run { addActivityIfNotPresent(c); addIntentFilterForActivity(c, IntentFilter(ACTION_CONNECT)) }
        defaults; db.insertRepository("https://x.invalid/r", "X")
    }

    /**
     * Launches the activity with the given action and fakes the caller's package; started
     * activities are cleared before create, so nextStartedActivity shows only what this launch
     * started.
     */
    private fun start(action: String, from: String = trigger, cls: Class<out Activity> = PanicActivity::class.java) =
        Robolectric.buildActivity(cls, Intent(action)).apply {
            shadowOf(get()).run { clearNextStartedActivities(); setCallingActivity(ComponentName(from, "x")) }
        }.create().get()

    /**
     * True only if the responder finishes and the activity it started carries
     * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS; the infix `and` binds tighter than `!=`.
     */
    private fun panic(from: String = trigger) = start(ACTION_TRIGGER, from, PanicResponderActivity::class.java).let {
        it.isFinishing && shadowOf(it).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS != 0
    }

    @Test fun chosenAppResetsReposAndExits() {
        ActivityScenario.launch(PanicActivity::class.java)
        compose.onNodeWithText("Panic trigger app").performClick()
        compose.onNodeWithText(trigger, true).performClick()
        compose.onNodeWithText("Reset repositories").performClick()
        // Choosing the trigger and turning reset on must both record the trigger package and make
        // its panic restore the defaults.
        assertTrue(getTriggerPackageName(ctx) == trigger && panic())
        assertEquals(defaults, repos())
    }

    @Test fun otherTriggersOnlyExit() {
        ActivityScenario.launch(PanicActivity::class.java)
        // Reset stays disabled while no trigger app is chosen.
        compose.onNodeWithText("Reset repositories").assertIsNotEnabled()
        // With reset set in settings but no trigger chosen yet, a panic still only exits; the
        // count check at the end shows it did not reset.
        singleton<SettingsManager>().panicResetRepos = true
        assertTrue(panic())
        val connect = Intent(ACTION_CONNECT).setPackage(ctx.packageName)
        assertEquals(PanicActivity::class.java.name, ctx.packageManager.resolveActivity(connect, 0)?.activityInfo?.name)
        // A CONNECT from the trigger package records it as the trigger app, yet a panic from
        // another package still leaves the extra repository in place.
        start(ACTION_CONNECT)
        assertTrue(getTriggerPackageName(ctx) == trigger && panic("org.other"))
        assertEquals(defaults.size + 1, repos().size)
        // DISCONNECT finishes the activity and clears the stored trigger.
        assertTrue(start(ACTION_DISCONNECT).isFinishing && getTriggerPackageName(ctx) == null)
    }
}
