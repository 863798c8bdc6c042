/*
 * A result string and category list, both null until assigned.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class Model_Video_Category {
    var result: String? = null
    var categoryList: List<ModelVideoCategory>? = null
}
