package com.alberio.clip.videos.punjabiclipvideos.activity

import androidx.appcompat.widget.SearchView

/** A submitted home search opens (after the gating ad) the video list with the search results. */
class SearchQueryListener(private val activity: HomeActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        activity.searchString = query ?: ""
        activity.setPendingAction(HomeActivity.PENDING_ACTION_SEARCH_VIDEO)
        activity.showAdThenOpen()
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean = false
}
