package org.evvero.settings

import android.content.Context
import androidx.core.content.edit
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Remembers which onboarding hints the user has seen, in its own preferences file. */
@Singleton
class OnboardingManager @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
    /**
     * One flow per key, so every observer of a key sees the same value.
     */
    private val flows = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()

    /** True while the hint [key] has not been seen yet. */
    fun showOnboarding(key: String): StateFlow<Boolean> = flow(key)

    fun onOnboardingSeen(key: String) {
        prefs.edit { putBoolean(key, true) }
        // The preference keeps the seen state across restarts, and the flow tells current
        // observers at once.
        flow(key).value = false
    }

    val showFilterOnboarding: StateFlow<Boolean> get() = showOnboarding(KEY_FILTER)
    fun onFilterOnboardingSeen() = onOnboardingSeen(KEY_FILTER)

    /**
     * Unseen keys read as true. getOrPut on the concurrent map keeps a single flow per key even
     * under a race.
     */
    private fun flow(key: String) = flows.getOrPut(key) { MutableStateFlow(!prefs.getBoolean(key, false)) }

    companion object {
        const val KEY_FILTER = "appListFilter"
    }
}
