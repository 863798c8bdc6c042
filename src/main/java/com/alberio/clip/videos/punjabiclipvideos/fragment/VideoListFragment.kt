/*
 * Shows the server's latest videos in a two-column grid and keeps them in arrayList, which lives
 * as long as the fragment. Each onCreateView builds a Retrofit client and a loadVideos lambda. The
 * lambda requests the list, hides the spinner, and then either appends the results and refreshes
 * the grid or reveals the retry panel. The retry button hides that panel, shows the spinner and
 * calls loadVideos again. A recreated view whose list is already filled makes no request.
 */
package com.alberio.clip.videos.punjabiclipvideos.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.adapter.VideoListAdapter
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoList
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Video_List
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Videos tab, page "Punjabi": the latest videos, loaded once. A tap goes through HomeActivity,
 * which reads the tapped video from [arrayList].
 */
class VideoListFragment : Fragment() {

    val arrayList = ArrayList<ModelVideoList>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_list, container, false)
        val rvVideoList = view.findViewById<RecyclerView>(R.id.rv_video_list)
        val progress = view.findViewById<View>(R.id.progress_video_list)
        val layoutTryAgain = view.findViewById<View>(R.id.layout_try_again)
        rvVideoList.layoutManager = GridLayoutManager(activity, 2)
        rvVideoList.adapter = VideoListAdapter(arrayList, requireActivity())

        // Lenient Gson accepts slightly malformed JSON, and both the connect and read timeouts are
        // 60 seconds. The path is joined by plain concatenation, so server_url must end in a slash
        // for api/v5/ to land as a path segment.
        val memesService = Retrofit.Builder()
            .baseUrl(getString(R.string.server_url) + "api/v5/")
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build())
            .build()
            .create(MemesService::class.java)
        val loadVideos = {
            memesService.getVideoList("", "", "latest").enqueue(object : Callback<Model_Video_List> {
                override fun onResponse(call: Call<Model_Video_List>, response: Response<Model_Video_List>) {
                    val body = response.body()
                    progress.visibility = View.GONE
                    // Success needs the literal status success and a non-empty list. A null body,
                    // as Retrofit gives for a non-2xx response, another status, or an empty or
                    // null list all show the retry panel instead.
                    if (body?.success == "success" && !body.videoList.isNullOrEmpty()) {
                        // The check above already ruled out a null list for this branch.
                        arrayList.addAll(body.videoList!!)
                        rvVideoList.adapter!!.notifyDataSetChanged()
                    } else {
                        layoutTryAgain.visibility = View.VISIBLE
                    }
                }

                // Network errors and response conversion failures both arrive here; the trace is
                // logged under VideoList>>> and the retry panel is shown.
                override fun onFailure(call: Call<Model_Video_List>, t: Throwable) {
                    Log.e("VideoList>>>", Log.getStackTraceString(t))
                    progress.visibility = View.GONE
                    layoutTryAgain.visibility = View.VISIBLE
                }
            })
        }
        // The panel is hidden and the spinner shown before loadVideos runs, so either callback
        // starts from the loading state.
        view.findViewById<View>(R.id.try_again_button).setOnClickListener {
            layoutTryAgain.visibility = View.GONE
            progress.visibility = View.VISIBLE
            loadVideos()
        }
        // arrayList outlives the view, so when it already holds videos the spinner is hidden
        // without a new request.
        if (arrayList.isEmpty()) {
            loadVideos()
        } else {
            progress.visibility = View.GONE
        }
        return view
    }
}
