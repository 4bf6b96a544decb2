/*
 * Stores repositories and, for each one, its categories, anti-features, apps and versions in one
 * SQLite database opened through SQLiteOpenHelper. Every child table keys on repoId with ON DELETE
 * CASCADE, which works only because onConfigure turns foreign keys on for each connection.
 * getApps, getApp, getVersions and getCategories join on repository and keep rows of enabled
 * repositories, settling a package or category found in several by weight, the highest winning.
 * Mutators such as insertRepository, replaceIndex and clearAll call changed() afterwards, bumping
 * the counter that observers re-query on. Lists and maps are kept as JSON text, so SCHEMA, the
 * toValues helpers and the Cursor mappers must name the same columns.
 */
package org.evvero.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.evvero.db.InitialData

/** The app's one SQLite database: repositories, their categories and anti-features, apps and versions. */
class FDroidDatabase(context: Context, private val initialData: InitialData) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * The value is incremented rather than set, because a StateFlow does not re-emit a value equal
     * to its current one; each write must produce a new number for collectors to wake up.
     */
    private val _changes = MutableStateFlow(0)

    /** Bumped on every write, so flows re-query. */
    val changes: StateFlow<Int> = _changes.asStateFlow()

    /**
     * Runs for each connection before onCreate or onUpgrade. SQLite starts with foreign keys off,
     * and without this the ON DELETE CASCADE clauses would not fire, so deleting a repository
     * would leave its apps and versions behind.
     */
    override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)

    /**
     * Runs once on a new database file, and again from onUpgrade and clearAll after dropAll. The
     * default repositories are inserted on the same SQLiteDatabase, inside whatever transaction
     * the caller holds.
     */
    override fun onCreate(db: SQLiteDatabase) {
        SCHEMA.forEach(db::execSQL)
        initialData.onCreate(db)
    }

    /**
     * Any version change throws away all stored data, including repositories the user added and
     * their error state, and rebuilds from SCHEMA and InitialData, so raising DB_VERSION resets
     * the database to the defaults.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        dropAll(db)
        onCreate(db)
    }

    // ---- repositories

    fun getRepositories(): List<Repository> =
        query("SELECT * FROM repository ORDER BY weight DESC, repoId") { it.toRepository() }

    fun getRepository(id: Long): Repository? =
        query("SELECT * FROM repository WHERE repoId = ?", id) { it.toRepository() }.firstOrNull()

    /**
     * Matches the address text exactly, with no trimming or case folding; the UNIQUE constraint
     * keeps the result to one row at most.
     */
    fun getRepository(address: String): Repository? =
        query("SELECT * FROM repository WHERE address = ?", address) { it.toRepository() }.firstOrNull()

    fun insertRepository(
        address: String,
        name: String,
        description: String = "",
        fingerprint: String? = null,
        mirrors: List<String> = emptyList(),
        enabled: Boolean = true,
    ): Long {
        val db = writableDatabase
        // The new repository gets one more than the current highest weight: 1 on an empty table,
        // or 4 when weights 3, 2 and 1 exist. It therefore sorts first and wins in the
        // weight-ordered app and category reads.
        val weight = db.rawQuery("SELECT COALESCE(MAX(weight), 0) + 1 FROM repository", null)
            .use { if (it.moveToFirst()) it.getInt(0) else 1 }
        // insertOrThrow throws on an address that is already stored, because of its UNIQUE
        // constraint, and changed() then never runs.
        return insertRepository(db, address, name, description, fingerprint, mirrors, enabled, weight)
            .also { changed() }
    }

    /**
     * Disabling keeps all of the repository's rows; reads that filter on enabled = 1 simply stop
     * returning them.
     */
    fun setRepositoryEnabled(id: Long, enabled: Boolean) =
        update("repository", id, ContentValues().apply { put("enabled", enabled) })

    /** Deletes the repository and, through the foreign keys, its apps, versions, categories and anti-features. */
    fun deleteRepository(id: Long) {
        // An unknown id deletes nothing but still bumps changes.
        writableDatabase.delete("repository", "repoId = ?", arrayOf(id.toString()))
        changed()
    }

    /** Records an update error (non-null) or clears the error state (null). */
    fun setRepositoryError(id: Long, error: String?) {
        // A null error clears the state the same way replaceIndex and setRepositoryChecked do,
        // resetting errorCount to 0.
        if (error == null) {
            update("repository", id, ContentValues().apply { put("errorCount", 0); putNull("lastError") })
        } else {
            // The count is incremented inside SQL from the stored value, so three failures in a
            // row leave errorCount at 3 until a success resets it.
            writableDatabase.execSQL(
                "UPDATE repository SET errorCount = errorCount + 1, lastError = ? WHERE repoId = ?",
                arrayOf<Any>(error, id),
            )
            changed()
        }
    }

    /** Replaces everything stored for [repoId] with a new index, in one transaction. */
    fun replaceIndex(
        repoId: Long,
        info: RepoIndexInfo,
        categories: Map<String, String>,
        antiFeatures: Map<String, Pair<String, String>>,
        apps: List<App>,
        versions: List<AppVersion>,
    ) {
        val db = writableDatabase
        // Nothing below commits unless setTransactionSuccessful is reached; if any insert throws,
        // endTransaction rolls back the deletes as well, so the previous index stays intact.
        db.beginTransaction()
        try {
            val args = arrayOf(repoId.toString())
            // Child rows are deleted by hand because the repository row itself is kept and
            // updated, so the cascade never fires here.
            listOf("category", "antiFeature", "version", "app").forEach { db.delete(it, "repoId = ?", args) }
            db.update("repository", ContentValues().apply {
                put("name", info.name)
                put("description", info.description)
                put("icon", info.icon)
                put("webBaseUrl", info.webBaseUrl)
                put("mirrors", info.mirrors.toJson())
                put("timestamp", info.timestamp)
                put("fingerprint", info.fingerprint)
                // timestamp is the index's own value, while lastUpdated records when this device
                // stored it.
                put("lastUpdated", System.currentTimeMillis())
                put("errorCount", 0)
                putNull("lastError")
            }, "repoId = ?", args)
            // Keys are unique in a Map, and the table was just cleared for this repository, so
            // these inserts cannot collide on (repoId, id).
            categories.forEach { (id, name) ->
                db.insertOrThrow("category", null, ContentValues().apply {
                    put("repoId", repoId); put("id", id); put("name", name)
                })
            }
            antiFeatures.forEach { (id, nd) ->
                db.insertOrThrow("antiFeature", null, ContentValues().apply {
                    put("repoId", repoId); put("id", id); put("name", nd.first); put("description", nd.second)
                })
            }
            // Apps use insertOrThrow, so two entries with the same packageName throw and undo the
            // whole replacement.
            apps.forEach { db.insertOrThrow("app", null, it.toValues(repoId)) }
            // Versions instead replace on conflict: if the list holds versionCode 5 of a package
            // twice, the later entry is the one kept.
            versions.forEach { db.insertWithOnConflict("version", null, it.toValues(repoId), SQLiteDatabase.CONFLICT_REPLACE) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // This is skipped when the transaction threw, so a failed replacement bumps nothing.
        changed()
    }

    /** Marks a successful check that found the same index again. */
    fun setRepositoryChecked(id: Long) =
        update("repository", id, ContentValues().apply {
            // The stored index and its timestamp are left untouched; only the check time and the
            // error state change.
            put("lastUpdated", System.currentTimeMillis()); put("errorCount", 0); putNull("lastError")
        })

    // ---- apps and versions (enabled repositories only)

    /** Apps of enabled repositories, one per package: the [preferredRepos] one, else the highest-weight repository's. */
    fun getApps(preferredRepos: Map<String, Long> = emptyMap()): List<App> =
        query(
            "SELECT app.* FROM app JOIN repository r ON r.repoId = app.repoId WHERE r.enabled = 1 " +
                "ORDER BY r.weight DESC",
        ) { it.toApp() }
            .groupBy { it.packageName }
            .map { (pkg, list) -> list.firstOrNull { it.repoId == preferredRepos[pkg] } ?: list.first() }
            .sortedBy { it.name.lowercase() }

    /**
     * Returns the row from repoId when that enabled repository has the package, else the
     * highest-weight enabled one, else null. A repoId of a disabled repository falls back as if
     * none were given.
     */
    fun getApp(packageName: String, repoId: Long? = null): App? =
        query(
            "SELECT app.* FROM app JOIN repository r ON r.repoId = app.repoId WHERE r.enabled = 1 " +
                "AND app.packageName = ? ORDER BY r.weight DESC",
            packageName,
        ) { it.toApp() }.let { list -> list.firstOrNull { it.repoId == repoId } ?: list.firstOrNull() }

    /**
     * Counts every app of the repository, whether or not the repository is enabled.
     */
    fun getAppCount(repoId: Long): Int =
        readableDatabase.rawQuery("SELECT COUNT(*) FROM app WHERE repoId = ?", arrayOf(repoId.toString()))
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /** Versions of [packageName] in enabled repositories (or only in [repoId]), newest first. */
    fun getVersions(packageName: String, repoId: Long? = null): List<AppVersion> =
        query(
            "SELECT version.* FROM version JOIN repository r ON r.repoId = version.repoId WHERE r.enabled = 1 " +
                "AND version.packageName = ? ORDER BY version.versionCode DESC, r.weight DESC",
            packageName,
        ) { it.toVersion() }.filter { repoId == null || it.repoId == repoId }

    /** Category id -> name over enabled repositories; a higher-weight repository's name wins. */
    fun getCategories(): Map<String, String> =
        query(
            "SELECT c.id, c.name FROM category c JOIN repository r ON r.repoId = c.repoId WHERE r.enabled = 1 " +
                "ORDER BY r.weight ASC",
        ) { it.getString(0) to it.getString(1) }.toMap()

    /** Anti-feature id -> (name, description) of one repository. */
    fun getAntiFeatures(repoId: Long): Map<String, Pair<String, String>> =
        query("SELECT id, name, description FROM antiFeature WHERE repoId = ?", repoId) {
            // The (repoId, id) primary key makes ids unique within a repository, so toMap loses no
            // row.
            it.getString(0) to (it.getString(1) to it.getString(2))
        }.toMap()

    /** Panic reset: drops everything and re-inserts the default repositories. */
    fun clearAll() {
        val db = writableDatabase
        db.beginTransaction()
        // dropAll and onCreate share one transaction, and SQLite rolls back schema changes too, so
        // a failure leaves the old tables and data instead of a half-built database.
        try {
            dropAll(db)
            onCreate(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        changed()
    }

    // ---- helpers

    private fun changed() = _changes.update { it + 1 }

    /**
     * Updates the row keyed by repoId; changed() runs even when no row matched.
     */
    private fun update(table: String, id: Long, values: ContentValues) {
        writableDatabase.update(table, values, "repoId = ?", arrayOf(id.toString()))
        changed()
    }

    /**
     * Binds every argument as its string form, so a Long 5 becomes "5", and the INTEGER affinity
     * of columns such as repoId makes SQLite compare it as the number 5. The cursor is mapped row
     * by row while open, and use closes it even if map throws.
     */
    private fun <T> query(sql: String, vararg args: Any, map: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { c ->
            buildList { while (c.moveToNext()) add(map(c)) }
        }

    /**
     * IF EXISTS lets this run on a database where some of the tables are missing.
     */
    private fun dropAll(db: SQLiteDatabase) {
        listOf("version", "app", "antiFeature", "category", "repository").forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
    }

    companion object {
        const val DB_NAME = "fdroid.db"
        private const val DB_VERSION = 1

        /**
         * Each child table's primary key begins with repoId, so one package, category,
         * anti-feature or version can appear once per repository. The packageName indexes serve
         * lookups across repositories, which those composite keys cannot, since packageName is not
         * their first column. List and map fields are JSON text, with '[]' as the mirrors default.
         */
        private val SCHEMA = listOf(
            """CREATE TABLE repository(repoId INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT NOT NULL UNIQUE,
                name TEXT NOT NULL, description TEXT NOT NULL DEFAULT '', icon TEXT, fingerprint TEXT,
                enabled INTEGER NOT NULL DEFAULT 1, timestamp INTEGER NOT NULL DEFAULT 0, lastUpdated INTEGER,
                mirrors TEXT NOT NULL DEFAULT '[]', webBaseUrl TEXT, weight INTEGER NOT NULL DEFAULT 0,
                errorCount INTEGER NOT NULL DEFAULT 0, lastError TEXT)""",
            """CREATE TABLE category(repoId INTEGER NOT NULL REFERENCES repository(repoId) ON DELETE CASCADE,
                id TEXT NOT NULL, name TEXT NOT NULL, PRIMARY KEY(repoId, id))""",
            """CREATE TABLE antiFeature(repoId INTEGER NOT NULL REFERENCES repository(repoId) ON DELETE CASCADE,
                id TEXT NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, PRIMARY KEY(repoId, id))""",
            """CREATE TABLE app(repoId INTEGER NOT NULL REFERENCES repository(repoId) ON DELETE CASCADE,
                packageName TEXT NOT NULL, name TEXT NOT NULL, summary TEXT NOT NULL, description TEXT NOT NULL,
                added INTEGER NOT NULL, lastUpdated INTEGER NOT NULL, categories TEXT NOT NULL, license TEXT,
                authorName TEXT, webSite TEXT, sourceCode TEXT, issueTracker TEXT, changelog TEXT,
                donate TEXT NOT NULL, icon TEXT, screenshots TEXT NOT NULL, antiFeatures TEXT NOT NULL,
                PRIMARY KEY(repoId, packageName))""",
            """CREATE TABLE version(repoId INTEGER NOT NULL REFERENCES repository(repoId) ON DELETE CASCADE,
                packageName TEXT NOT NULL, versionCode INTEGER NOT NULL, versionName TEXT NOT NULL,
                fileName TEXT NOT NULL, sha256 TEXT NOT NULL, size INTEGER NOT NULL, ipfsCidV1 TEXT,
                added INTEGER NOT NULL, minSdk INTEGER NOT NULL, targetSdk INTEGER NOT NULL, maxSdk INTEGER,
                signers TEXT NOT NULL, permissions TEXT NOT NULL, nativecode TEXT NOT NULL, features TEXT NOT NULL,
                antiFeatures TEXT NOT NULL, whatsNew TEXT, compatible INTEGER NOT NULL,
                PRIMARY KEY(repoId, packageName, versionCode))""",
            "CREATE INDEX version_package ON version(packageName)",
            "CREATE INDEX app_package ON app(packageName)",
        )

        /** Inserts one repository row on [db]; used on creation (InitialData) and when adding one. */
        fun insertRepository(
            db: SQLiteDatabase,
            address: String,
            name: String,
            description: String,
            fingerprint: String?,
            mirrors: List<String>,
            enabled: Boolean,
            weight: Int,
        ): Long = db.insertOrThrow("repository", null, ContentValues().apply {
            put("address", address)
            put("name", name)
            put("description", description)
            // The fingerprint is lower-cased when inserted here, so 'AB12' is stored as 'ab12';
            // null stays SQL NULL.
            put("fingerprint", fingerprint?.lowercase())
            put("mirrors", mirrors.toJson())
            // The Boolean is stored as 1 or 0, which is what the enabled = 1 filters and the != 0
            // check in toRepository expect.
            put("enabled", enabled)
            put("weight", weight)
        })

        /**
         * Writes a list as a JSON array of strings: ["a", "b"] for two items and [] for none. The
         * Map variant writes a JSON object of strings.
         */
        private fun List<String>.toJson() = JsonArray(map(::JsonPrimitive)).toString()
        private fun Map<String, String>.toJson() = JsonObject(mapValues { JsonPrimitive(it.value) }).toString()
        /**
         * jsonList and jsonMap throw if the text is not an array or object of primitives; columns
         * filled by the toJson helpers above have that shape.
         */
        private fun String.jsonList() = Json.parseToJsonElement(this).jsonArray.map { it.jsonPrimitive.content }
        private fun String.jsonMap() = Json.parseToJsonElement(this).jsonObject.mapValues { it.value.jsonPrimitive.content }

        /**
         * Columns are found by name, so the mappers work with SELECT * in any column order, and
         * they throw when a name is not in the result.
         */
        private fun Cursor.col(name: String) = getColumnIndexOrThrow(name)
        private fun Cursor.str(name: String): String = getString(col(name))
        /**
         * Checks isNull first so that SQL NULL becomes Kotlin null; str is used only for NOT NULL
         * columns.
         */
        private fun Cursor.strOrNull(name: String): String? = col(name).let { if (isNull(it)) null else getString(it) }
        private fun Cursor.long(name: String): Long = getLong(col(name))
        private fun Cursor.int(name: String): Int = getInt(col(name))

        /**
         * Nullable integer columns, lastUpdated here and maxSdk in toVersion, are read through
         * strOrNull and parsed, so a NULL stays null instead of becoming a number.
         */
        private fun Cursor.toRepository() = Repository(
            repoId = long("repoId"),
            address = str("address"),
            name = str("name"),
            description = str("description"),
            icon = strOrNull("icon"),
            fingerprint = strOrNull("fingerprint"),
            enabled = int("enabled") != 0,
            timestamp = long("timestamp"),
            lastUpdated = strOrNull("lastUpdated")?.toLong(),
            mirrors = str("mirrors").jsonList(),
            webBaseUrl = strOrNull("webBaseUrl"),
            weight = int("weight"),
            errorCount = int("errorCount"),
            lastError = strOrNull("lastError"),
        )

        private fun Cursor.toApp() = App(
            repoId = long("repoId"),
            packageName = str("packageName"),
            name = str("name"),
            summary = str("summary"),
            description = str("description"),
            added = long("added"),
            lastUpdated = long("lastUpdated"),
            categories = str("categories").jsonList(),
            license = strOrNull("license"),
            authorName = strOrNull("authorName"),
            webSite = strOrNull("webSite"),
            sourceCode = strOrNull("sourceCode"),
            issueTracker = strOrNull("issueTracker"),
            changelog = strOrNull("changelog"),
            donate = str("donate").jsonList(),
            icon = strOrNull("icon"),
            screenshots = str("screenshots").jsonList(),
            antiFeatures = str("antiFeatures").jsonList(),
        )

        private fun Cursor.toVersion() = AppVersion(
            repoId = long("repoId"),
            packageName = str("packageName"),
            versionCode = long("versionCode"),
            versionName = str("versionName"),
            fileName = str("fileName"),
            sha256 = str("sha256"),
            size = long("size"),
            ipfsCidV1 = strOrNull("ipfsCidV1"),
            added = long("added"),
            minSdk = int("minSdk"),
            targetSdk = int("targetSdk"),
            maxSdk = strOrNull("maxSdk")?.toInt(),
            signers = str("signers").jsonList(),
            permissions = str("permissions").jsonList(),
            nativecode = str("nativecode").jsonList(),
            features = str("features").jsonList(),
            antiFeatures = str("antiFeatures").jsonMap(),
            whatsNew = strOrNull("whatsNew"),
            compatible = int("compatible") != 0,
        )

        /**
         * repoId comes from the argument rather than the App, so every row lands under the
         * repository being replaced.
         */
        private fun App.toValues(repoId: Long) = ContentValues().apply {
            put("repoId", repoId)
            put("packageName", packageName)
            put("name", name)
            put("summary", summary)
            put("description", description)
            put("added", added)
            put("lastUpdated", lastUpdated)
            put("categories", categories.toJson())
            put("license", license)
            put("authorName", authorName)
            put("webSite", webSite)
            put("sourceCode", sourceCode)
            put("issueTracker", issueTracker)
            put("changelog", changelog)
            put("donate", donate.toJson())
            put("icon", icon)
            put("screenshots", screenshots.toJson())
            put("antiFeatures", antiFeatures.toJson())
        }

        /**
         * As in App.toValues, the repoId argument wins over the version's own. antiFeatures is a
         * map and becomes a JSON object, and compatible is stored as 1 or 0.
         */
        private fun AppVersion.toValues(repoId: Long) = ContentValues().apply {
            put("repoId", repoId)
            put("packageName", packageName)
            put("versionCode", versionCode)
            put("versionName", versionName)
            put("fileName", fileName)
            put("sha256", sha256)
            put("size", size)
            put("ipfsCidV1", ipfsCidV1)
            put("added", added)
            put("minSdk", minSdk)
            put("targetSdk", targetSdk)
            put("maxSdk", maxSdk)
            put("signers", signers.toJson())
            put("permissions", permissions.toJson())
            put("nativecode", nativecode.toJson())
            put("features", features.toJson())
            put("antiFeatures", antiFeatures.toJson())
            put("whatsNew", whatsNew)
            put("compatible", compatible)
        }
    }
}
