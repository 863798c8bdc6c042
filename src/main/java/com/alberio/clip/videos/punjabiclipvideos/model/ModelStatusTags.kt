package com.alberio.clip.videos.punjabiclipvideos.model

/** A language tag of the Status tab: [language] is what the server filters by. */
class ModelStatusTags {
    var id: Int? = null
    var name: String? = null
    var language: String? = null
}
