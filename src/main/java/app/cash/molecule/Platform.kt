/*
 * Reads the notifier name from a system property; a missing or unknown name gives WhileActive.
 */
package app.cash.molecule

fun defaultSnapshotNotifier(): SnapshotNotifier =
  System.getProperty("app.cash.molecule.snapshotNotifier")?.let {
    runCatching { SnapshotNotifier.valueOf(it) }.getOrNull()
  } ?: SnapshotNotifier.WhileActive
