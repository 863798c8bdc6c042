// Stand-in for net.gotev:uploadservice: the only served version (3.3) is built on the old
// com.android.support library, so an upload would fail on missing classes (see
// ../shared/android-build/NOTES.md). Only the members the app calls.
package net.gotev.uploadservice.http

import java.net.HttpURLConnection

/** Opens the HTTP connections uploads are sent through. */
interface HttpStack {
    fun createConnection(method: String, url: String): HttpURLConnection
}
