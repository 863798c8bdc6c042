// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no repository here serves
// (see ../shared/android-build/NOTES.md). Only the members the app calls: initialise with timeouts,
// and a real download of one URL into a file, reported on the main thread.
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

object PRDownloader {
    internal var config = PRDownloaderConfig.newBuilder().build()
    private val nextId = AtomicInteger(1)

    @JvmStatic
    fun initialize(context: Context, config: PRDownloaderConfig) {
        this.config = config
    }

    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String) = DownloadRequestBuilder(url, dirPath, fileName)

    internal fun newId() = nextId.getAndIncrement()
}

class PRDownloaderConfig private constructor(val readTimeout: Int, val connectTimeout: Int) {
    class Builder {
        private var readTimeout = 20_000
        private var connectTimeout = 20_000
        fun setReadTimeout(readTimeout: Int) = apply { this.readTimeout = readTimeout }
        fun setConnectTimeout(connectTimeout: Int) = apply { this.connectTimeout = connectTimeout }
        fun build() = PRDownloaderConfig(readTimeout, connectTimeout)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error)
}

/** Why a download failed: the connection (with its exception) or the server (with its HTTP code). */
class Error(val isConnectionError: Boolean, val isServerError: Boolean, val message: String?)

class DownloadRequestBuilder(private val url: String, private val dirPath: String, private val fileName: String) {
    fun build() = DownloadRequest(url, dirPath, fileName)
}

class DownloadRequest(private val url: String, private val dirPath: String, private val fileName: String) {
    /** Downloads on a background thread; returns the download id. */
    fun start(listener: OnDownloadListener): Int {
        val config = PRDownloader.config
        val main = Handler(Looper.getMainLooper())
        thread {
            val file = File(dirPath, fileName)
            val error = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = config.connectTimeout
                connection.readTimeout = config.readTimeout
                try {
                    val code = connection.responseCode
                    if (code >= 400) {
                        Error(false, true, "HTTP $code")
                    } else {
                        File(dirPath).mkdirs()
                        connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                        null
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                file.delete()
                Error(true, false, e.toString())
            }
            main.post { if (error == null) listener.onDownloadComplete() else listener.onError(error) }
        }
        return PRDownloader.newId()
    }
}
