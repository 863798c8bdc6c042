/*
 * Checks the report dialog's input and, when a network is active, sends the video report to the
 * server in the background. If the message is empty, the input field gets an error and the dialog
 * stays open. Otherwise a reason is taken from the radio buttons, a Retrofit client is built for
 * this one request, and the call is queued with ReportVideoCallback handling the response. The
 * dialog closes after any non-empty submission, whether or not a request was sent.
 */
package app.detail.listeners

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.databinding.DialogReportVideoBinding
import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.activity.FSVideoDetailActivity
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

internal class ReportVideoClickListener(
    private val activity: FSVideoDetailActivity,
    private val dialogBinding: DialogReportVideoBinding,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only an exactly empty message is rejected, so a message made only of spaces passes this
        // check.
        if (dialogBinding.etReportVideo.text.toString() == "") {
            dialogBinding.tilReportVideo.isErrorEnabled = true
            dialogBinding.tilReportVideo.error = "Please tell us problem!"
            dialogBinding.tilReportVideo.requestFocus()
        } else {
            var reason = "other"
            if (dialogBinding.rbCopyright.isChecked) {
                reason = "copyright"
            } else if (dialogBinding.rbSexual.isChecked) {
                reason = "sexual"
            }
            val mMessage: String = dialogBinding.etReportVideo.text.toString()
            val mVideoId = activity.videoId
            val cm =
                FSVideoDetailActivity.getActivityContext(activity).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo means there is no active network. The report is then
            // dropped, and no toast is shown.
            val activeNetwork = cm.activeNetworkInfo
            // The report is only sent when a network connection is available
            if (activeNetwork != null) {
                // The toast appears as soon as the request is queued, before any server response,
                // so it shows even if the report later fails.
                Toast.makeText(
                    FSVideoDetailActivity.getActivityContext(activity),
                    "Video has been reported!",
                    Toast.LENGTH_SHORT
                ).show()
                val gson =
                    GsonBuilder().setLenient().create()
                val httpClient = OkHttpClient.Builder()
                httpClient.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                // Retrofit needs a base URL that ends in a slash, and the "api/v5/" suffix
                // supplies it; a new client and service are built on every submission.
                val builder = Retrofit.Builder()
                    .baseUrl(activity.getString(R.string.server_url) + "api/v5/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClient.build())
                val retrofit = builder.build()
                val memesService = retrofit.create(
                    MemesService::class.java
                )
                // enqueue returns at once and runs the call off the main thread.
                memesService.reportVideo(
                    mVideoId,
                    reason,
                    mMessage,
                    "punjabi_status_video"
                ).enqueue(ReportVideoCallback())
            }
            dialog.dismiss()
        }
    }

}
