/*
 * Shows a two-column staggered grid of videos for one category or one search query, fetched page
 * by page from a Retrofit service and appended to a single list that backs VideoListAdapter. Two
 * loaders feed that list: loadVideos pages by sending back the ids already shown, while
 * loadSearchVideos pages by page number when RemoteConfigKeys.useSearchApi is set. Refresh, search
 * submit, search close and sort all follow the same order: detach the scroll listener, clear the
 * list and offsets, show the progress bar, then load. A successful response appends, advances
 * loadOffset and reattaches the scroll listener. Flags such as isLoading, isLoadMore,
 * isSearchPending and isSortReset carry state from the action that starts a request to the
 * callback that finishes it.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.adapter.VideoListAdapter
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.databinding.ActivityVideoListBinding
import com.alberio.clip.videos.punjabiclipvideos.databinding.DialogSortVideoBinding
import app.endless.EndlessRecyclerOnScrollListener
import com.alberio.clip.videos.punjabiclipvideos.model.ModelVideoList
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Video_List
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * Instance state is read and written on the main thread: Retrofit's enqueue delivers callbacks
 * there on Android, and the retry Handler is created from a click, so it posts to the main looper.
 */
class VideoListActivity : AppCompatActivity() {
    lateinit var mBinding: ActivityVideoListBinding
    lateinit var adapterVideoList: VideoListAdapter
    lateinit var scrollListener: EndlessRecyclerOnScrollListener
    /**
     * Single backing list shared with VideoListAdapter; it is only ever cleared or appended to,
     * and each change is followed by an adapter notify so positions stay in step.
     */
    private val mVideoList: ArrayList<ModelVideoList> = ArrayList()
    private lateinit var mContext: Activity
    private var mAdView: AdView? = null
    /**
     * Checked radio button in the sort dialog; it is set in onCreate from the SortBy extra and
     * read by ClickListener.
     */
    var sortRadioId: Int = 0
    /**
     * Index into mVideoList read by openVideoDetail; it must be a valid position when that runs.
     */
    var clickPosition: Int = 0
    /**
     * Page counter sent only on the search API path; the category path pages with videoIdsParam
     * instead.
     */
    private var pageNumber: Int = 1
    /**
     * Size of mVideoList after the last successful append, which is the position where the next
     * page's items start.
     */
    private var loadOffset: Int = 0

    /**
     * Last category request, kept so that a new loadVideos can cancel it; search requests are not
     * stored here.
     */
    private var mVideoCall: Call<Model_Video_List>? = null
    /**
     * True while results belong to a query rather than the category; it routes refresh, load-more
     * and retry.
     */
    private var isSearching = false
    /**
     * Set by search submit and close so that the next successful response scrolls back to the top.
     */
    private var isSearchPending = false
    /**
     * Set when the activity was opened with a SearchString; closing the search view then leaves
     * the activity.
     */
    private var fromSearchIntent = false
    /**
     * Checked by onLoadMore so a next page is not requested while a reload is running; every
     * completion path clears it.
     */
    private var isLoading = false
    /**
     * True while a next-page request is running; it decides which spinner is hidden and which
     * error layout is shown.
     */
    private var isLoadMore = false
    /**
     * Set by applySort so that the next successful response scrolls back to the top.
     */
    private var isSortReset = false
    private var searchQuery: String = ""
    private var catId: String = ""
    private var catName: String = ""
    private var sortBy: String = ""
    /**
     * Comma-prefixed ids of everything loaded so far; it is reset whenever the list is cleared.
     */
    private var videoIdsParam: String = ""

    private var mInterstitialAd: InterstitialAd? = null
    private var mGoogleInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    private var mRemoteConfig: FirebaseRemoteConfig? = null

