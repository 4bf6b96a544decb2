/*
 * Inserts the default repositories into a freshly created database.
 */
package org.evvero.db

import android.database.sqlite.SQLiteDatabase
import javax.inject.Inject
import javax.inject.Singleton
import org.evvero.database.FDroidDatabase
import org.evvero.repo.RepoPreLoader

/** Fills a newly created database with the default repositories shipped with the app. */
@Singleton
class InitialData @Inject constructor(private val repoPreLoader: RepoPreLoader) {
    fun onCreate(db: SQLiteDatabase) {
        val repos = repoPreLoader.defaultRepos
        // Weights count down from the list size, so with three defaults the first gets 3 and the
        // last gets 1, and the earlier entry wins in weight-ordered reads. Addresses lose their
        // trailing slashes.
        repos.forEachIndexed { i, r ->
            FDroidDatabase.insertRepository(
                db, r.address.trimEnd('/'), r.name, r.description, r.fingerprint, r.mirrors, r.enabled,
                weight = repos.size - i,
            )
        }
    }
}
