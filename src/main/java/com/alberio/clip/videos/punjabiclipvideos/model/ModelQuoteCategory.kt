/*
 * A quote category; both fields stay null until set.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class ModelQuoteCategory {
    var id: Int? = null
    var name: String? = null
}
