package com.gym

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.gym.start.LoginNActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

internal val opened = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

/** Opens [intent]'s activity the way the system would, through its whole start-up. */
fun open(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val screen = Class.forName(intent.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(screen, intent).setup().also { opened += it }.get()
}

/** Destroys the screens a test opened, so that their timers stop writing to the database before the next test. */
fun closeScreens() {
    opened.asReversed().forEach { runCatching { it.destroy() } }
    opened.clear()
}

/** The program's start: the launcher opens the start screen, which opens the login screen after one second. */
fun startApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val start = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return open(shadowOf(start).nextStartedActivity)
}

/** Waits until [activity] starts another screen (and [ready] holds), then opens it. */
fun nextScreen(activity: Activity, timeoutMs: Long = 15_000, ready: () -> Boolean = { true }): Activity {
    assertTrue("no screen started by ${activity.javaClass.simpleName}",
        awaitUntil(timeoutMs) { shadowOf(activity).peekNextStartedActivity() != null && ready() })
    return open(shadowOf(activity).nextStartedActivity)
}

/** Types an ID and a password into a login form (ids of LoginNActivity) and taps the login button. */
fun typeLogin(login: Activity, uid: String, pwd: String) {
    login.findViewById<EditText>(R.id.idEditText).setText(uid)
    login.findViewById<EditText>(R.id.pwdEditText).setText(pwd)
    login.findViewById<android.view.View>(R.id.LoginBtnTextView).performClick()
}

/** From the program's start to the screen that a successful log-in opens (once [ready] holds). */
fun logIn(uid: Int, pwd: String, ready: () -> Boolean = { true }): Activity {
    val login = startApp()
    assertEquals(LoginNActivity::class.java, login.javaClass)
    typeLogin(login, uid.toString(), pwd)
    return nextScreen(login, ready = ready)
}

/** Answers the album that [picker] asked for with a small PNG named [name], as a user's pick would. */
fun pickPhoto(picker: Activity, name: String) {
    val photo = java.io.File(picker.cacheDir, name)
    java.io.FileOutputStream(photo).use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
}
