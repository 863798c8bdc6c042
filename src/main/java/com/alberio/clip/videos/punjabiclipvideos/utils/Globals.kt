package com.alberio.clip.videos.punjabiclipvideos.utils

/** Remote-config key names as the home and status-downloader screens call them. */
object Globals {
    const val adNetwork = RemoteConfigKeys.AD_NETWORK
    const val ads_type = RemoteConfigKeys.AD_NETWORK
    const val show_psv = RemoteConfigKeys.SHOW_PSV
    const val adInterval = RemoteConfigKeys.AD_INTERVAL
    const val ads_interval = RemoteConfigKeys.AD_INTERVAL
}
