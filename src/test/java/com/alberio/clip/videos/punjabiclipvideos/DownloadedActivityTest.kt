/*
 * Runs DownloadedActivity under Robolectric against files written into the public Downloads
 * directory, then checks its video list. savedVideo writes a small file with a chosen modification
 * time. openVideoTab launches the activity, drains the main looper and lays the list out at a
 * fixed size so its rows exist as child views. Each test then reads those children directly. One
 * test follows a tap into PlayOfflineVideoActivity and the other checks the empty state.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.activity.DownloadedActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.PlayOfflineVideoActivity
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

@RunWith(RobolectricTestRunner::class)
class DownloadedActivityTest {

    // A video as the detail screen saves it (FSVideoDetailActivity.getDownloadPath(), SDK >= Q).
    private fun savedVideo(name: String, modified: Long) =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).apply {
            // mkdirs creates the Downloads directory when it is missing, because writeText fails
            // if the parent does not exist.
            parentFile!!.mkdirs()
            writeText("video")
            // Set after writeText, since writing the content would otherwise reset the time; the
            // list is ordered by this value, so 1_700_000_000_000 sorts above 1_600_000_000_000.
            setLastModified(modified)
        }

    private fun openVideoTab(): DownloadedActivity {
        val activity = Robolectric.buildActivity(DownloadedActivity::class.java).setup().get()
        // Idling runs whatever the activity posted to the main looper during setup, before the
        // list is measured and read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_downloaded_videos)!!
        // Without an explicit measure and layout the RecyclerView creates no child views, and
        // childCount stays 0 even when the adapter holds items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return activity
    }

    @Test
    fun videoTabListsSavedVideosNewestFirstAndTapPlaysOne() {
        val older = savedVideo("older-clip.mp4", 1_600_000_000_000L)
        savedVideo("newer-clip.mp4", 1_700_000_000_000L)
        val activity = openVideoTab()
        val list = activity.findViewById<RecyclerView>(R.id.rv_downloaded_videos)!!

        // childCount counts laid-out rows; both files fit within the 1920-pixel height, so it
        // equals the two saved videos.
        assertEquals(2, list.childCount)
        assertEquals("newer-clip.mp4", (list.getChildAt(0) as TextView).text.toString())
        assertEquals("older-clip.mp4", (list.getChildAt(1) as TextView).text.toString())

        // Row 1 is the older file, so the intent must carry that file's full path in the FileName
        // extra.
        list.getChildAt(1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayOfflineVideoActivity::class.java.name, next.component!!.className)
        assertEquals(older.path, next.getStringExtra("FileName"))

        // The started intent is replayed into PlayOfflineVideoActivity to check that its player
        // view gets a player; destroy takes the activity through onDestroy before the test ends.
        val player = Robolectric.buildActivity(PlayOfflineVideoActivity::class.java, next).setup()
        assertNotNull(player.get().findViewById<PlayerView>(R.id.player_view)!!.player)
        player.destroy()
    }

    @Test
    fun videoTabShowsEmptyStateWithoutSavedVideos() {
        val activity = openVideoTab()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_downloaded_videos)!!.childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_empty)!!.visibility)
    }
}
