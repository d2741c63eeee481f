/*
 * Lets tests wait for the app's asynchronous work and then reset its state. awaitUntil runs the
 * main looper while it polls a condition. The settled checks read the anko doAsync pool and the
 * app's ThreadPool by reflection, and count the threads that are inside the HTTP helper.
 * forgetAppSingletons waits for that work to end before it clears static state. Tests call it in
 * setup, after the backend has started, so nothing left from the previous test writes into the new
 * application.
 */
package com.gym

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Background work (anko doAsync, ThreadPool, the network helpers) runs on other threads and posts its
 * results to the main looper: this idles the main looper and sleeps briefly until [condition] holds or
 * [timeoutMs] passes. Returns whether the condition held.
 */
fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    // The deadline is fixed once. The condition is still checked after the last idle, so a
    // condition that becomes true on the final pass is reported as true.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling runs only what is already posted. Results that worker threads post later are
        // picked up on the next pass, 20 ms on.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
}

/** The pool that runs the app's doAsync tasks. */
private fun asyncPool(): java.util.concurrent.ThreadPoolExecutor {
    // The executor is read by reflection, from the object's INSTANCE field through its getExecutor
    // getter.
    val holder = Class.forName("org.jetbrains.anko.BackgroundExecutor")
    return holder.getMethod("getExecutor").invoke(holder.getField("INSTANCE").get(null)) as java.util.concurrent.ThreadPoolExecutor
}

/** Whether the app's doAsync tasks have all ended (each screen's start syncs the staff, lesson and config lists anew). */
fun backgroundIdle(): Boolean = asyncPool().let { it.activeCount == 0 && it.queue.isEmpty() }

/** How many requests of the app's HTTP helper are on their way (each runs on a thread of its own or in a doAsync). */
private fun requests(): Int = Thread.getAllStackTraces().values.count { stack -> stack.any { it.className.startsWith("com.utils.lib.ss.net.BaseHttpImp2") } }

/** Whether the app has no background work or request left running. */
fun settled(): Boolean = settledBut(0)

/** The app's own thread pool (ThreadPool.add), where the log-in's basic data loads one list after another. */
private fun appPool() = com.utils.lib.ss.common.ThreadPool::class.java.getDeclaredField("executorService")
    .apply { isAccessible = true }.get(null) as java.util.concurrent.ThreadPoolExecutor

/**
 * Whether the app's only work left is [held] requests in doAsync tasks, which the stand-in holds unanswered. Between
 * two of its requests a task stores what it got: it is counted by its pool, not by its request.
 */
fun settledBut(held: Int): Boolean = asyncPool().let { it.activeCount == held && it.queue.isEmpty() } && appPool().activeCount == 0 && requests() == held

/** Waits, without running the main looper, until [settled] (at most 10 s): what was started ends, what it posts waits. */
fun awaitSettled() {
    // A timeout is not reported: after 10 s the caller goes on with whatever is still running.
    val end = System.currentTimeMillis() + 10_000
    while (!settled() && System.currentTimeMillis() < end) Thread.sleep(20)
}

/**
 * The app keeps its preferences, database and dialogs in static singletons that would outlive the
 * application Robolectric makes for each test: forget them so each test starts from a fresh install.
 */
fun forgetAppSingletons() {
    // what the last test left running (a screen start's syncs) ends first, so it writes and broadcasts nothing into this one
    awaitSettled()
    // Each pair names a class and one of its static fields, which is made accessible and set to
    // null. If a class or field is absent, Class.forName or getDeclaredField throws and the setup
    // fails.
    listOf(
        "com.gym.util.PrefUtil" to "instance",
        "com.gym.db.ISqliteDataBase" to "sqLiteDatabase",
        "com.utils.lib.ss.common.ActivityStack" to "activityStack",
        "com.gym.dialog.IProgress" to "iwuProgressDialog",
        "com.gym.dialog.IProgress" to "iwyProgress"
    ).forEach { (cls, field) ->
        Class.forName(cls).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
    opened.clear()
    // Broadcasts recorded by the previous application are dropped, so checks on sent broadcasts
    // see only this test's.
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearBroadcastIntents()
}
