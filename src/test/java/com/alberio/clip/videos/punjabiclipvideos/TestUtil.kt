package com.alberio.clip.videos.punjabiclipvideos

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the server stand-in (once per JVM) on the port of R.string.server_url. */
fun startServer() = StubServer.start(8089)

/** Runs [block] while the server's port answers every request with status 500. */
fun withServerError(block: () -> Unit) {
    StubServer.stop()
    val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0).apply {
        createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        start()
    }
    try { block() } finally { failing.stop(0); startServer() }
}

/** Calls [swipe]'s refresh listener, as a pull down on the list does. */
fun pullToRefresh(swipe: SwipeRefreshLayout) =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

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

/** Every text under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
