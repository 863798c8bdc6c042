/*
 * Drives FSVideoDetailActivity under Robolectric against StubServer on port 8089, with storage
 * permissions granted before each test. launch builds the activity from a JSON video whose
 * videoUrl points at that port. downloads reads back the list the activity keeps as JSON under
 * DOWNLOADING_DATA in the SETTING_PREF preferences, and shadowDownloadManager counts enqueued
 * requests. The tests cover the shown details and related videos, the offline retry panel, saving
 * and cancelling, sharing before a file exists, and the report dialog. Server-side effects are
 * checked by polling StubServer's recorded maps while holding its lock.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.alberio.clip.videos.punjabiclipvideos.activity.FSVideoDetailActivity
import com.alberio.clip.videos.punjabiclipvideos.model.DownloadStatus
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoList
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FSVideoDetailActivityTest {
    /**
     * The application context used for intents, preferences and system services in every test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startServer()
        // Granted before any launch, so the activity's storage permission checks already pass when
        // save or share is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Opens the detail of video 1 of the server's data (category 1). */
    private fun launch(): FSVideoDetailActivity {
        // The field names match ModelVideoList, which the tests use to parse ids back with Gson;
        // size 1.0 is expected to show as 1.0 MB.
        val video = """{"id":1,"categoryId":1,"title":"Bhangra Beat","size":"1.0","duration":"0:15","views":"1520",
            "height":320,"width":180,"videoUrl":"http://127.0.0.1:8089/media/clip.mp4"}"""
        val intent = Intent(app, FSVideoDetailActivity::class.java).putExtra("video_object", video)
        return Robolectric.buildActivity(FSVideoDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Parses the text [] when nothing was ever stored, so an untouched app yields an empty array
     * rather than null.
     */
    private fun downloads() = Gson().fromJson(app.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE)
        .getString("DOWNLOADING_DATA", "[]"), Array<DownloadStatus>::class.java)

    /**
     * Robolectric gives each test a fresh application, so requestCount starts at 0 and the tests
     * can expect exactly 1.
     */
    private fun shadowDownloadManager() = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    @Test
    fun showsVideoAndRelatedVideosAndOpensOne() {
        val activity = launch()
        val binding = FSVideoDetailActivity.getBinding(activity)
        assertEquals("Bhangra Beat", binding.tvTitle.text.toString())
        assertEquals("1.0 MB", binding.tvVideoSize.text.toString())
        assertEquals("1520", binding.tvVideoViews.text.toString())
        // the other 4 videos of category 1
        waitUntil { binding.rvRelatedVideos.adapter?.itemCount == 4 }
        // A further 100 ms of looper time lets the rows be bound, so
        // findViewHolderForAdapterPosition(1) is not null when tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        binding.rvRelatedVideos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FSVideoDetailActivity::class.java.name, next.component!!.className)
        // The new detail screen must receive the same video the activity holds at position 1,
        // compared by id after Gson parsing.
        assertEquals(activity.relatedVideos[1].id,
            Gson().fromJson(next.getStringExtra("video_object"), ModelVideoList::class.java).id)
    }

    @Test
    fun offlineShowsRetryThatReopensTheVideoOnceOnline() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A null active network makes the activity see no connection when it launches.
        connectivity.setActiveNetworkInfo(null)
        val activity = launch()
        val panel = FSVideoDetailActivity.getBinding(activity).layoutNoInternet
        assertEquals(View.VISIBLE, panel.layoutTryAgain.visibility)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The tap checks the connection again; with Wi-Fi now connected, the panel hides and the
        // same video, id 1, is started afresh.
        panel.root.performClick()
        assertEquals(View.GONE, panel.layoutTryAgain.visibility)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(1, Gson().fromJson(next.getStringExtra("video_object"), ModelVideoList::class.java).id)
    }

    @Test
    fun saveEnqueuesAndRecordsDownloadAndCancelRemovesIt() {
        val binding = FSVideoDetailActivity.getBinding(launch())
        binding.btnSave.performClick()
        // One enqueue plus one stored DownloadStatus for video 1 shows that the save reached both
        // the DownloadManager and the preferences list.
        assertEquals(1, shadowDownloadManager().requestCount)
        assertEquals(1, downloads()[0].videoId)
        // Read under the StubServer lock, since the server fills its maps from its own threads;
        // waits until a download is recorded under key 1.
        waitUntil { synchronized(StubServer) { StubServer.downloads[1] != null } }

        binding.btnDownloadCancel.performClick()
        // Cancelling must remove the stored entry, leaving an empty array.
        assertEquals(0, downloads().size)
    }

    @Test
    fun shareWithoutFileDownloadsFirst() {
        // With no saved file, the WhatsApp button enqueues a download and tags the stored record
        // with SHARE_WA as shareVia.
        FSVideoDetailActivity.getBinding(launch()).btnWhatsapp.performClick()
        assertEquals(1, shadowDownloadManager().requestCount)
        assertEquals(RemoteConfigKeys.SHARE_WA, downloads()[0].shareVia)
    }

    @Test
    fun reportNeedsTextThenReachesServer() {
        FSVideoDetailActivity.getBinding(launch()).ivReportVideo.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Submitting empty text must set the error on the input layout instead of closing the
        // dialog.
        dialog.findViewById<android.view.View>(R.id.submit_button).performClick()
        assertEquals("Please tell us problem!", dialog.findViewById<TextInputLayout>(R.id.til_report_video).error)

        dialog.findViewById<EditText>(R.id.et_report_video).setText("Wrong title")
        dialog.findViewById<android.view.View>(R.id.submit_button).performClick()
        // With text entered, the dialog closes at once, but the report reaches the server later,
        // hence the polling below.
        assertFalse(dialog.isShowing)
        waitUntil { synchronized(StubServer) { StubServer.reports.any { it.videoId == 1 && it.message == "Wrong title" } } }
    }
}
