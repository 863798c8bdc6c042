/*
 * Shows a paged, endlessly scrolling list of memes fetched with Retrofit, with pull-to-refresh, a
 * scroll-to-top button and retry views for connection problems. The first page loads from
 * onCreateView or setUserVisibleHint, whichever finds the page visible with a view in place. Later
 * pages load from the scroll listener's onLoadMore, each request passing memeIds. Refresh and the
 * unlike broadcast both empty memes, memeIds, loadedCount and the scroll listener's counters
 * before loading again. The flags isLoading, loadingMore and hasLoaded are shared by every path
 * and decide which spinner or error view a response or failure touches.
 */
package app.downloaded.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import app.databinding.MemesBinding
import app.endless.EndlessRecyclerOnScrollListener
import app.status.quotes.MemesAdapter
import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.model.ModelDPList
import com.alberio.clip.videos.punjabiclipvideos.model.Model_DP_List
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MemesListFragment : Fragment() {

    lateinit var mContext: Activity
    lateinit var mBinding: MemesBinding

    /**
     * Count of memes already shown and already added to memeIds; it marks where the next page's
     * items start in memes.
     */
    var loadedCount: Int = 0
    /**
     * True while a page asked for by onLoadMore or the retry-more row is pending; it picks which
     * spinner to hide and which error view to show.
     */
    var loadingMore: Boolean = false
    /**
     * Set true only by pull-to-refresh; while it is true, onLoadMore sends nothing and the
     * scroll-top button is not toggled.
     */
    var isLoading: Boolean = false
    /**
     * Set only after a successful response and never cleared in this class, so the first-page load
     * in onCreateView and setUserVisibleHint happens at most once per success.
     */
    var hasLoaded = false
    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified, never
     * replaced.
     */
    var memes = arrayListOf<ModelDPList>()
    // comma-separated ids of the loaded memes, sent with the next page request
    var memeIds = ""
    var deviceId = ""
    /**
     * Sent as the category of every request; nothing in this class changes it.
     */
    var categoryId: Int = 55

    /**
     * These three are created in onCreateView, so nothing that uses them may run before it.
     */
    lateinit var adapterMemesList: MemesAdapter
    lateinit var unlikeReceiver: BroadcastReceiver
    lateinit var scrollListener: EndlessRecyclerOnScrollListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_memes_main, container, false)
        // Throws if the fragment has no activity; the activity is kept for requests, dialogs of
        // sound and receiver unregistering.
        mContext = activity!!
        deviceId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
        val llm = LinearLayoutManager(mContext)
        mBinding.rvMemesList.layoutManager = llm
        adapterMemesList = MemesAdapter(memes, mContext)
        mBinding.rvMemesList.adapter = adapterMemesList
        mBinding.swipeMemes.setColorSchemeColors(*resources.getIntArray(R.array.androidcolors))
        // Built here but attached to the list only in onResponse, after a page has loaded.
        scrollListener = object : EndlessRecyclerOnScrollListener(llm) {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                if (!isLoading) {
                    // The button shows once the first visible item is past index 4, that is, from
                    // the sixth item on.
                    if (llm.findFirstVisibleItemPosition() > 4) mBinding.scrollTopButton.show() else mBinding.scrollTopButton.hide()
                }
            }

            override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (!isLoading) {
                    loadingMore = true
                    setLoadMoreVisible(true)
                    // Passes the collected memeIds, unlike the first-page loads, which pass an
                    // empty string.
                    loadMemes(categoryId, memeIds, deviceId)
                }
            }
        }
        mBinding.swipeMemes.setOnRefreshListener {
            // The swipe spinner is turned off at once; the central progress bar shows the reload
            // instead.
            mBinding.swipeMemes.isRefreshing = false
            // A refresh pulled while a load-more is pending does nothing; the user must pull again
            // later.
            if (!loadingMore) {
                isLoading = true
                memeIds = ""
                loadedCount = 0
                memes.clear()
                adapterMemesList.notifyDataSetChanged()
                scrollListener.previousTotal = 0
                scrollListener.currentPage = 1
                scrollListener.loading = true
                setProgressVisible(true)
                loadMemes(categoryId, memeIds, deviceId)
            }
        }
        // reloads the list from the start when a meme was unliked
        unlikeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Other broadcasts on this action without the extra set true are ignored.
                if (intent.getBooleanExtra("isUnLikedMemes", false)) {
                    memeIds = ""
                    loadedCount = 0
                    memes.clear()
                    adapterMemesList.notifyDataSetChanged()
                    scrollListener.previousTotal = 0
                    scrollListener.currentPage = 1
                    scrollListener.loading = true
                    setProgressVisible(true)
                    loadMemes(categoryId, memeIds, deviceId)
                }
            }
        }
        // Registered on the activity as not exported, so other apps cannot send this action to it;
        // each onCreateView registers once and onDestroyView unregisters.
        ContextCompat.registerReceiver(mContext, unlikeReceiver, IntentFilter("BROADCAST_LIKE_MEMES"), ContextCompat.RECEIVER_NOT_EXPORTED)
        mBinding.scrollTopButton.setOnClickListener {
            playSound(R.raw.button_tap)
            mBinding.rvMemesList.scrollToPosition(0)
        }
        // A new page the pager showed before its view existed loads now; a restored one loads on
        // the pager's next hint.
        if (savedInstanceState == null && userVisibleHint && !hasLoaded) loadMemes(categoryId, "", deviceId)
        return mBinding.root
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // hasLoaded is set only on a successful response, so a failed first load is tried again
        // the next time the page becomes visible. Before the view exists, onCreateView loads.
        if (isVisibleToUser && !hasLoaded && view != null) loadMemes(categoryId, "", deviceId)
    }

    override fun onDestroyView() {
        try {
            // Unregistering a receiver that is not registered throws, and that error is swallowed
            // here.
            mContext.unregisterReceiver(unlikeReceiver)
        } catch (e: Exception) {
        }
        super.onDestroyView()
    }

    /**
     * The bottom spinner belongs to load-more; the central one, toggled below, to first-page loads
     * and refreshes.
     */
    fun setLoadMoreVisible(isVisible: Boolean) {
        mBinding.progressLoadMoreMemes.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setProgressVisible(isVisible: Boolean) {
        mBinding.progressMemesList.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing but show the error views when no network is active; otherwise builds a fresh
     * client and service for this call and queues the request, whose callbacks then update the
     * list and flags on the main thread.
     */
    fun loadMemes(category: Int, lids: String, did: String) {
        if ((mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null) {
            // Connect waits up to 30 seconds and reading up to 60 before onFailure is called.
            val client = OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
            // Lenient parsing accepts JSON that strict Gson would reject.
            val gson = GsonBuilder().setLenient().create()
            val service = Retrofit.Builder()
                    .baseUrl(mContext.getString(R.string.server_url) + "api/v2/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build()
                    .create(MemesService::class.java)
            service.getMemesList(category, lids, did).enqueue(object : Callback<Model_DP_List> {
                override fun onResponse(call: Call<Model_DP_List>, response: Response<Model_DP_List>) {
                    if (mBinding.swipeMemes.isRefreshing) mBinding.swipeMemes.isRefreshing = false
                    val res = response.body()
                    // A body counts only when its success field equals "success", ignoring case;
                    // any other body or an empty one goes to the else branch.
                    if (res != null && res.success!!.equals("success", ignoreCase = true)) {
                        res.dpList!!.let {
                            memes.addAll(it)
                            // loadedCount is updated only after this call, so here it still holds
                            // the size before the page: with 10 loaded and 5 new, the call gets 10
                            // and 5.
                            adapterMemesList.notifyItemRangeInserted(loadedCount, memes.size - loadedCount)
                            // Each new id is added with a leading comma: a first page with ids 7
                            // and 9 makes memeIds ",7,9".
                            for (i in loadedCount until memes.size)
                                memeIds += "," + memes[i].id
                            loadedCount = memes.size
                            hasLoaded = true
                            // Hides whichever spinner this request showed.
                            if (loadingMore) {
                                loadingMore = false
                                setLoadMoreVisible(false)
                            } else
                                setProgressVisible(false)
                            isLoading = false
                            mBinding.rvMemesList.addOnScrollListener(scrollListener)
                        }
                    } else {
                        // Only a first-page load shows the error view. A rejected load-more
                        // response just ends the load-more and hides its spinner.
                        if (!loadingMore) showConnectionError()
                        isLoading = false
                        loadingMore = false
                        setProgressVisible(false)
                        setLoadMoreVisible(false)
                    }
                }

                // Called on network or parsing errors. loadingMore is left as it is, so a failed
                // page shows the load-more retry row and keeps refresh blocked until that retry
                // succeeds.
                override fun onFailure(call: Call<Model_DP_List>, t: Throwable) {
                    Log.e("MemesList>>>", Log.getStackTraceString(t))
                    if (mBinding.swipeMemes.isRefreshing) mBinding.swipeMemes.isRefreshing = false
                    isLoading = false
                    setLoadMoreVisible(false)
                    setProgressVisible(false)

                    showConnectionError()
                }
            })
        } else {
            // No request is sent here; loadingMore stays set too, so showConnectionError chooses
            // the matching view.
            setProgressVisible(false)
            setLoadMoreVisible(false)
            showConnectionError()
            isLoading = false
        }
    }

    fun playSound(rawResource: Int) {
        // Plays only when the is_sound_on preference is true, which is the default when it was
        // never saved.
        if (mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)) {
            var player = MediaPlayer.create(mContext, rawResource)
            try {
                if (player.isPlaying) {
                    player.stop()
                    player.release()
                    player = MediaPlayer.create(mContext, rawResource)
                }
                player.start()
                // Each tap makes its own player, and it is released when playback ends.
                player.setOnCompletionListener { it.release() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showConnectionError() {
        // A failed load-more shows the small retry row under the list; any other failure shows the
        // full try-again view.
        if (loadingMore) {
            mBinding.layoutTryMore.visibility = View.VISIBLE
            mBinding.tvTryMore.text = getString(R.string.connection_problem)
        } else mBinding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE

        // Both click listeners are set again on every call, replacing the earlier ones.
        mBinding.layoutNoInternet.btnTryAgain.setOnClickListener {
            playSound(R.raw.button_tap)
            mBinding.layoutNoInternet.layoutTryAgain.visibility = View.GONE
            setProgressVisible(true)
            // Passes empty ids as a first-page load does; memes, memeIds and loadedCount are left
            // as they are.
            loadMemes(categoryId, "", deviceId)
        }
        mBinding.tvRetryMore.setOnClickListener {
            playSound(R.raw.button_tap)
            mBinding.pbRetryLoader.visibility = View.VISIBLE
            mBinding.tvRetryMore.visibility = View.GONE
            // Waits 1.5 seconds, then checks the network again: with none, the retry text comes
            // back; otherwise the row hides and the next page loads with memeIds.
            Handler().postDelayed(Runnable {
                if ((mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo == null) {
                    mBinding.pbRetryLoader.visibility = View.GONE
                    mBinding.tvRetryMore.visibility = View.VISIBLE
                } else {
                    mBinding.layoutTryMore.visibility = View.GONE
                    mBinding.pbRetryLoader.visibility = View.GONE
                    mBinding.tvRetryMore.visibility = View.VISIBLE
                    setLoadMoreVisible(true)
                    loadMemes(categoryId, memeIds, deviceId)
                }
            }, 1500)
        }
    }
}
