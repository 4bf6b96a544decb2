package org.evvero

import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.lang.reflect.ParameterizedType
import java.nio.file.Files
import org.evvero.stubs.repo.RepoBuilder
import org.evvero.stubs.repo.RepoServer
import org.evvero.stubs.repo.TestApk
import org.evvero.stubs.repo.TestKeystore

/** The app's singleton [T] as the hand-written Hilt component wires it (the component has no accessors). */
inline fun <reified T> singleton(): T {
    // This takes the first field whose generic type argument is T, such as a Provider<T>; with no
    // match, first throws NoSuchElementException.
    val component = ApplicationProvider.getApplicationContext<App>().generatedComponent()
    val field = component.javaClass.declaredFields.first {
        (it.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() == T::class.java
    }
    // The component's fields are not public, so reflection must open them.
    field.isAccessible = true
    return (field.get(component) as javax.inject.Provider<*>).get() as T
}

/** Signed test APKs and repositories served on localhost by the stand-ins in stubs/repo. */
object Fixtures {
    /**
     * One temp directory per JVM; keys and APKs are made once and reused across tests.
     */
    val dir: File by lazy { Files.createTempDirectory("fixtures").toFile() }
    val appKey by lazy { TestKeystore(dir, "apps") }
    val repoKey by lazy { TestKeystore(dir, "repo") }
    private val apks = HashMap<String, File>()

    /**
     * The cache is keyed by package, version, minSdk and key alias, so equal calls return the same
     * file.
     */
    fun apk(packageName: String, versionCode: Long, minSdk: Int = 24, key: TestKeystore = appKey): File =
        apks.getOrPut("$packageName:$versionCode:$minSdk:${key.alias}") {
            // APKs go into a separate directory per key and minSdk, so same-named builds never
            // overwrite each other; versionName is "1.<code>".
            TestApk.make(File(dir, "apks-${key.alias}-$minSdk").apply { mkdirs() }, packageName, versionCode, "1.$versionCode", minSdk, 34, key)
        }

    /** A signed repository holding [apks], served at the returned server's address. */
    fun serveRepo(apks: List<File>, name: String = "Test repo", key: TestKeystore = repoKey): RepoServer {
        // Each repository gets its own root under dir.
        val root = Files.createTempDirectory(dir.toPath(), "repo").toFile()
        return RepoServer(root).also { RepoBuilder.build(root, apks, name, key, it.address) }
    }
}
