package org.evvero.install

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import mu.KotlinLogging

/** Removes cached downloads older than a given age from the app's cache directory. */
@Singleton
class CacheCleaner @Inject constructor(private val context: Context) {
    private val log = KotlinLogging.logger {}

    /** Deletes files under the cache directory last modified more than [maxAgeMillis] ago; returns how many. */
    fun clean(maxAgeMillis: Long = DEFAULT_MAX_AGE, now: Long = System.currentTimeMillis()): Int {
        var count = 0
        fun walk(dir: File) {
            dir.listFiles()?.forEach { f ->
                if (f.isDirectory) {
                    walk(f)
                    // A directory is removed only once its own walk left it empty and it is itself
                    // past the cutoff. Removed directories are not counted.
                    if (f.list()?.isEmpty() == true && now - f.lastModified() > maxAgeMillis) f.delete()
                } else if (now - f.lastModified() > maxAgeMillis && f.delete()) {
                    // Counts only files whose delete succeeded. A file that could not be deleted
                    // stays for the next run.
                    count++
                }
            }
        }
        walk(context.cacheDir)
        log.info { "Removed $count cached files" }
        return count
    }

    companion object {
        /**
         * One day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        val DEFAULT_MAX_AGE = TimeUnit.DAYS.toMillis(1)
    }
}
