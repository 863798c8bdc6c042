package com.alberio.clip.videos.punjabiclipvideos.activity

import android.view.View
import androidx.appcompat.widget.SearchView

/** Closing the home search hides its back mark; the search view then collapses as usual. */
class SearchCloseListener(private val activity: HomeActivity) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        activity.mBinding.appBarLayout.backSearch.visibility = View.GONE
        return false
    }
}
