/*
 * Lists every reason a version cannot run on this device; an empty list means compatible. sdkInt
 * and abis default to the device's values, and other values can be passed in.
 */
package org.evvero

import android.content.Context
import android.os.Build
import org.evvero.database.AppVersion

/** Decides whether a version can run on this device: sdk levels, ABIs and required features. */
class CompatibilityChecker(
    context: Context,
    private val sdkInt: Int = Build.VERSION.SDK_INT,
    private val abis: List<String> = Build.SUPPORTED_ABIS.toList(),
) {
    private val packageManager = context.packageManager

    fun isCompatible(v: AppVersion): Boolean = incompatibleReasons(v).isEmpty()

    fun incompatibleReasons(v: AppVersion): List<String> = buildList {
        if (v.minSdk > sdkInt) add("Needs Android SDK ${v.minSdk} or newer")
        v.maxSdk?.let { if (it < sdkInt) add("Needs Android SDK $it or older") }
        // Empty nativecode needs no ABI; otherwise one match is enough. For example, [x86] on a
        // device with only [arm64-v8a] adds a reason.
        if (v.nativecode.isNotEmpty() && v.nativecode.none { it in abis }) {
            add("Native code for ${v.nativecode.joinToString()} only")
        }
        v.features.filterNot { packageManager.hasSystemFeature(it) }.forEach { add("Needs feature $it") }
    }
}
