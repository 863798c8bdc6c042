package com.alberio.clip.videos.punjabiclipvideos.model

/** A running download of the detail screen, kept as JSON in SETTING_PREF/DOWNLOADING_DATA. */
class DownloadStatus {
    var downloadId: Long = 0
    var savedFileName: String? = null
    var videoId: Int = 0
    var shareVia: Int = 0
}
