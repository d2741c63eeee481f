/*
 * Walks the app's startup chain screen by screen under Robolectric. Each activity is built from
 * the intent the previous one started, and its visible texts are printed. The walk stops at
 * LoginNActivity or when a screen starts nothing. main runs the walk as a plain program by handing
 * the class to JUnit and turning the result into an exit code.
 */
package com.gym

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (README): starts the backend stand-in, launches the app's launcher activity under
 * Robolectric, as the launcher does, and prints each screen it reaches with the texts it shows, until the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun run() {
        BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent names the first activity. A null here, or a screen that starts
        // nothing, ends the loop.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<out Activity>
            // setup() runs create, start and resume and the first layout, so the texts are read as
            // the screen first shows them.
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            println("Screen: ${screen.name} ${texts(activity.window.decorView)}")
            if (screen.simpleName == "LoginNActivity") break
            // Two seconds of main-looper time let delayed posts, such as a timer, fire and start
            // the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    /**
     * Texts are gathered depth first in child order. An invisible or gone view hides its whole
     * subtree, and blank texts are dropped, so a TextView holding only spaces adds nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code is 0 only when the test passed, so a script can check it.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
