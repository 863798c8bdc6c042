package com.alberio.clip.videos.punjabiclipvideos.activity

import android.app.Dialog
import android.widget.RadioGroup
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** Sort dialog choice: re-sorts the video list by the checked radio button and closes the dialog. */
class SortCheckedChangeListener(private val activity: VideoListActivity, private val dialog: Dialog) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val newSortBy = when (checkedId) {
            R.id.rb_sort_random -> "random"
            R.id.rb_sort_popular -> "popular"
            R.id.rb_sort_oldest -> "oldest"
            else -> "latest"
        }
        activity.sortRadioId = checkedId
        VideoListActivity.applySort(activity, newSortBy)
        dialog.dismiss()
    }
}
