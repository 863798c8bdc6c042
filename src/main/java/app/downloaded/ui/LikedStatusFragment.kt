/*
 * Shows a horizontal row of status tags above a vertical list of quotes. The quotes come from a
 * server through Retrofit, one page at a time, and a new page is requested as the user scrolls
 * near the end. onCreateView builds both lists, resets paging state, takes tags from a shared
 * cache or the network, and starts the first quotes fetch. fetchQuotes appends each page, decides
 * whether another page may exist, and switches between the full-screen progress, the inline
 * load-more spinner and the error layouts. isLoading tells a first load from a load-more, and
 * ClickHandler plus the listeners set in showConnectionError drive retries, scroll-to-top and
 * leaving the screen.
 */
package app.downloaded.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.status.quotes.QuotesAdapter
import app.status.quotes.StatusTagsAdapter2
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import app.status.video.clip.main.databinding.LikedStatusBinding
import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.model.ModelQuotes
import com.alberio.clip.videos.punjabiclipvideos.model.ModelStatusTags
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Quotes
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Status_Tags
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class LikedStatusFragment : Fragment() {
    /**
     * Counts tag-load retries after failures. loadStatusTags stops calling itself once this
     * reaches 2, and it is only ever incremented here.
     */
    private var retryCount = 0
    /**
     * Built in onCreateView but attached only in fetchQuotes after a successful page, so scrolling
     * cannot ask for page 2 before page 1 has arrived.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private lateinit var binding: LikedStatusBinding
    lateinit var quotesAdapter: QuotesAdapter
    /**
     * The page last requested, starting at 1. Scrolling increments it before fetching, while
     * retries pass it unchanged, so a failed page is requested again rather than skipped.
     */
    var page = 1
    var statusTags = ArrayList<ModelStatusTags>()
    /**
     * Holds the request in flight so the next fetch can cancel it; onFailure ignores cancelled
     * calls.
     */
    private var quotesCall: Call<Model_Quotes>? = null
    private lateinit var statusTagsAdapter: StatusTagsAdapter2
    var quotes = ArrayList<ModelQuotes>()
    var language: String = "english"
    var deviceId = ""
    val TAB_REFRESH_ACTION = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_TAB_REFRESH"
    val myTagAction = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_MY_TAG"
    /**
     * Only read in this class, by ClickHandler's finishing branch, which sends it in the tag
     * broadcast.
     */
    var tagPosition = 0
    /**
     * True while a load-more page is pending or has failed. fetchQuotes and showConnectionError
     * use it to choose inline feedback over full-screen feedback.
     */
    var isLoading = false

    /**
     * Set to the host activity in onCreateView and used by every method that follows, so none of
     * them may run before the view is created.
     */
    private lateinit var context: Activity

    @SuppressLint("HardwareIds")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_liked_status, container, false)
        // Throws if the fragment is not attached to an activity.
        context = activity!!
        // This device identifier is passed as the first argument of every quotes request.
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        statusTagsAdapter = StatusTagsAdapter2(statusTags, context, this)
        binding.rvStatusTags.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvStatusTags.adapter = statusTagsAdapter


        quotesAdapter = QuotesAdapter(quotes, context, language)
        val linearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvQuotesList.layoutManager = linearLayoutManager
        binding.rvQuotesList.adapter = quotesAdapter

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val totalItemCount: Int = quotesAdapter.itemCount
                val lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                // Position 5 is the sixth item, so the scroll-to-top button appears once five
                // items have scrolled above the first visible one.
                if (firstVisibleItem > 4) {
                    binding.btnScrollTop.show()
                } else {
                    binding.btnScrollTop.hide()
                }

                // With 20 items loaded, totalItemCount - 4 is 16, so the next page is requested
                // once the last fully visible position reaches 17, the last three rows. isLoading
                // blocks repeat requests while one is pending.
                if (hasMoreQuotes && !isLoading && lastVisibleItem > totalItemCount - 4) {
                    page++
                    isLoading = true
                    binding.progressLoadMore.visibility = View.VISIBLE
                    fetchQuotes(deviceId, page, language)
                }
            }
        }
        // The numbers select the ClickHandler branch: 0 retries, 1 scrolls to top, 2 leaves the
        // screen.
        binding.btnTryAgain.setOnClickListener(ClickHandler(0, this))
        binding.btnScrollTop.setOnClickListener(ClickHandler(1, this))
        binding.btnDone.setOnClickListener(ClickHandler(2, this))


        // The lists outlive the view, so a recreated view fills them again from the first page.
        statusTags.clear()
        quotes.clear()
        loadedCount = 0
        page = 1
        isLoading = false
        // Tags are cached in RemoteConfigKeys.cachedStatusTags. The network is used only when that
        // cache is empty, and the quotes fetch starts either way.
        if (RemoteConfigKeys.cachedStatusTags.size == 0) loadStatusTags() else {
            statusTags.addAll(RemoteConfigKeys.cachedStatusTags)
            statusTagsAdapter.notifyDataSetChanged()
            binding.viewStatus2.visibility = View.VISIBLE
        }
        // Uses page 1, set just above, so the first request always asks for the start of the list.
        fetchQuotes(deviceId, page, language)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var loadedCount = 0
    var hasMoreQuotes = false
    /**
     * Builds a fresh OkHttp client and Retrofit instance on every call, with the base URL formed
     * from the server_url string plus "api/v2/".
     */
    fun fetchQuotes(deviceId: String, page: Int, language: String) {
        val cm: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network means no connection, so no request is made and the error UI is
        // shown at once.
        if (cm.activeNetworkInfo != null) {
            val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build()
            val gson = GsonBuilder().setLenient().create()
            val _retrofit = Retrofit.Builder().baseUrl(context.getString(R.string.server_url) + "api/v2/").client(client)
                .addConverterFactory(GsonConverterFactory.create(gson)).build()
            val retrofitAPI: MemesService = _retrofit.create(MemesService::class.java)
            quotesCall?.cancel()
            quotesCall = retrofitAPI.quotes(deviceId, page, language)
            quotesCall!!.enqueue(object : Callback<Model_Quotes> {
                override fun onResponse(call: Call<Model_Quotes>, response: Response<Model_Quotes>) {
                    val quotesData: Model_Quotes? = response.body()
                    if (quotesData != null) {
                        // The result text is compared ignoring case. The !! throws if the body has
                        // no result field.
                        if (quotesData.result!!.equals("success", true)) {
                            quotes.addAll(quotesData.quotesArrayList!!)
                            // Only the new rows are announced. For example, with loadedCount 20
                            // and 40 quotes after addAll, 20 items are inserted starting at
                            // position 20.
                            quotesAdapter.notifyItemRangeInserted(loadedCount, quotes.size - loadedCount)
                            quotesAdapter.language = language
                            loadedCount = quotes.size;
                            // Only a full page of 20 means more quotes may follow
                            hasMoreQuotes = (quotes.size>19 && quotes.size  % 20 == 0)
                            // A load-more hides the inline spinner; a first load hides the
                            // full-screen progress instead.
                            if (isLoading) {
                                isLoading = false
                                setLoadMoreVisible(false)
                            } else setQcProgressVisible(false)
                            binding.rvQuotesList.addOnScrollListener(scrollListener!!)
                        } else {
                            if (isLoading){
                                isLoading = false
                                hasMoreQuotes = false
                            }
                            else{
                                binding.llNoFavouritesItem.visibility = View.VISIBLE
                            }
                            setQcProgressVisible(false)
                            setLoadMoreVisible(false)
                        }
                    } else {
                        if (isLoading){
                            isLoading = false
                        }
                        else{
                            binding.llNoFavouritesItem.visibility = View.VISIBLE
                        }
                        setQcProgressVisible(false)
                        setLoadMoreVisible(false)
                    }
                }

                override fun onFailure(call: Call<Model_Quotes>, t: Throwable) {
                    if (!call.isCanceled) {
                        // isLoading stays set, so a failed load-more shows the inline retry row and
                        // no scroll asks for a further page until its retry succeeds.
                        setLoadMoreVisible(false)
                        setQcProgressVisible(false)
                        showConnectionError()
                    }
                }
            })
        } else {
            // This branch runs without a network; isLoading is left as is, so showConnectionError
            // picks the inline or full-screen error accordingly.
            setQcProgressVisible(false)
            setLoadMoreVisible(false)
            showConnectionError()
        }
    }

    /**
     * On success, the tags go into both this fragment's list and
     * RemoteConfigKeys.cachedStatusTags, so later views of this fragment skip the network. Without
     * a connection it does nothing, and the tag row stays hidden.
     */
    fun loadStatusTags() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo != null) {
            val client: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build()
            val gson = GsonBuilder().setLenient().create()
            val _retrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_url) + "api/v2/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            val retrofitAPI = _retrofit.create(
                MemesService::class.java
            )
            retrofitAPI.tags("").enqueue(object : Callback<Model_Status_Tags?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: Call<Model_Status_Tags?>,
                    response: Response<Model_Status_Tags?>
                ) {
                    val tagsData = response.body()
                    if (tagsData != null) {
                        if (tagsData.result!!.equals("success", ignoreCase = true)) {
                            statusTags.addAll(tagsData.arrayList!!)
                            RemoteConfigKeys.cachedStatusTags.addAll(tagsData.arrayList!!)
                            statusTagsAdapter.notifyDataSetChanged()
                            binding.viewStatus2.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFailure(
                    call: Call<Model_Status_Tags?>,
                    t: Throwable
                ) {
                    // Each failure retries at once by calling this method again, until retryCount
                    // reaches 2.
                    if (retryCount < 2) {
                        retryCount++
                        loadStatusTags()
                    }
                }
            })
        }
    }

    fun setLoadMoreVisible(visible: Boolean) {
        binding.progressLoadMore.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setQcProgressVisible(visible: Boolean) {
        binding.progressQc.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the inline retry row during a load-more, otherwise the full-screen no-internet layout.
     * Both retry buttons get fresh listeners on every call.
     */
    @SuppressLint("SetTextI18n")
    fun showConnectionError() {
        if (isLoading) {
            binding.layoutTryMore.visibility = View.VISIBLE
            binding.tvTryMore.text = getString(R.string.connection_problem)
        } else {
            binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
        }
        // The full-screen retry hides its layout, shows the main progress and requests the same
        // page again.
        binding.layoutNoInternet.btnTryAgain.setOnClickListener(View.OnClickListener {
            playSound(R.raw.button_tap)
            binding.layoutNoInternet.layoutTryAgain.visibility = View.GONE
            setQcProgressVisible(true)
            fetchQuotes(
                deviceId,
                page,
                language
            )
        })
        // The inline retry shows a spinner, waits 1500 ms, then checks the network again. If there
        // is still none, the retry text comes back; if there is, the row is hidden and the same
        // page is fetched with isLoading still true.
        binding.tvRetryMore.setOnClickListener(View.OnClickListener {
            playSound(R.raw.button_tap)
            binding.pbRetryLoader.setVisibility(View.VISIBLE)
            binding.tvRetryMore.setVisibility(View.GONE)
            // The no-argument Handler binds to the looper of the calling thread, which is the main
            // thread for a click listener, so the delayed block can touch views.
            Handler().postDelayed(Runnable {
                val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.getActiveNetworkInfo()
                if (activeNetwork == null) {
                    binding.pbRetryLoader.setVisibility(View.GONE)
                    binding.tvRetryMore.setVisibility(View.VISIBLE)
                } else {
                    binding.layoutTryMore.setVisibility(View.GONE)
                    binding.pbRetryLoader.setVisibility(View.GONE)
                    binding.tvRetryMore.setVisibility(View.VISIBLE)
                    setLoadMoreVisible(true)
                    fetchQuotes(
                        deviceId,
                        page,
                        language
                    )
                }
            }, 1500)
        })
    }

    /**
     * type 0 retries the quotes load, 1 scrolls to the top, and any other value finishes the
     * screen.
     */
    class ClickHandler(private val type: Int, private val f: LikedStatusFragment) : View.OnClickListener {
        /**
         * f gives access to the fragment's private binding and playSound because this class is
         * nested inside it.
         */
        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    f.playSound(R.raw.button_tap)
                    // Hides binding.layoutTryAgain, a different view from the layoutTryAgain
                    // inside layoutNoInternet, then reloads the current page with full-screen
                    // progress.
                    f.binding.layoutTryAgain.visibility = View.GONE
                    f.setQcProgressVisible(true)
                    f.fetchQuotes(f.deviceId, f.page, f.language)
                }
                1 -> {
                    f.playSound(R.raw.button_tap)
                    f.binding.rvQuotesList.smoothScrollToPosition(0)
                }
                else -> {
                    // Before finishing, it broadcasts a tab refresh marked as coming from Status,
                    // then the current language and tag position, and then calls onBackPressed on
                    // the activity.
                    val tabRefresh = Intent(f.TAB_REFRESH_ACTION)
                    tabRefresh.putExtra("isFrom", "Status")
                    f.context.sendBroadcast(tabRefresh)
                    val myTag = Intent(f.myTagAction)
                    myTag.putExtra("tag_lang", f.language)
                    myTag.putExtra("tag_position", f.tagPosition)
                    f.context.sendBroadcast(myTag)
                    f.context.onBackPressed()
                }
            }
        }
    }

    /**
     * Plays the sound only when the is_sound_on preference is true, which is the default when it
     * is unset. Each player is released on completion, and if MediaPlayer.create returns null, the
     * resulting exception is caught and printed.
     */
    private fun playSound(rawId: Int) {
        if (context.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)) {
            var mp = MediaPlayer.create(context, rawId)
            try {
                if (mp.isPlaying) {
                    mp.stop()
                    mp.release()
                    mp = MediaPlayer.create(context, rawId)
                }
                mp.start()
                mp.setOnCompletionListener { it.release() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
