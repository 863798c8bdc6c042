/*
 * A result string and status tag list, both null until assigned.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class Model_Status_Tags {
    var result: String? = null
    var arrayList: List<ModelStatusTags>? = null
}
