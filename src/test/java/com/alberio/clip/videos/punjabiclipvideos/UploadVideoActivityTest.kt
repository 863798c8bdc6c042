/*
 * Drives UploadVideoActivity under Robolectric against StubServer. One test picks a temporary
 * video by answering the picker's result with a file Uri, adds a title, uploads it, and checks the
 * result text and what StubServer recorded. The other taps upload with no video and expects a
 * toast and no new upload.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.alberio.clip.videos.punjabiclipvideos.activity.UploadVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UploadVideoActivityTest {
    private val activity = Robolectric.buildActivity(UploadVideoActivity::class.java).setup().get()

    @Test
    fun pickedVideoIsUploaded() {
        startServer()
        // Holds 100,000 bytes, the size the later check expects StubServer to have received.
        val video = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(100_000) { it.toByte() }) }
        activity.findViewById<TextView>(R.id.btn_pick_video).performClick()
        // The pick button must start an activity for a result; receiveResult then answers it as
        // the system picker would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        assertEquals(video.name, activity.findViewById<TextView>(R.id.tv_video_name).text.toString())
        activity.findViewById<TextView>(R.id.et_title).text = "My clip"
        // Counting first lets the last check demand exactly one new upload.
        val before = StubServer.uploads.size

        activity.findViewById<TextView>(R.id.btn_upload).performClick()

        // The upload finishes off the main thread, so waitUntil idles the main looper until the
        // result text is set.
        waitUntil { activity.findViewById<TextView>(R.id.tv_upload_result).text.isNotEmpty() }
        assertEquals("Uploaded", activity.findViewById<TextView>(R.id.tv_upload_result).text.toString())
        assertEquals(StubServer.Upload(video.name, 100_000, "My clip"), StubServer.uploads.last())
        assertEquals(before + 1, StubServer.uploads.size)
    }

    @Test
    fun uploadWithoutVideoIsRefused() {
        startServer()
        val before = StubServer.uploads.size

        activity.findViewById<TextView>(R.id.btn_upload).performClick()

        assertEquals("Pick a video first", ShadowToast.getTextOfLatestToast())
        // Gives a request, had one been sent, time to reach StubServer before the count is
        // compared.
        Thread.sleep(300)
        assertEquals(before, StubServer.uploads.size)
    }
}
