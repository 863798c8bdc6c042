/*
 * One video; size, duration and views are text, while height and width default to 0f.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class ModelVideoList {
    var id: Int? = null
    var categoryId: Int? = null
    var title: String? = null
    var size: String? = null
    var duration: String? = null
    var views: String? = null
    var height: Float = 0f
    var width: Float = 0f
    var videoUrl: String? = null
    var thumbUrl: String? = null
}
