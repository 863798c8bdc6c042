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
import android.util.Log
import android.webkit.WebView

import c.h.b.b.k1.f_2

import f.b.i.c1
import f.u.b

import java.util.Objects

import net.gotev.uploadservice.UploadService

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class MyApplication : b() {
    lateinit var userAgent: String

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs as soon as the base context is attached, before onCreate.
        f.u.a.e(this)

    }

    companion object {
        var instance: MyApplication? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Stays "?" only if the package lookup throws. A null versionName goes into the agent
        // string as "null".
        var applicationName: String? = "?"
        try {
            val packageName = packageName
            val info = packageManager.getPackageInfo(packageName, 0)
            applicationName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // For versionName 1.4 on Android 10, this gives ExoPlayerDemo/1.4 (Linux;Android 10)
        // ExoPlayerLib/2.11.2.
        userAgent = "ExoPlayerDemo/" + applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.11.2"

        // instance stays null until onCreate reaches this line.
        instance = this
        c1.a = true

        //UploadService setup
        UploadService.b_5 = "punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo"
        UploadService.b_5 = "punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo"
        UploadService.a_5 = l.a.a.w.b()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28, WebView data cannot be shared across processes, so any process
                // other than the main one gets a directory suffix named after itself.
                if (!packageName.equals(Application.getProcessName(), true)) {
                    val processName = getCurrentProcessName(this)
                    // The !! throws when the pid is not in runningAppProcesses. The catch below
                    // swallows that, which also skips the f_2.o call.
                    WebView.setDataDirectorySuffix(processName!!)
                }
            }
            f_2.o(applicationContext, getString(R.string.app_id))
        } catch (e: Exception) {
        }
        setupPRDownloaderConfig()

        //Firebase Performance setup
        val firebasePerformance = c.h.c.s.c_2.a()
        val collectionEnabled: Boolean? = true
        // The instance is locked while its enabled state is read and written.
        synchronized(firebasePerformance) {
            run setCollectionEnabled@{
                try {
                    c.h.c.c_2.b()
                } catch (e: IllegalStateException) {
                    // If c.h.c.c_2.b() throws IllegalStateException, the whole block is skipped
                    // and nothing is stored or logged.
                    return@setCollectionEnabled
                }
                // When a_8.g() is true, the stored flag is left unchanged and only a notice is
                // logged.
                if (firebasePerformance.a_8.g()) {
                    val logger = firebasePerformance.a_6
                    if (logger.a_5) {
                        Objects.requireNonNull(logger.a_6)
                        Log.i("FirebasePerformance", "Firebase Performance is permanently disabled")
                    }
                } else {
                    val config = firebasePerformance.a_8
                    if (!config.g()) {
                        Objects.requireNonNull(c.h.c.s.d.c_2.d())
                        // collectionEnabled is fixed at true, so "isEnabled" is written as true.
                        if (collectionEnabled != null) {
                            config.a_7.f("isEnabled", true == collectionEnabled)
                        } else {
                            config.a_7.a_5.edit().remove("isEnabled").apply()
                        }
                    }
                    // The elvis fallback applies only to null, so a_7 becomes true here.
                    firebasePerformance.a_7 = collectionEnabled ?: firebasePerformance.a_8.h()
                    if (true == firebasePerformance.a_7) {
                        val logger = firebasePerformance.a_6
                        if (logger.a_5) {
                            Objects.requireNonNull(logger.a_6)
                            Log.i("FirebasePerformance", "Firebase Performance is Enabled")
                        }
                    } else if (false == firebasePerformance.a_7) {
                        val logger = firebasePerformance.a_6
                        if (logger.a_5) {
                            Objects.requireNonNull(logger.a_6)
                            Log.i("FirebasePerformance", "Firebase Performance is Disabled")
                        }
                    }
                }
            }
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This resource URI points at raw/sound in this package and becomes the channel sound.
        val soundPath = Uri.parse("android.resource://" + packageName + "/" + R.raw.sound)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel: NotificationChannel
            // The id of the channel.
            val id = "Video"
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // Create the notification channel.
            val notificationChannels = notificationManager.notificationChannels
            if (notificationChannels != null) {
                // The channel is created unless exactly two channels already exist. Creating the
                // "Video" id again is allowed by the platform.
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
     * Returns null when no running process has this pid.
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
        val httpClient = c.d.j.a()
        val config = c.d.k.a.a
        config.a_5 = 30000
        config.b = 30000
        config.a_8 = "PRDownloader"
        config.a_7 = httpClient
        config.a_6 = c.d.h.c_2()
        c.d.k.b.a()
    }
}
