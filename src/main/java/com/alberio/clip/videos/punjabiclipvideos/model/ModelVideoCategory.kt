/*
 * A video category; id, name and sortBy may be null.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class ModelVideoCategory {
    var id: Int? = null
    var name: String? = null
    var sortBy: String? = null
}
