/*
 * A quote with nullable id and text; liked starts false.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class ModelQuotes {
    var id: Int? = null
    var quote: String? = null
    var liked: Boolean = false
}
