package org.evvero

import kotlin.system.exitProcess
import org.junit.runner.JUnitCore

/**
 * Starts the app as a phone's launcher would: the app only runs inside Robolectric's sandbox, which is
 * reached through its JUnit runner, so this runs [MainActivityTest] (it saves target/screenshots/main.png).
 * mvn -B -q test-compile exec:exec@run-app
 */
fun main() {
    // JUnitCore lets Robolectric's runner set up its sandbox outside a normal test phase.
    val result = JUnitCore.runClasses(MainActivityTest::class.java)
    result.failures.forEach { println(it.trace) }
    println("run-app: ${result.runCount} run, ${result.failureCount} failed")
    // A nonzero exit on any failure lets a calling script notice.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
