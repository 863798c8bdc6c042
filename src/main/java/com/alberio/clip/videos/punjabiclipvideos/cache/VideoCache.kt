package com.alberio.clip.videos.punjabiclipvideos.cache

import com.google.android.exoplayer2.upstream.cache.SimpleCache

/** The player's disk cache, shared by every detail screen of the process. */
object VideoCache {
    var simpleCache: SimpleCache? = null
}