    /**
     * Reads the launch extras, builds the grid and its listeners, starts the first load and then
     * starts a remote config fetch. SortBy is required, and either SearchString or both CatID and
     * CatName must be present, since each is read with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = this@VideoListActivity

        // Tint the status bar with the primary colour
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@VideoListActivity, R.color.colorPrimary)
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_list)

        sortBy = intent.getStringExtra("SortBy")!!

        // Two vertical columns; onScrolled below reads the first column's first visible position.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mBinding.rvVideoList.layoutManager = staggeredGridLayoutManager
        mBinding.rvVideoList.setHasFixedSize(true)
        mBinding.rvVideoList.itemAnimator = DefaultItemAnimator()

        // Set the sort radio ID according to the SortBy intent string
        sortRadioId = when {
            // For SortBy "Popular" the case-insensitive match selects rb_sort_popular; any value
            // that matches none of the three selects rb_sort_latest.
            sortBy.equals("random", ignoreCase = true) -> R.id.rb_sort_random
            sortBy.equals("popular", ignoreCase = true) -> R.id.rb_sort_popular
            sortBy.equals("oldest", ignoreCase = true) -> R.id.rb_sort_oldest
            else -> R.id.rb_sort_latest // For safe fallback or explicitly checking "latest"
        }

        adapterVideoList = VideoListAdapter(mVideoList, mContext)
        mBinding.rvVideoList.adapter = adapterVideoList

        setSupportActionBar(mBinding.toolbarParentLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        mBinding.toolbarParentLayout.btnBack.setOnClickListener(ClickListener(0, this))

        mBinding.swipeVideoList.setColorSchemeResources(R.color.colorPrimary)
        // Refresh restarts from an empty list and is ignored while a load-more is running; the
        // swipe spinner is dropped at once and the centre spinner shown instead.
        mBinding.swipeVideoList.setOnRefreshListener {
            mBinding.swipeVideoList.isRefreshing = false
            if (!isLoadMore) {
                mVideoList.clear()
                adapterVideoList.notifyDataSetChanged()
                setProgressVisible(true)
                loadOffset = 0
                isLoading = true
                videoIdsParam = ""
                mBinding.llVideoListWarning.visibility = View.GONE
                // Detached so that no load-more fires against the emptied list; the success path
                // of either loader attaches it again.
                mBinding.rvVideoList.removeOnScrollListener(scrollListener)

                if (isSearching) {
                    if (RemoteConfigKeys.useSearchApi) {
                        pageNumber = 1
                        loadSearchVideos(searchQuery, 1)
                    } else {
                        // Without the search API a search reloads the category with its sort, so
                        // the query text is not sent in this branch.
                        loadVideos(catId, "", sortBy)
                    }
                } else {
                    loadVideos(catId, "", sortBy)
                }
            }
        }

        scrollListener = object : EndlessRecyclerOnScrollListener(staggeredGridLayoutManager) {
            // Each load-more bumps pageNumber first, so after page 1 the next search request asks
            // for page 2; the category path passes videoIdsParam instead.
            override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (!isLoading) {
                    pageNumber++
                    setLoadMoreVisible(true)
                    isLoadMore = true
                    if (isSearching) {
                        if (RemoteConfigKeys.useSearchApi) {
                            loadSearchVideos(searchQuery, pageNumber)
                        } else {
                            loadVideos(catId, "", sortBy)
                        }
                    } else {
                        loadVideos(catId, videoIdsParam, sortBy)
                    }
                }
            }

            // The scroll-to-top button appears once the first column's first visible position
            // exceeds 8: at position 9 it shows, at 8 it hides.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)
                if (firstVisibleItems[0] > 8) {
                    mBinding.fabScrollTop.show()
                } else {
                    mBinding.fabScrollTop.hide()
                }
            }
        }

        mBinding.fabRequest.setOnClickListener(ClickListener(1, this))
        mBinding.fabSort.setOnClickListener(ClickListener(2, this))
        mBinding.fabScrollTop.setOnClickListener(ClickListener(3, this))

        // A SearchString extra starts in search mode with the sort button hidden; catName is not
        // read in that case, so the toolbar title set below stays empty.
        if (intent.getStringExtra("SearchString") != null) {
            searchQuery = intent.getStringExtra("SearchString")!!
            mBinding.fabSort.hide()
            fromSearchIntent = true
            isSearching = true
            if (RemoteConfigKeys.useSearchApi) {
                loadSearchVideos(searchQuery, 1)
            } else {
                // Without the search API the search intent loads category "22" in random order;
                // the query is then only kept for the search view.
                sortBy = "random"
                catId = "22"
                loadVideos(catId, "", sortBy)
            }
        } else {
            catId = intent.getStringExtra("CatID")!!
            catName = intent.getStringExtra("CatName")!!
            loadVideos(catId, "", sortBy)
        }
        mBinding.toolbarParentLayout.toolbarTitle.text = catName

        // Remote config initialization
        mRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().build()
        mRemoteConfig!!.setConfigSettingsAsync(configSettings)
        mRemoteConfig!!.setDefaultsAsync(R.xml.remote_config)

        // fetch(3600) lets values cached within the last 3600 seconds be reused, and the
        // completion listener is scoped to this activity.
        mRemoteConfig!!.fetch(3600).addOnCompleteListener(this, RemoteConfigCompleteListener(this))
    }

    /**
     * Loads one category page sorted by sortBy, passing videoIds through unchanged: callers send
     * an empty string for a first page and videoIdsParam for a next page. With no active network
     * it finishes at once in the error state; otherwise it builds a new client and service for
     * each call.
     */
    private fun loadVideos(catId: String, videoIds: String, sortBy: String) {
        val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo != null) {
            // Both connecting and reading wait up to 60 seconds.
            val okHttpClient = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
            // Lenient Gson accepts slightly malformed JSON in the response.
            val memesService = Retrofit.Builder()
                .baseUrl(getString(R.string.server_url) + "api/v5/")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .client(okHttpClient)
                .build()
                .create(MemesService::class.java)

            // Cancelling the previous call makes its onFailure run with isCanceled true, which
            // that callback ignores, so a superseded page never reaches the list.
            mVideoCall?.cancel()
            mVideoCall = memesService.getVideoList(catId, videoIds, sortBy)
            mVideoCall!!.enqueue(object : Callback<Model_Video_List> {
                override fun onResponse(call: Call<Model_Video_List>, response: Response<Model_Video_List>) {
                    // Any response ends a pull-to-refresh spinner and shows the list, which search
                    // submit and close had hidden.
                    if (mBinding.swipeVideoList.isRefreshing) {
                        mBinding.swipeVideoList.isRefreshing = false
                    }
                    mBinding.rvVideoList.visibility = View.VISIBLE
                    val videoListModel = response.body()
                    // A page counts only when the body parsed and its success field equals
                    // "success"; anything else, including an HTTP error with no body, goes to the
                    // else branch.
                    if (videoListModel != null && videoListModel.success.equals("success")) {
                        val newVideos = videoListModel.videoList

                        mVideoList.addAll(newVideos!!)
                        // Notifies only the new range: with loadOffset 20 and 40 items after the
                        // append, positions 20 to 39 are inserted.
                        adapterVideoList.notifyItemRangeInserted(loadOffset, mVideoList.size - loadOffset)
                        // videoIdsParam gets a comma followed by each id of the new page. For ids
                        // 5 and 7 on a first page it becomes ",5,7". Non-search load-more sends it
                        // back so the server can exclude what is already shown.
                        for (i in loadOffset until mVideoList.size) {
                            videoIdsParam += "," + mVideoList[i].id
                        }
                        loadOffset = mVideoList.size
                        // Hides whichever spinner this request started with: the footer one for
                        // load-more, the centre one otherwise.
                        if (isLoadMore) {
                            isLoadMore = false
                            setLoadMoreVisible(false)
                        } else {
                            setProgressVisible(false)
                        }
                        // Both reset flags scroll to the top once the fresh first page is in, then
                        // clear themselves.
                        if (isSearchPending) {
                            isSearchPending = false
                            mBinding.rvVideoList.scrollToPosition(0)
                        }
                        if (isSortReset) {
                            isSortReset = false
                            mBinding.rvVideoList.scrollToPosition(0)
                        }
                        isLoading = false
                        // Reattaching here lets load-more resume only after a page has arrived.
                        mBinding.rvVideoList.addOnScrollListener(scrollListener)
                    } else {
                        // A rejected body on the first page shows the full-screen error; on a
                        // later page it only clears the load-more flag and shows nothing.
                        if (!isLoadMore) {
                            showConnectionError()
                        } else {
                            isLoadMore = false
                        }
                        isLoading = false
                        setLoadMoreVisible(false)
                        setProgressVisible(false)
                    }
                }

                override fun onFailure(call: Call<Model_Video_List>, t: Throwable) {
                    // A canceled call comes from a newer loadVideos replacing this one, so it
                    // leaves the UI alone.
                    if (!call.isCanceled) {
                        Log.e("VideoList>>>", Log.getStackTraceString(t))
                        if (mBinding.swipeVideoList.isRefreshing) {
                            mBinding.swipeVideoList.isRefreshing = false
                        }
                        setLoadMoreVisible(false)
                        setProgressVisible(false)
                        // showConnectionError reads isLoadMore, so it runs before that flag is
                        // cleared; a failed next page therefore shows the inline retry row rather
                        // than the full-screen one.
                        showConnectionError()
                        isLoading = false
                        isLoadMore = false
                    }
                }
            })
        } else {
            // Being offline is handled like a failure, without sending a request.
            setProgressVisible(false)
            setLoadMoreVisible(false)
            showConnectionError()
            isLoading = false
            isLoadMore = false
        }
    }

    /**
     * Search counterpart of loadVideos that pages by pageNo and shares the list, offsets, flags
     * and success handling with it. The call is kept in a local variable, so a later load does not
     * cancel it.
     */
    private fun loadSearchVideos(query: String, pageNo: Int) {
        val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo != null) {
            val okHttpClient = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
            val memesService = Retrofit.Builder()
                .baseUrl(getString(R.string.server_url) + "api/v5/")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .client(okHttpClient)
                .build()
                .create(MemesService::class.java)

            val call = memesService.searchVideoList(query, pageNo.toString())
            call.enqueue(object : Callback<Model_Video_List> {
                override fun onResponse(call: Call<Model_Video_List>, response: Response<Model_Video_List>) {
                    if (mBinding.swipeVideoList.isRefreshing) {
                        mBinding.swipeVideoList.isRefreshing = false
                    }
                    mBinding.rvVideoList.visibility = View.VISIBLE
                    val videoListModel = response.body()
                    if (videoListModel != null && videoListModel.success.equals("success")) {
                        val newVideos = videoListModel.videoList

                        mVideoList.addAll(newVideos!!)
                        adapterVideoList.notifyItemRangeInserted(loadOffset, mVideoList.size - loadOffset)
                        // videoIdsParam grows here too, although only the category path sends it.
                        for (i in loadOffset until mVideoList.size) {
                            videoIdsParam += "," + mVideoList[i].id
                        }
                        loadOffset = mVideoList.size
                        if (isLoadMore) {
                            isLoadMore = false
                            setLoadMoreVisible(false)
                        } else {
                            setProgressVisible(false)
                        }
                        if (isSearchPending) {
                            isSearchPending = false
                            mBinding.rvVideoList.scrollToPosition(0)
                        }
                        if (isSortReset) {
                            isSortReset = false
                            mBinding.rvVideoList.scrollToPosition(0)
                        }
                        isLoading = false
                        mBinding.rvVideoList.addOnScrollListener(scrollListener)
                    } else {
                        // An unsuccessful search shows the empty-list warning only when nothing is
                        // listed, and shows no connection error.
                        if (mVideoList.isEmpty()) {
                            mBinding.llVideoListWarning.visibility = View.VISIBLE
                        }
                        setLoadMoreVisible(false)
                        setProgressVisible(false)
                        isLoading = false
                        isLoadMore = false
                    }
                }

                // This call is never cancelled by this class, so every failure here reaches the
                // error state.
                override fun onFailure(call: Call<Model_Video_List>, t: Throwable) {
                    Log.e("SearchVideoList>>>", Log.getStackTraceString(t))
                    if (mBinding.swipeVideoList.isRefreshing) {
                        mBinding.swipeVideoList.isRefreshing = false
                    }
                    setLoadMoreVisible(false)
                    setProgressVisible(false)
                    // Called while isLoadMore is still set, so a failed later page shows the
                    // inline retry row.
                    showConnectionError()
                    isLoading = false
                    isLoadMore = false
                }
            })
        } else {
            setProgressVisible(false)
            setLoadMoreVisible(false)
            showConnectionError()
            isLoading = false
            isLoadMore = false
        }
    }

    /**
     * Returns true if either of two package names is installed; when the first lookup fails it
     * tries the second, and any exception from that gives false.
     */
    private fun isFacebookInstalled(): Boolean {
        return try {
            packageManager.getApplicationInfo("com.facebook.katana", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            try {
                mContext.packageManager.getApplicationInfo("com.facebook.lite", 0)
                true
            } catch (anotherE: Exception) {
                false
            }
        }
    }


    /**
     * Opens the detail screen for mVideoList[clickPosition], passing the item as a Gson JSON
     * string under "video_object"; an out-of-range clickPosition throws here.
     */
    fun openVideoDetail() {
        val mModelVideoList = mVideoList[clickPosition]
        val detailIntent = Intent(mContext, FSVideoDetailActivity::class.java)
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        detailIntent.putExtra("isNotification", false)
        detailIntent.putExtra("video_object", Gson().toJson(mModelVideoList))
        startActivity(detailIntent)
        overridePendingTransition(R.anim.bottom_to_up_with_right_to_left, R.anim.full_to_transparent)
    }

    /**
     * Footer spinner for next pages; setProgressVisible below drives the centre spinner used for
     * first pages.
     */
    private fun setLoadMoreVisible(visible: Boolean) {
        mBinding.progressLoadMoreVlist.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setProgressVisible(visible: Boolean) {
        mBinding.progressVideoList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Picks the error layout by isLoadMore: the inline try-more row for a failed next page, the
     * full-screen try-again layout otherwise. Both retry buttons get their click handlers each
     * time it runs.
     */
    @SuppressLint("SetTextI18n")
    private fun showConnectionError() {
        if (isLoadMore) {
            mBinding.layoutTryMore.visibility = View.VISIBLE
            mBinding.tvTryMore.text = getString(R.string.connection_problem)
        } else {
            mBinding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
        }
        // Try-again reloads the category from an empty id list, even while searching.
        mBinding.layoutNoInternet.tryAgainButton.setOnClickListener {
            playButtonSound(this@VideoListActivity, R.raw.button_tap)
            mBinding.layoutNoInternet.layoutTryAgain.visibility = View.GONE
            setProgressVisible(true)
            loadVideos(catId, "", sortBy)
        }
        // The retry row waits 1500 ms with its loader showing, then either resumes load-more with
        // the same branches as onLoadMore but without advancing pageNumber, so the failed page is
        // asked for again, or, still offline, brings back the retry text.
        mBinding.tvRetryMore.setOnClickListener {
            playButtonSound(this@VideoListActivity, R.raw.button_tap)
            mBinding.pbRetryLoader.visibility = View.VISIBLE
            mBinding.tvRetryMore.visibility = View.GONE
            Handler().postDelayed({
                val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.activeNetworkInfo != null) {
                    mBinding.layoutTryMore.visibility = View.GONE
                    mBinding.pbRetryLoader.visibility = View.GONE
                    mBinding.tvRetryMore.visibility = View.VISIBLE
                    setLoadMoreVisible(true)
                    isLoadMore = true
                    if (isSearching) {
                        if (RemoteConfigKeys.useSearchApi) {
                            loadSearchVideos(searchQuery, pageNumber)
                        } else {
                            loadVideos(catId, "", sortBy)
                        }
                    } else {
                        loadVideos(catId, videoIdsParam, sortBy)
                    }
                } else {
                    mBinding.pbRetryLoader.visibility = View.GONE
                    mBinding.tvRetryMore.visibility = View.VISIBLE
                }
            }, 1500) // 1.5 second delay for both cases
        }

    }

    /**
     * Inflates the search menu and styles the SearchView, restores a query carried in from the
     * intent, and wires submit and close to reload the list.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        val mSearchView = searchItem.actionView as SearchView

        // If dpToPx(40f) gives 120 on a 1080-pixel-wide screen, the search field may grow to 960
        // pixels.
        mSearchView.maxWidth = mContext.resources.displayMetrics.widthPixels - RemoteConfigKeys.dpToPx(40f).toInt()

        mSearchView.findViewById<ImageView>(R.id.search_button).setImageResource(R.drawable.ic_search_white)
        val searchCloseIcon = mSearchView.findViewById<ImageView>(R.id.search_close_btn)
        // Multiplying by white leaves each pixel of the close icon unchanged.
        searchCloseIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.MULTIPLY)
        val searchEditText = mSearchView.findViewById<AutoCompleteTextView>(R.id.search_src_text)
        searchEditText.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        try {
            // This reflects on a private TextView field. Any failure is swallowed and the default
            // cursor is kept.
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            mCursorDrawableRes.set(searchEditText, R.drawable.cursor)
        } catch (exception: Exception) {
        }

        // A query carried in from the intent is shown lowercased with the view expanded.
        if (!TextUtils.isEmpty(searchQuery)) {
            mSearchView.setQuery(searchQuery.lowercase(Locale.getDefault()), true)
            mSearchView.isIconified = false
        }

        mSearchView.setOnSearchClickListener {
            playButtonSound(this@VideoListActivity, R.raw.button_tap)
            mBinding.fabSort.hide()
        }

        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting resets paging and the list, hides the list until the first page arrives,
            // and sets isSearchPending so that page scrolls to the top. Returning false leaves the
            // default handling to SearchView.
            override fun onQueryTextSubmit(query: String): Boolean {
                playButtonSound(this@VideoListActivity, R.raw.button_tap)
                searchQuery = query
                isSearching = true
                pageNumber = 1
                isLoading = false
                loadOffset = 0

                // Hide the empty-list warning
                mBinding.llVideoListWarning.visibility = View.GONE

                // Hide the video list and detach the scroll listener
                mBinding.rvVideoList.visibility = View.GONE
                mBinding.rvVideoList.removeOnScrollListener(scrollListener)

                // Clear data and notify immediately
                mVideoList.clear()
                adapterVideoList.notifyDataSetChanged()

                isSearchPending = true
                setProgressVisible(true)
                setLoadMoreVisible(false)

                if (RemoteConfigKeys.useSearchApi) {
                    loadSearchVideos(searchQuery, pageNumber)
                } else {
                    loadVideos(catId, "", sortBy)
                }
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                return false
            }
        })

        mSearchView.setOnCloseListener(object : SearchView.OnCloseListener {
            // Closing clears a non-empty query and, if the activity was not opened from a search,
            // reloads the category from scratch. For an activity opened with a SearchString the
            // query is cleared first, so the second check then finds it empty and goes back.
            override fun onClose(): Boolean {
                isSearching = false
                mBinding.fabSort.show()
                if (!TextUtils.isEmpty(searchQuery)) {
                    searchQuery = ""
                    mBinding.toolbarParentLayout.toolbarTitle.text = catName
                    pageNumber = 1

                    if (intent.getStringExtra("SearchString") == null) {
                        isLoading = false
                        isSearching = false
                        videoIdsParam = ""
                        loadOffset = 0
                        mBinding.llVideoListWarning.visibility = View.GONE

                        // Hide the video list and detach the scroll listener
                        mBinding.rvVideoList.visibility = View.GONE
                        mBinding.rvVideoList.removeOnScrollListener(scrollListener)

                        // Clear data and notify immediately
                        mVideoList.clear()
                        adapterVideoList.notifyDataSetChanged()

                        isSearchPending = true
                        setProgressVisible(true)
                        setLoadMoreVisible(false)
                        loadVideos(catId, "", sortBy)
                    }
                }
                if (TextUtils.isEmpty(searchQuery)) {
                    if (fromSearchIntent) {
                        onBackPressed()
                    }
                    isSearching = false
                    mBinding.toolbarParentLayout.toolbarTitle.text = catName
                }
                return false
            }
        })
        return true
    }

    /**
     * Every back path, including ClickListener id 0 and closing a search that came from the
     * intent, ends here and plays the exit transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    /**
     * Releases the banner in the binding and also mAdView when that is set.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding.adView.destroy()
        if (mAdView != null) {
            mAdView!!.destroy()
        }
    }

    /**
     * The banner's pause and resume follow the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        mBinding.adView.pause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.adView.resume()
    }

    /**
     * The id selects the action: 0 goes back, 1 opens the request screen, 2 opens the sort dialog
     * and 3 scrolls to the top.
     */
    class ClickListener(private val id: Int, private val target: VideoListActivity) : View.OnClickListener {
        @SuppressLint("InflateParams")
        override fun onClick(view: View) {
            when (id) {
                0 -> {
                    playButtonSound(target, R.raw.button_tap)
                    target.onBackPressed()
                }

                1 -> {
                    playButtonSound(target, R.raw.button_tap)
                    val requestVideoIntent = Intent(target.mContext, RequestVideoActivity::class.java)
                    requestVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    target.startActivity(requestVideoIntent)
                    target.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
                }

                2 -> {
                    playButtonSound(target, R.raw.button_tap)
                    // The sort dialog is inflated with no parent, and its checked button comes
                    // from sortRadioId.
                    val binding = DataBindingUtil.inflate<DialogSortVideoBinding>(LayoutInflater.from(target.mContext), R.layout.dialog_layout_sort_video, null, false)
                    val dialog = Dialog(target.mContext, R.style.MyAlertDialog)
                    dialog.setCancelable(true)
                    dialog.setContentView(binding.root)
                    dialog.show()
                    binding.btnClose.setOnClickListener(DialogDismissListener(dialog))
                    binding.rgSort.check(target.sortRadioId)
                    binding.rgSort.setOnCheckedChangeListener(SortCheckedChangeListener(target, dialog))
                }

                3 -> {
                    playButtonSound(target, R.raw.button_tap)
                    target.mBinding.rvVideoList.scrollToPosition(0)
                }
            }
        }
    }

    companion object {
        /**
         * Plays soundId unless the "is_sound_on" preference in "MP_PSV" is false, which it is not
         * by default. A player just returned by MediaPlayer.create is prepared and not started, so
         * the start branch is the one normally taken; a null from create fails inside the try and
         * is only printed.
         */
        fun playButtonSound(activity: VideoListActivity, soundId: Int) {
            val isSoundOn = activity.mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
                .getBoolean("is_sound_on", true)
            if (isSoundOn) {
                var mp = MediaPlayer.create(activity.mContext, soundId)
                try {
                    if (mp.isPlaying) {
                        mp.stop()
                        mp.release()
                        mp = MediaPlayer.create(activity.mContext, soundId)
                    } else {
                        mp.start()
                    }
                    mp.setOnCompletionListener(ReleaseMediaPlayer()::invoke)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Restarts the category list under newSortBy. videoIdsParam is cleared before loadVideos
         * reads it, so the first page is requested with an empty id list, and isSortReset makes
         * that page scroll to the top.
         */
        fun applySort(activity: VideoListActivity, newSortBy: String) {
            activity.isSortReset = true
            activity.videoIdsParam = ""
            activity.sortBy = newSortBy
            activity.loadOffset = 0
            activity.mBinding.rvVideoList.removeOnScrollListener(activity.scrollListener)
            // Clear data immediately
            activity.mVideoList.clear()
            activity.adapterVideoList.notifyDataSetChanged()
            activity.setProgressVisible(true)
            activity.setLoadMoreVisible(false)
            activity.loadVideos(activity.catId, activity.videoIdsParam, activity.sortBy)
        }
    }

}
