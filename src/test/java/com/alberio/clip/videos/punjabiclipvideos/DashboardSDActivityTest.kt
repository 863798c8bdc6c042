/*
 * Robolectric tests of the status-downloader dashboard over real files. setUp writes three
 * statuses into the statuses folder with rising modification times, and each launch idles the main
 * looper before the pager's fragments are read. The tests cover the Recent tab's newest-first
 * order, select-all and download into the downloads folder, deletion after an AlertDialog
 * confirmation, tapping into VideoSliderActivity and saving from there, and the help button's
 * intro screen closing on skip.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.downloaded.ui.DownloadedFragment
import app.status.quotes.DownloadAdapter
import com.alberio.clip.videos.punjabiclipvideos.activity.AppIntroActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.DashboardSDActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.VideoSliderActivity
import com.alberio.clip.videos.punjabiclipvideos.adapter.RecentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DashboardSDActivityTest {
    /**
     * These are getters rather than stored values, so each use reads the external storage
     * directory of the current test.
     */
    private val ext get() = Environment.getExternalStorageDirectory()
    private val statuses get() = File(ext, "WhatsApp/Media/.Statuses")
    private val downloads get() = File(ext, "Clip Videos/Status Downloader - Clip Videos")
    private val names = listOf("old.jpg", "mid.mp4", "new.png")

    @Before
    fun setUp() {
        statuses.mkdirs()
        // The files get times of 1,000,000, 2,000,000 and 3,000,000 ms, so newest first is
        // new.png, mid.mp4, old.jpg.
        names.forEachIndexed { i, n -> File(statuses, n).apply { writeText(n); setLastModified(1_000_000L * (i + 1)) } }
        // Both selection-mode flags are set on the adapter classes rather than on instances, so
        // they are reset here or an earlier test's value would carry over.
        RecentAdapter.isSelectionMode = false
        DownloadAdapter.isSelectionMode = false
    }

    /**
     * Runs queued main-thread work so that posted UI updates land before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch() = Robolectric.buildActivity(DashboardSDActivity::class.java).setup().get().also { idle() }

    private fun grid(a: DashboardSDActivity, tab: Int) =
        a.getAdapter().getFragment(tab).view!!.findViewById<RecyclerView>(R.id.rv_downloaded_images_videos)

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so the item must be on
     * screen after the grid has been measured.
     */
    private fun item(a: DashboardSDActivity, tab: Int, pos: Int) = grid(a, tab).findViewHolderForAdapterPosition(pos)!!.itemView

    @Test
    fun recentListsStatusesNewestFirst() {
        val a = launch()
        assertEquals(names.reversed(), (a.getAdapter().getFragment(0) as DownloadedFragment).data.map { it.name })
        assertEquals(3, grid(a, 0).adapter!!.itemCount)
    }

    @Test
    fun selectAllThenDownloadCopiesIntoDownloadedTab() {
        val a = launch()
        // A long press on the first item starts the selection that select-all then widens to all
        // three files.
        item(a, 0, 0).performLongClick()
        a.getBinding().ibSelectAll.performClick()
        assertEquals("3", a.getTvSelectedCount().text.toString())
        a.getBinding().ibDownload.performClick()
        idle()
        // All three files are copied by name, the Downloaded tab (index 1) then lists them, and
        // the selection menu is hidden.
        assertEquals(names.toSet(), downloads.list()!!.toSet())
        assertEquals(3, grid(a, 1).adapter!!.itemCount)
        assertEquals(View.GONE, a.getBinding().menuLayoutSelect.visibility)
    }

    @Test
    fun deleteRemovesSelectedFileAfterConfirmation() {
        downloads.mkdirs()
        // The copies keep the source modification times, so the Downloaded tab puts new.png at
        // position 0 as Recent does.
        statuses.listFiles()!!.forEach { it.copyTo(File(downloads, it.name)).setLastModified(it.lastModified()) }
        val a = launch()
        a.getBinding().vpDash.currentItem = 1
        idle()
        item(a, 1, 0).performLongClick()
        a.getBinding().ibDelete.performClick()
        // Nothing is deleted until the dialog's positive button is pressed.
        assertTrue(File(downloads, "new.png").exists())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(File(downloads, "new.png").exists())
        assertEquals(2, downloads.list()!!.size)
        assertEquals(2, grid(a, 1).adapter!!.itemCount)
    }

    @Test
    fun tapOpensSliderOnThatItemAndSaveCopiesIt() {
        val a = launch()
        item(a, 0, 1).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(VideoSliderActivity::class.java.name, intent.component!!.className)
        // Position carries the tapped index, 1, which is mid.mp4 in newest-first order.
        assertEquals(1, intent.getIntExtra("Position", -1))
        val slider = Robolectric.buildActivity(VideoSliderActivity::class.java, intent).setup().get()
        idle()
        // The pager marks only its current page menu-visible, so this is the page showing mid.mp4.
        val page = slider.supportFragmentManager.fragments.first { it.isMenuVisible }
        page.view!!.findViewById<View>(R.id.ib_save_item).performClick()
        // The downloads folder started empty, so the save must have written exactly that one file.
        assertEquals(listOf("mid.mp4"), downloads.list()!!.toList())
    }

    @Test
    fun helpOpensIntroWhoseSkipCloses() {
        val a = launch()
        a.getBinding().ibHelp.performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(AppIntroActivity::class.java.name, intent.component!!.className)
        val intro = Robolectric.buildActivity(AppIntroActivity::class.java, intent).setup().get()
        // Pressing skip must finish the intro activity.
        intro.findViewById<View>(R.id.appintro_skip).performClick()
        assertTrue(intro.isFinishing)
    }
}
