/*
 * Handles the detail screen's related-videos request on the UI thread, hiding the progress
 * indicator in both outcomes before touching the list or the panel.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.view.View
import com.alberio.clip.videos.punjabiclipvideos.adapter.VideoListAdapter
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Video_List
import app.detail.listeners.TryAgainClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Fills the detail screen's related videos; a failed request shows the try-again panel. */
class RelatedVideosCallback(private val activity: FSVideoDetailActivity) : Callback<Model_Video_List> {

    override fun onResponse(call: Call<Model_Video_List>, response: Response<Model_Video_List>) {
        activity.runOnUiThread {
            activity.showProgress(false)
            val body = response.body()
            // Only a non-null body whose success field is exactly "success" is used; any other
            // reply leaves the list as it was. A null videoList inside such a body throws.
            if (body != null && body.success == "success") {
                activity.relatedVideos.addAll(body.videoList!!)
                // A new adapter is set on each response over the accumulated relatedVideos list,
                // so earlier entries stay above the new ones.
                FSVideoDetailActivity.getBinding(activity).rvRelatedVideos.adapter =
                    VideoListAdapter(activity.relatedVideos, activity)
            }
        }
    }

    override fun onFailure(call: Call<Model_Video_List>, t: Throwable) {
        activity.runOnUiThread {
            activity.showProgress(false)
            val layoutNoInternet = FSVideoDetailActivity.getBinding(activity).layoutNoInternet
            layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
            layoutNoInternet.root.setOnClickListener(TryAgainClickListener(activity))
        }
    }
}
