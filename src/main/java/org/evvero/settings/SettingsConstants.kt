package org.evvero.settings

import androidx.annotation.StringRes
import org.evvero.R

/**
 * Each stored name maps back to an entry by exact match; a default applies when the key is absent
 * or holds no matching name.
 */
object SettingsConstants {
    /** How often a periodic job (repository or app updates) runs; stored by [name]. */
    enum class AutoUpdateValues { Never, OnlyWifi, Always }

    /** How a download picks among a repository's mirrors; stored by [name]. */
    enum class MirrorChooserValues(@StringRes val res: Int) {
        Random(R.string.pref_mirror_chooser_summary_random),
        PreferForeign(R.string.pref_mirror_chooser_summary_prefer_foreign),
    }

    val AUTO_UPDATES_DEFAULT = AutoUpdateValues.OnlyWifi
    val MIRROR_CHOOSER_DEFAULT = MirrorChooserValues.Random
}

/** An absent or unknown stored value means the default, [SettingsConstants.AUTO_UPDATES_DEFAULT]. */
fun String?.toAutoUpdateValue(): SettingsConstants.AutoUpdateValues =
    SettingsConstants.AutoUpdateValues.entries.find { it.name == this } ?: SettingsConstants.AUTO_UPDATES_DEFAULT

/**
 * An absent or unknown stored name yields MIRROR_CHOOSER_DEFAULT, so renaming an entry resets
 * saved choices to Random.
 */
fun String?.toMirrorChooserValue(): SettingsConstants.MirrorChooserValues =
    SettingsConstants.MirrorChooserValues.entries.find { it.name == this } ?: SettingsConstants.MIRROR_CHOOSER_DEFAULT
