/*
 * A result string and quote list, both null until assigned.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class Model_Quotes {
    var result: String? = null
    var quotesArrayList: List<ModelQuotes>? = null
}
