package com.alberio.clip.videos.punjabiclipvideos.activity

import android.view.View

/** Opening the home search shows its back mark. */
class SearchClickListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.mBinding.appBarLayout.backSearch.visibility = View.VISIBLE
    }
}
