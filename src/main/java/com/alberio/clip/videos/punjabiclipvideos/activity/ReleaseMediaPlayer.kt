/*
 * Frees a MediaPlayer when invoked, so it can serve as a one-argument release callback.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.media.MediaPlayer

/**
 * [MediaPlayer] release listener
 *
 */
class ReleaseMediaPlayer : Function1<MediaPlayer, Unit> {
    override fun invoke(mediaPlayer: MediaPlayer) {
        mediaPlayer.release()
    }
}
