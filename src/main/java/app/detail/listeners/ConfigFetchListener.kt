/*
 * Activates fetched Firebase Remote Config values once a fetch task succeeds; after a failed task
 * nothing is activated, so the previously active values stay in effect.
 */
package app.detail.listeners

import com.alberio.clip.videos.punjabiclipvideos.activity.DownloadedActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Activates the remote config that [DownloadedActivity] fetched. */
class ConfigFetchListener(activity: DownloadedActivity) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            FirebaseRemoteConfig.getInstance().activate()
        }
    }
}
