package com.alberio.clip.videos.punjabiclipvideos.activity

import android.view.View
import com.google.android.exoplayer2.Player

/**
 * The detail player's state: the controls are enabled once the video is ready, and at its end the
 * video counts as stopped and only the replay button is shown.
 */
class PlayerStateListener(private val activity: FSVideoDetailActivity) : Player.EventListener {

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> FSVideoDetailActivity.getBinding(activity).playerView.useController = true
            Player.STATE_ENDED -> {
                activity.isStopped = true
                activity.playButton.visibility = View.GONE
                activity.pauseButton.visibility = View.GONE
                activity.replayButton.visibility = View.VISIBLE
            }
        }
    }
}
