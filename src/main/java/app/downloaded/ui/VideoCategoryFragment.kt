/*
 * Shows a three-column grid of video categories fetched from the server with Retrofit, loading
 * once the pager marks the page visible and the view exists. The visibility hint and the try-again
 * button both show the progress bar and call loadCategories, which either fills the list and sets
 * a new adapter or shows the try-again panel. If there is no active network, a failed call or a
 * result other than success, the try-again panel is shown and categoriesLoaded stays false. The
 * binding must exist before any load, because every callback writes to the views.
 */
package app.downloaded.ui

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.status.quotes.VideoCategoryAdapter
import app.databinding.FragmentVideoCategoryBinding
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoCategory
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Video_Category
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class VideoCategoryFragment : Fragment() {
    private lateinit var activity: Activity
    /**
     * Set only after a successful response, so later hints stop reloading; any failure leaves it
     * false and the next hint retries.
     */
    private var categoriesLoaded = false
    private lateinit var binding: FragmentVideoCategoryBinding
    /**
     * Backs the adapter and holds only the categories from the latest successful response.
     */
    val arrayList = ArrayList<ModelVideoCategory>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_category, container, false)
        activity = requireActivity()


        binding.rvVideoCategory.layoutManager = GridLayoutManager(activity, 3)
        binding.rvVideoCategory.setHasFixedSize(true)
        binding.layoutNoInternet.tryAgainButton.setOnClickListener {
            // The sound plays only when the stored is_sound_on flag is true, and a missing flag
            // counts as on.
            if (activity.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)) {
                // Plays the tap sound; a player that is already playing is released and replaced
                var mp = MediaPlayer.create(activity, R.raw.button_tap)
                try {
                    if (mp.isPlaying) {
                        mp.stop()
                        mp.release()
                        mp = MediaPlayer.create(activity, R.raw.button_tap)
                    } else {
                        mp.start()
                    }
                    // Releases the player once its clip finishes, so each tap frees its own
                    // player.
                    mp.setOnCompletionListener { it.release() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Hides the error panel before the new request; any failure path shows it again.
            binding.layoutNoInternet.layoutTryAgain.visibility = View.GONE
            showLoading(true)
            loadCategories()
        }

        // A new page the pager showed before its view existed loads now; a restored one loads on
        // the pager's next hint.
        if (savedInstanceState == null && userVisibleHint) setUserVisibleHint(true)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun loadCategories() {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo

        // Without an active network no request is made and the try-again panel appears at once.
        if (activeNetwork != null) {
            // Connecting and reading may each wait up to 60 seconds before onFailure is called.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

            // Lenient parsing accepts loosely formed JSON that strict Gson would reject.
            val gson = GsonBuilder().setLenient().create()

            // The base URL is the server_url string resource followed by api/v5/, whose trailing
            // slash Retrofit needs for relative endpoint paths.
            val retrofit = Retrofit.Builder()
                .baseUrl(activity.getString(R.string.server_url) + "api/v5/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()

            // enqueue runs the call in the background, and on Android Retrofit delivers both
            // callbacks on the main thread, so they can touch views.
            retrofit.create(MemesService::class.java).getVideoCategories().enqueue(object : Callback<Model_Video_Category> {
                override fun onResponse(call: Call<Model_Video_Category>, response: Response<Model_Video_Category>) {
                    val body = response.body()
                    // A missing body, or a result that is not success in any letter case, is
                    // treated like a failure.
                    if (body == null || !body.result!!.equals("success", ignoreCase = true)) {
                        showLoading(false)
                        binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
                        return
                    }

                    // A second load started while the first was pending replaces its list
                    arrayList.clear()
                    arrayList.addAll(body.categoryList!!)
                    // A new adapter is built on each success instead of notifying the old one.
                    binding.rvVideoCategory.adapter = VideoCategoryAdapter(arrayList, activity)
                    showLoading(false)
                    categoriesLoaded = true
                }

                override fun onFailure(call: Call<Model_Video_Category>, t: Throwable) {
                    Log.e("VideoCategory>>>", Log.getStackTraceString(t))
                    showLoading(false)
                    binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
                }
            })
        } else {
            showLoading(false)
            binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, onCreateView loads.
        if (isVisibleToUser && !categoriesLoaded && ::binding.isInitialized) {
            showLoading(true)
            loadCategories()
        }
    }


    /**
     * True shows the progress bar; false hides it with GONE, so it takes no space.
     */
    private fun showLoading(b: Boolean) {
        binding.progressVideoList.visibility = if (b) View.VISIBLE else View.GONE
    }
}
