/*
 * Creates an ExoPlayer in onCreate, attaches it to the layout's player view, and starts the local
 * file as soon as it is ready. The player is released when the activity is destroyed.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** Plays the saved video whose path is the "FileName" extra. */
class PlayOfflineVideoActivity : AppCompatActivity() {
    private lateinit var player: SimpleExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_offline_video)

        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.player_view).player = player
        // A missing "FileName" extra throws NullPointerException here and the activity fails to
        // open.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(intent.getStringExtra("FileName")!!))))
        player.prepare()
        player.playWhenReady = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources; the lateinit property must already have been set by
        // onCreate.
        player.release()
    }
}
