package org.evvero.install

/** Where an app is in its install; [Idle] when nothing is going on. */
sealed class InstallState {
    data object Idle : InstallState()
    data object Waiting : InstallState()
    /**
     * Byte counts default to 0 when they are not given.
     */
    data class Downloading(
        val progress: Float,
        val downloadedBytes: Long = 0L,
        val totalBytes: Long = 0L,
    ) : InstallState()
    data object Installing : InstallState()
    /**
     * Counts as in progress, since the install waits on the user's confirmation.
     */
    data object UserConfirmationNeeded : InstallState()
    data object Installed : InstallState()
    /**
     * Neither Error nor Installed counts as in progress.
     */
    data class Error(val msg: String) : InstallState()

    /** True while a download or install is running for the app. */
    val isInProgress: Boolean
        get() = this is Waiting || this is Downloading || this is Installing || this is UserConfirmationNeeded
}
