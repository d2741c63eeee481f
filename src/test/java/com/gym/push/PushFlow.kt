/*
 * Test helpers for the push service: a broker process shared by the whole JVM, an object that acts
 * for the system on the app's service start and stop requests, and a way to make the stub backend
 * send a message. PushServices makes sure the broker runs when it is built. Each handOn call first
 * destroys the service for every pending stop request, then delivers every pending start intent to
 * one controller, which it creates on the first start. awaitSubscribed repeats handOn until the
 * keep-alive alarm exists, and tests call stop in teardown.
 */
package com.gym.push

import android.app.AlarmManager
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.gym.awaitUntil
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stub.server.BackendServer
import stub.server.MessageEndpoints
import java.io.File
import java.net.InetAddress
import java.net.Socket

/** Debian's mosquitto on port 18833 (stubs/server/mosquitto.conf), started once for the test JVM and stopped at its exit. */
object Broker {
    /**
     * Null until the first start. It is never cleared, so later start calls return at once.
     */
    private var process: Process? = null

    /**
     * Synchronized so two callers cannot both see null and launch two brokers.
     */
    @Synchronized
    fun start() {
        if (process != null) return
        // These relative paths resolve against the working directory, so tests must run from the
        // project root.
        process = ProcessBuilder("/usr/sbin/mosquitto", "-c", "stubs/server/mosquitto.conf")
            .redirectErrorStream(true).redirectOutput(File("target/mosquitto.log")).start()
        // The hook is the only place the broker is stopped, so one process serves every test in
        // the run.
        Runtime.getRuntime().addShutdownHook(Thread { process!!.destroy() })
        // The process is up before it listens, so this polls a plain TCP connect to the port until
        // it succeeds. If the wait gives up, the assertion fails.
        assertTrue("mosquitto did not start", awaitUntil {
            runCatching { Socket(InetAddress.getByName("push.example"), 18833).close() }.isSuccess
        })
    }
}

/**
 * Plays the system for IPushService: runs each service start the app asks for and destroys the service when the
 * app stops it, as Android would (Robolectric only records those requests).
 */
class PushServices {
    /**
     * The one live service, or null when none runs. Later start intents reach the same instance,
     * as with a real started service.
     */
    private var running: ServiceController<IPushService>? = null

    init {
        Broker.start()
    }

    fun handOn() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Stops are handled before starts, so a batch holding both ends with a running service.
        // stop() with nothing running does nothing.
        while (app.nextStoppedService != null) stop()
        while (true) {
            val intent = app.nextStartedService ?: break
            // Only the first start creates the service. Later ones only deliver onStartCommand,
            // with start id 1 each time.
            running = (running ?: Robolectric.buildService(IPushService::class.java, intent).create()).apply {
                withIntent(intent).startCommand(0, 1)
            }
        }
    }

    fun stop() {
        running?.destroy()
        running = null
    }

    /** The keep-alive alarm, which the service sets once it is connected and subscribed. */
    fun keepAlive() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        .scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == "pushService.KEEP_ALIVE" }

    /** Hands on the app's service requests until the service is subscribed. */
    fun awaitSubscribed() = assertTrue("push service not subscribed", awaitUntil { handOn(); keepAlive() != null })
}

/** The server sends a message (MessageEndpoints.send): fields given as pairs, e.g. "tid" to 10002. */
fun BackendServer.sendMsg(vararg fields: Pair<String, Any>) = MessageEndpoints.send(store, JSONObject(mutableMapOf(*fields)))
