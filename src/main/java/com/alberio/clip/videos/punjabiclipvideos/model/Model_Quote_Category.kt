/*
 * A result string and category list, both null until assigned.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class Model_Quote_Category {
    var result: String? = null
    var arrayList: List<ModelQuoteCategory>? = null
}
