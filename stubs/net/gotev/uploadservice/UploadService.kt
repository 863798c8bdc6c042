// Stand-in for net.gotev:uploadservice: the only served version (3.3) is built on the old
// com.android.support library, so an upload would fail on missing classes (see
// ../shared/android-build/NOTES.md). Only the members the app calls.
package net.gotev.uploadservice

import net.gotev.uploadservice.http.HttpStack

/** Upload settings the application sets at start. */
object UploadService {
    @JvmField
    var NAMESPACE = ""

    @JvmField
    var HTTP_STACK: HttpStack? = null
}
