/*
 * Bundles a package name with its optional package info and launch intent.
 */
package org.evvero.ui.details

import android.content.Intent
import android.content.pm.PackageInfo

/**
 * Only packageName is required; the other two properties default to null.
 */
class AppInfo(
  val packageName: String,
  val packageInfo: PackageInfo? = null,
  val launchIntent: Intent? = null,
)
