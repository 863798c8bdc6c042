// Stand-in for net.gotev:uploadservice: the only served version (3.3) is built on the old
// com.android.support library, so an upload would fail on missing classes (see
// ../shared/android-build/NOTES.md). Only the members the app calls.
package net.gotev.uploadservice.http.impl

import net.gotev.uploadservice.http.HttpStack
import java.net.HttpURLConnection
import java.net.URL

/** HttpStack on java.net.HttpURLConnection. */
class HurlStack : HttpStack {
    override fun createConnection(method: String, url: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 15_000
        connection.readTimeout = 30_000
        return connection
    }
}
