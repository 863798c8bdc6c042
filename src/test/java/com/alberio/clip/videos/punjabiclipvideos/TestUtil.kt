package com.alberio.clip.videos.punjabiclipvideos

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the server stand-in (once per JVM) on the port of R.string.server_url. */
fun startServer() = StubServer.start(8089)

/** Runs the main looper until [condition] holds; server replies arrive on OkHttp's threads. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}
