package com.gym

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Background work (anko doAsync, ThreadPool, the network helpers) runs on other threads and posts its
 * results to the main looper: this idles the main looper and sleeps briefly until [condition] holds or
 * [timeoutMs] passes. Returns whether the condition held.
 */
fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
}

/** Whether the app's doAsync tasks have all ended (each screen's start syncs the staff, lesson and config lists anew). */
fun backgroundIdle(): Boolean {
    val holder = Class.forName("org.jetbrains.anko.BackgroundExecutor")
    val pool = holder.getMethod("getExecutor").invoke(holder.getField("INSTANCE").get(null)) as java.util.concurrent.ThreadPoolExecutor
    return pool.activeCount == 0 && pool.queue.isEmpty()
}

/** Whether no request of the app's HTTP helper is on its way (each runs on a thread of its own or in a doAsync). */
fun requestsIdle(): Boolean = Thread.getAllStackTraces().values.none { stack -> stack.any { it.className.startsWith("com.utils.lib.ss.net.BaseHttpImp2") } }

/** Whether the app has no background work or request left running. */
fun settled(): Boolean = backgroundIdle() && requestsIdle()

/** Waits, without running the main looper, until [settled] (at most 10 s): what was started ends, what it posts waits. */
fun awaitSettled() {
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
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearBroadcastIntents()
}
