// Stand-in for net.gotev:uploadservice: the only served version (3.3) is built on the old
// com.android.support library, so an upload would fail on missing classes (see
// ../shared/android-build/NOTES.md). Only the members the app calls.
package net.gotev.uploadservice

import android.content.Context

/** Upload events, called on the main thread. */
interface UploadStatusDelegate {
    fun onProgress(context: Context, uploadInfo: UploadInfo)
    fun onError(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse?, exception: Exception?)
    fun onCompleted(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse)
    fun onCancelled(context: Context, uploadInfo: UploadInfo)
}

class UploadInfo(val uploadId: String, val uploadedBytes: Long, val totalBytes: Long) {
    val progressPercent: Int
        get() = if (totalBytes > 0) (uploadedBytes * 100 / totalBytes).toInt().coerceAtMost(100) else 0
}

class ServerResponse(val httpCode: Int, val body: ByteArray) {
    val bodyAsString: String
        get() = String(body)
}
