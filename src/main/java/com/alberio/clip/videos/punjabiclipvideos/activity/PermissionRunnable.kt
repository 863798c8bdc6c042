package com.alberio.clip.videos.punjabiclipvideos.activity

import androidx.core.app.ActivityCompat

/** Asks for the storage permissions (request code 1234). */
class PermissionRunnable(private val activity: HomeActivity) : Runnable {
    override fun run() {
        ActivityCompat.requestPermissions(activity, activity.permissions, 1234)
    }
}
