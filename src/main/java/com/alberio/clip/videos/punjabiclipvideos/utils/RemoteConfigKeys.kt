package com.alberio.clip.videos.punjabiclipvideos.utils

import android.content.res.Resources
import com.alberio.clip.videos.punjabiclipvideos.model.ModelStatusTags

/** Remote-config key names and the app-wide constants and caches that go with them. */
object RemoteConfigKeys {
    /** "facebook" shows Audience Network ads, anything else AdMob. */
    const val AD_NETWORK = "ad_network"
    const val AD_NETWORK_KEY = AD_NETWORK
    const val SHOW_PSV = "show_psv"
    /** Milliseconds between two interstitials. */
    const val AD_INTERVAL = "ad_interval"
    const val USE_SEARCH_API = "use_search_api"

    /** Whether the video list searches with the server's search call; set from [USE_SEARCH_API]. */
    var useSearchApi = true

    const val FILE_NAME_SUFFIX = "-clip"
    const val FILE_EXTENSION = ".mp4"

    // Where to share a video once its download ends; 0 means nowhere.
    const val SHARE_WA = 1
    const val SHARE_HIKE = 2
    const val SHARE_MESSENGER = 3
    const val SHARE_FB = 4
    const val SHARE_INSTA = 5
    const val SHARE_GENERIC = 6

    /** The status tags, loaded once per process. */
    val cachedStatusTags: MutableList<ModelStatusTags> = ArrayList()

    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
