/*
 * Wraps a callback in a BroadcastReceiver so that each received intent, such as a session result,
 * goes straight to the callback.
 */
package org.evvero.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import javax.inject.Singleton

/** Makes the receivers that get PackageInstaller session results. */
@Singleton
class InstallBroadcastReceiverFactory @Inject constructor() {
    fun create(onResult: (Intent) -> Unit): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onResult(intent)
    }
}
