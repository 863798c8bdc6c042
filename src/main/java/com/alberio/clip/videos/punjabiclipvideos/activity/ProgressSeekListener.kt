package com.alberio.clip.videos.punjabiclipvideos.activity

import com.google.android.exoplayer2.ui.TimeBar

/** Seeks the detail player to where the progress bar was released. */
class ProgressSeekListener(private val activity: FSVideoDetailActivity) : TimeBar.OnScrubListener {

    override fun onScrubStart(timeBar: TimeBar, position: Long) {}

    override fun onScrubMove(timeBar: TimeBar, position: Long) {}

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (!canceled) {
            activity.player?.seekTo(position)
        }
    }
}
