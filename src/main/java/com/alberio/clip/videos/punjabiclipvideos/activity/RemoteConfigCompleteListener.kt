/*
 * Runs when a remote-config fetch finishes, whether it succeeded or not. It activates the fetched
 * values and stores the search flag globally.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Once the config is fetched, the video list's search follows its "use_search_api" value. */
class RemoteConfigCompleteListener(private val activity: VideoListActivity) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.activate()
        // Only the exact lowercase string "true" turns search on; "TRUE" or any other value gives
        // false.
        RemoteConfigKeys.useSearchApi = remoteConfig.getString(RemoteConfigKeys.USE_SEARCH_API) == "true"
    }
}
