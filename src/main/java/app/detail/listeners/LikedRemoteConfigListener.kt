package app.detail.listeners

import com.alberio.clip.videos.punjabiclipvideos.activity.LikedActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Activates the remote config that [LikedActivity] fetched, then loads its interstitial. */
class LikedRemoteConfigListener<T>(private val activity: LikedActivity) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        if (task.isSuccessful) activity.remoteConfig.activate()
        activity.loadInterstitialAd()
    }
}
