package com.alberio.clip.videos.punjabiclipvideos.model

/** A status file (image or video) on the device: its file name and path. */
data class ModelSD(var name: String?, var url: String?, var height: Int, var width: Int)
