// Stand-in for the Anko library (async helpers): only the members this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Holds the receiver of doAsync while its task runs (a listener object may have no other holder meanwhile). */
class AnkoAsyncContext<T>(val receiver: T)

/** Runs [f] on the main thread unless the receiver is an Activity that is finishing. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    /**
     * Kept strongly here; Anko's context holds a WeakReference and returns false once it is
     * cleared.
     */
    val ref = receiver
    if (ref is Activity && ref.isFinishing) return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        Handler(Looper.getMainLooper()).post { f(ref) }
    }
    return true
}

/** Runs [task] on a background executor; a thrown exception goes to [exceptionHandler] (default: printed). */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = crashLogger,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(this)
    return BackgroundExecutor.submit {
        try {
            context.task()
        } catch (thr: Throwable) {
            exceptionHandler?.invoke(thr)
        }
        Unit
    }
}

private val crashLogger = { throwable: Throwable -> System.err.println(Log.getStackTraceString(throwable)) }

internal object BackgroundExecutor {
    val executor: ExecutorService = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())
    fun <T> submit(task: () -> T): Future<T> = executor.submit(task)
}
