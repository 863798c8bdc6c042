/*
 * Maps a fixed action id to changes of the detail activity's pause and stop flags and its
 * play/pause display; any other id does nothing.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.view.View

/** The detail player's own controls: id 0 plays, 1 pauses, 2 replays from the start. */
class ControlClickListener(private val id: Int, private val activity: FSVideoDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                activity.isPaused = false
                activity.updatePlayPauseState(true)
            }
            1 -> {
                activity.isPaused = true
                activity.updatePlayPauseState(false)
            }
            2 -> {
                activity.isPaused = false
                // Replay clears the ended state that PlayerStateListener sets at playback end, and
                // seekTo is skipped when the player is null.
                activity.isStopped = false
                activity.player?.seekTo(0)
                activity.updatePlayPauseState(true)
            }
        }
    }
}
