/*
 * VideoListFragment accepts it only when success equals success and the list is non-empty.
 */
package com.alberio.clip.videos.punjabiclipvideos.model

class Model_Video_List {
    var success: String? = null
    var videoList: List<ModelVideoList>? = null
}
