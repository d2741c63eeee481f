/*
 * StartNActivity must be the launcher activity. After setup it shows content and opens
 * LoginNActivity once one second of main-looper time has passed, finishing itself then and not
 * earlier.
 */
package com.gym.start

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartNActivityTest {

    @Test
    fun launcherShowsStartPageThenOpensLoginAfterOneSecond() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent is taken from the package manager, so the manifest's launcher entry is
        // what gets checked.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartNActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(StartNActivity::class.java, launch).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(content.childCount > 0)

        // At 900 ms nothing has been started and the page is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)

        // Another 100 ms brings the total to 1000 ms, when the login screen starts and the start
        // page finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginNActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
