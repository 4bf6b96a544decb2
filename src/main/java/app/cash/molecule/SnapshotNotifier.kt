package app.cash.molecule

/**
 * This enum allows the user to control when `Snapshot.sendApplyNotifications()` is called.
 */
enum class SnapshotNotifier {
  /**
   * The user is responsible for manually triggering this with
   * `Snapshot.sendApplyNotifications()`.
   */
  External,

  /**
   * Snapshot notifications are sent automatically for you while the molecule continues running.
   */
  WhileActive,
}
