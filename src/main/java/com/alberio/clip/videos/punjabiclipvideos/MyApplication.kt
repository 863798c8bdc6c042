/*
 * Sets up process-wide state once, when the app process starts. onCreate builds a player user
 * agent string, stores the application in two static slots, configures the upload and download
 * libraries, starts the ads and performance services, and registers a notification channel. It
 * runs after attachBaseContext has loaded the secondary dex files. Code elsewhere should read
 * instance, sInstance or userAgent only after onCreate has assigned them.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Process
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.android.gms.ads.MobileAds
import com.google.firebase.perf.FirebasePerformance

import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.http.impl.HurlStack

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class MyApplication : MultiDexApplication() {
    lateinit var userAgent: String

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Loads the secondary dex files before onCreate, so classes outside the main dex can be
        // found during startup.
        MultiDex.install(this)

    }

    companion object {
        var instance: MyApplication? = null
        /**
         * Unlike the nullable instance, reading this before onCreate assigns it throws an
         * uninitialized-property error.
         */
        lateinit var sInstance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        var applicationName: String? = "?"
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            applicationName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // With versionName 1.0 on Android 10 this gives "ExoPlayerDemo/1.0 (Linux;Android 10)
        // ExoPlayerLib/2.11.2"; if the package lookup fails, the name stays "?".
        userAgent = "ExoPlayerDemo/" + applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.11.2"

        instance = this
        sInstance = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        //UploadService setup
        UploadService.NAMESPACE = "punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo"
        UploadService.HTTP_STACK = HurlStack()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android P and later, each secondary process gets its own WebView data
                // directory named after it, because processes cannot share one; the main process,
                // whose name equals the package name, keeps the default.
                if (!packageName.equals(Application.getProcessName(), true)) {
                    val processName = getCurrentProcessName(this)
                    // No suffix is set when the pid is not in runningAppProcesses.
                    if (processName != null) WebView.setDataDirectorySuffix(processName)
                }
            }
            // A failure here or in the WebView step is only printed, so startup goes on without
            // ads.
            MobileAds.initialize(applicationContext, getString(R.string.app_id))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupPRDownloaderConfig()

        //Firebase Performance setup
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val soundPath = Uri.parse("android.resource://" + packageName + "/" + R.raw.sound)
        // Channels exist only from Android O on, and this one is created only when the current
        // channel count is not exactly two, for example on a first launch with zero channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel: NotificationChannel
            // The id of the channel.
            val id = "Video"
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // Create the notification channel.
            val notificationChannels = notificationManager.notificationChannels
            if (notificationChannels != null) {
                if (notificationChannels.size != 2) {
                    mChannel = NotificationChannel(id, "Video of the day", importance)
                    mChannel.description = "Show video of the day every user"
                    mChannel.importance = importance
                    mChannel.enableLights(true)
                    mChannel.enableVibration(true)
                    mChannel.setSound(soundPath, AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                    notificationManager.createNotificationChannel(mChannel)
                }
            }
        }
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or null when no entry matches.
     */
    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }

    private fun setupPRDownloaderConfig() {
        PRDownloader.initialize(applicationContext, PRDownloaderConfig.newBuilder().setReadTimeout(30000).setConnectTimeout(30000).build())
    }
}
