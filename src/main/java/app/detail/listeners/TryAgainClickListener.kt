/*
 * Handles the retry button in the video detail screen's no-internet layout. It hides the retry
 * layout, asks the activity to load data, and then checks connectivity. With a network it
 * relaunches the detail activity, carrying the current video as JSON; without one it shows the
 * retry layout again.
 */
package app.detail.listeners

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.alberio.clip.videos.punjabiclipvideos.activity.FSVideoDetailActivity
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoList
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

internal class TryAgainClickListener(private val activity: FSVideoDetailActivity) :
    View.OnClickListener {

    override fun onClick(v: View) {
        activity.playSound(R.raw.button_tap)
        FSVideoDetailActivity.getBinding(activity).layoutNoInternet.layoutTryAgain.visibility =
            View.GONE
        // Runs before the connectivity check, so loading is attempted even when the check then
        // finds no network.
        activity.loadData(true)
        val isInternetActive =
            (FSVideoDetailActivity.getActivityContext(activity)
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (isInternetActive != null) {
            // Restart the detail screen with the current video
            val intent =
                Intent(FSVideoDetailActivity.getActivityContext(activity), FSVideoDetailActivity::class.java)
            // CLEAR_TOP clears any activities above an existing detail screen in the task, so
            // relaunching does not pile up screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.video = Gson().fromJson(
                activity.intent.getStringExtra("video_object"),
                ModelVideoList::class.java
            )
            // A null result means the launching intent had no usable "video_object" extra; the
            // video is then read from the "data" extra, which this code treats as a notification
            // launch and marks with "isNotification".
            if (activity.video != null) {
                intent.putExtra(
                    "video_object",
                    Gson().toJson(activity.video)
                )

            } else {
                val bundle: Bundle = (activity.intent.extras)!!
                activity.video = Gson().fromJson(
                    bundle.getString("data"),
                    ModelVideoList::class.java
                )

                intent.putExtra("isNotification", true)
                intent.putExtra(
                    "video_object",
                    Gson().toJson(activity.video)
                )
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.bottom_to_up_with_right_to_left,
                R.anim.full_to_transparent
            )
        } else {
            FSVideoDetailActivity.getBinding(activity).layoutNoInternet.layoutTryAgain.visibility =
                View.VISIBLE
        }
    }
}
