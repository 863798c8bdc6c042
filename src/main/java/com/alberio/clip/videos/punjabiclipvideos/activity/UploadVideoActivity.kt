/*
 * Lets the user pick one video and send it to the server as a multipart upload with a title. The
 * picker result is kept in videoUri and its name shown; upload refuses to start without it, then
 * disables the button and shows the progress bar. The upload delegate moves the bar as bytes go
 * out, and each of its end states goes through finished, which re-enables the button and shows the
 * outcome text.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** Picks a video with the system's content picker and uploads it to the server with an optional title. */
class UploadVideoActivity : AppCompatActivity() {
    /**
     * Set only by a successful pick result and null until then, which upload checks before doing
     * anything.
     */
    private var videoUri: Uri? = null
    private lateinit var tvVideoName: TextView
    private lateinit var etTitle: EditText
    private lateinit var btnUpload: Button
    private lateinit var pbUpload: ProgressBar
    private lateinit var tvUploadResult: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_video)
        tvVideoName = findViewById<TextView>(R.id.tv_video_name)
        etTitle = findViewById<EditText>(R.id.et_title)
        btnUpload = findViewById<Button>(R.id.btn_upload)
        pbUpload = findViewById<ProgressBar>(R.id.pb_upload)
        tvUploadResult = findViewById<TextView>(R.id.tv_upload_result)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<View>(R.id.btn_pick_video).setOnClickListener {
            // GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a stream,
            // limited to video MIME types.
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, PICK_VIDEO)
        }
        btnUpload.setOnClickListener { upload() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Results for other request codes, cancelled picks or a result without a Uri leave the
        // earlier choice unchanged.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && uri != null) {
            videoUri = uri
            tvVideoName.text = displayName(uri)
            // Clears the outcome of an earlier upload so it isn't read as belonging to the newly
            // picked file.
            tvUploadResult.text = ""
        }
    }

    private fun upload() {
        val uri = videoUri
        if (uri == null) {
            Toast.makeText(this, R.string.pick_video_first, Toast.LENGTH_SHORT).show()
            return
        }
        // The button stays disabled until finished runs, so a second upload can't start from it
        // while one is in progress.
        btnUpload.isEnabled = false
        pbUpload.progress = 0
        pbUpload.visibility = View.VISIBLE
        tvUploadResult.text = ""
        // The file goes to api/v5/upload under server_url in the part named "file", with the
        // trimmed title as a form field, which may be empty.
        MultipartUploadRequest(this, getString(R.string.server_url) + "api/v5/upload")
            .addFileToUpload(uri.toString(), "file")
            .addParameter("title", etTitle.text.toString().trim())
            .setDelegate(object : UploadStatusDelegate {
                override fun onProgress(context: Context, uploadInfo: UploadInfo) {
                    // progressPercent is set straight as the bar's progress on each progress
                    // report.
                    pbUpload.progress = uploadInfo.progressPercent
                }

                override fun onError(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse?, exception: Exception?) {
                    // The message is the exception's text when there is one, else the HTTP code; a
                    // 500 reply with no exception gives "HTTP 500" inside the upload_failed
                    // string.
                    finished(getString(R.string.upload_failed, exception?.message ?: "HTTP ${serverResponse?.httpCode}"))
                }

                override fun onCompleted(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
                    // Any completed upload is reported as uploaded; the server's reply body is not
                    // read.
                    finished(getString(R.string.uploaded))
                }

                override fun onCancelled(context: Context, uploadInfo: UploadInfo) {
                    // A cancelled upload ends with an empty result text.
                    finished("")
                }
            })
            .startUpload()
    }

    /**
     * Shared end of every delegate outcome: restores the button, hides the bar and shows the given
     * text.
     */
    private fun finished(result: String) {
        btnUpload.isEnabled = true
        pbUpload.visibility = View.GONE
        tvUploadResult.text = result
    }

    /** The picked file's name as its provider gives it, else the last segment of its Uri. */
    private fun displayName(uri: Uri): String {
        // query may return null, and use closes the cursor even when the name is returned early
        // from inside it.
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        // With no name row, the last path segment is used, or the whole Uri string when the Uri
        // has no path segments.
        return uri.lastPathSegment ?: uri.toString()
    }

    companion object {
        /**
         * Request code that onActivityResult matches against to recognise pick results.
         */
        private const val PICK_VIDEO = 1
    }
}
