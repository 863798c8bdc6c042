/*
 * Shows a paged, vertically scrolling list of memes fetched from a server for this device, inside
 * a pager tab. onCreateView sets up the list, an adapter over the shared memesList and an
 * endless-scroll listener, and loadMemes requests one page through Retrofit and appends the
 * results. The scroll listener is attached only after a successful page, so later pages load as
 * the user scrolls. isLoadingMore decides whether progress, empty and error states go to the
 * full-list views or to the inline load-more row, and the retry buttons call loadMemes again with
 * the current page.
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

import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import app.databinding.FragmentLikedMemesBinding
import app.endless.EndlessRecyclerOnScrollListener
import app.status.quotes.MemesAdapter

import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.model.ModelDPList
import com.alberio.clip.videos.punjabiclipvideos.model.Model_DP_List

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

class LikedMemesFragment : Fragment() {

    private lateinit var mBinding: FragmentLikedMemesBinding
    private lateinit var mContext: Activity
    lateinit var adapterMemesList: MemesAdapter
    /**
     * Number of items already appended and announced to the adapter; it is the start index for the
     * next inserted range and for the id loop.
     */
    var loadedCount = 0
    /**
     * Set from onLoadMore until a page succeeds; it routes progress and error UI to the inline row
     * instead of the full-list views.
     */
    var isLoadingMore = false
    /**
     * Set after the first successful page, so onCreateView and setUserVisibleHint do not request
     * the first page again.
     */
    var dataLoaded = false
    /**
     * The adapter holds this same list instance, so appending here and then notifying the adapter
     * makes the new rows appear.
     */
    var memesList = ArrayList<ModelDPList>()
    /**
     * Each loaded id is appended after a comma, so the string starts with one; for example, ids 5
     * and 9 give ",5,9".
     */
    var memeIds = ""
    var deviceId = ""
    /**
     * Page last requested; onLoadMore raises it before loading and retries reuse it, so a failed
     * page is asked for again rather than skipped.
     */
    var page = 1
    val broadcastAction = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_TAB_REFRESH"
    lateinit var scrollListener: EndlessRecyclerOnScrollListener
    @SuppressLint("HardwareIds")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_liked_memes,container, false)
        mContext = getActivity()!!
        // This ANDROID_ID is sent as the device id with every page request.
        deviceId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)

        val layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        mBinding.rvMemesList.apply {
            this.layoutManager = layoutManager
        }
        adapterMemesList = MemesAdapter(memesList, mContext)
        mBinding.rvMemesList.adapter = adapterMemesList
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The fragment's own counter is used, not the page argument the listener passes
                // in.
                this@LikedMemesFragment.page++
                isLoadingMore = true
                mBinding.progressLoadMoreMemes.visibility = View.VISIBLE
                loadMemes(this@LikedMemesFragment.page, deviceId)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The button shows once the first visible row index exceeds 4, that is, from the
                // sixth row on.
                if (layoutManager.findFirstVisibleItemPosition() > 4) {
                    mBinding.scrollTopButton.show()
                } else {
                    mBinding.scrollTopButton.hide()
                }
            }
        }

        mBinding.scrollTopButton.setOnClickListener {
            playSound(R.raw.button_tap)
            mBinding.rvMemesList.scrollToPosition(0)
        }
        // A new page the pager showed before its view existed loads now; a restored one loads on
        // the pager's next hint.
        if (savedInstanceState == null && userVisibleHint && !dataLoaded) loadMemes(page, deviceId)
        mBinding.backButton.setOnClickListener {
            val intent = Intent(broadcastAction)
            intent.putExtra("isFrom", "Memes")
            // The broadcast goes out before leaving, so any receiver for this action can refresh
            // its tab, with isFrom set to "Memes".
            mContext.sendBroadcast(intent)
            mContext.onBackPressed()
        }


        return mBinding.root
    }
    override fun onDetach() {
        super.onDetach()
    }
    fun loadMemes(page: Int, deviceId: String) {
        val connectivityManager = mContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // A null active network means no connection, so no request is made and the error state is
        // shown straight away.
        if (connectivityManager.activeNetworkInfo != null) {
            // A new client and Retrofit instance are built on each call, with a 30 s connect
            // timeout, a 60 s read timeout and lenient Gson parsing, against server_url plus
            // "api/v2/".
            val httpClient = OkHttpClient.Builder()
            httpClient.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
            val gson = GsonBuilder().setLenient().create()
            val okHttpClient = httpClient.build()
            val retrofit = Retrofit.Builder()
                .baseUrl(mContext.getString(R.string.server_url) + "api/v2/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
            val api: MemesService = retrofit.create(MemesService::class.java)
            // Asks for the given page of type "memes" for this device.
            val call: Call<Model_DP_List> = api.getMemes(page, deviceId, "memes")
            call.enqueue(object : Callback<Model_DP_List> {
                override fun onResponse(
                    call: Call<Model_DP_List>,
                    response: Response<Model_DP_List>
                ) {
                    // A null body (an error status) is handled as a failed request.
                    if (response.body() != null) {
                        // The success flag is compared ignoring case, so "SUCCESS" also counts.
                        if (((response.body() as Model_DP_List).getSuccess())!!.equals(
                                "success",
                                true
                            )
                        ) {
                            memesList.addAll((response.body() as Model_DP_List).getDpList()!!)
                            // Example: with loadedCount 10 and 10 new items, the size becomes 20
                            // and the range inserted starts at 10 with a count of 10.
                            adapterMemesList.notifyItemRangeInserted(loadedCount, memesList.size - loadedCount)
                            for (i in loadedCount until memesList.size) {
                                memeIds =  "$memeIds,${memesList[i].getId()}"
                            }
                            loadedCount = memesList.size
                            // The listener is attached only after data exists, so scrolling cannot
                            // trigger a load-more before the first page arrives.
                            mBinding.rvMemesList.addOnScrollListener(scrollListener)
                            dataLoaded = true
                            // The empty view is shown only when the list is still empty after a
                            // successful response.
                            if (memesList.size == 0) mBinding.llNoFavouritesItem.visibility =
                                View.VISIBLE
                            if (!isLoadingMore) setListProgress(false) else {
                                isLoadingMore = false
                                setLoadMoreProgress(false)
                            }
                        } else {
                            // The server answered but not with success; on a first load the empty
                            // view is shown, while during load-more only the inline spinner is
                            // cleared and no error appears.
                            if (!isLoadingMore) {
                                setListProgress(false)
                                mBinding.llNoFavouritesItem.visibility = View.VISIBLE
                            } else {
                                isLoadingMore = false
                                setLoadMoreProgress(false)
                            }
                        }
                    } else onFailure(call, Throwable(response.message()))

                }

                override fun onFailure(call: Call<Model_DP_List>, t: Throwable) {
                    // isLoadingMore stays set, so a failed load-more shows the inline retry row.
                    if (isLoadingMore) {
                        setLoadMoreProgress(false)
                    } else {
                        setListProgress(false)
                        mBinding.llNoFavouritesItem.visibility = View.VISIBLE
                    }
                    showConnectionError()
                }
            })
        } else {
            // Both spinners are hidden because either one may be showing; showConnectionError then
            // uses isLoadingMore to choose the retry view.
            setListProgress(false)
            setLoadMoreProgress(false)
            showConnectionError()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This loads only while no page has arrived yet, and once the view exists.
        if (isVisibleToUser && view != null) {
            if (!dataLoaded) loadMemes(page, deviceId)
        }
    }

    fun setLoadMoreProgress(show: Boolean) {
        mBinding.progressLoadMoreMemes.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setListProgress(show: Boolean) {
        mBinding.progressMemesList.visibility = if (show) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun showConnectionError() {
        // While loading more, the inline retry row with a connection message is shown; otherwise
        // the full-page try-again layout is used.
        if (isLoadingMore) {
            mBinding.layoutTryMore.visibility = View.VISIBLE
            mBinding.tvTryMore.text = getString(R.string.connection_problem)
        } else mBinding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE

        // Both retry handlers are set again on each error and reload the same page number.
        mBinding.layoutNoInternet.tryAgainButton.setOnClickListener {
            playSound(R.raw.button_tap)
            mBinding.layoutNoInternet.layoutTryAgain.visibility = View.GONE
            setListProgress(true)
            loadMemes(page, deviceId)
        }
        mBinding.tvRetryMore.setOnClickListener {
            playSound(R.raw.button_tap)
            mBinding.pbRetryLoader.visibility = View.VISIBLE
            mBinding.tvRetryMore.visibility = View.GONE
            // After a 1.5 s pause the network is checked again; if it is still offline, the retry
            // text comes back, otherwise the row is hidden and the page is reloaded with the
            // inline spinner.
            Handler().postDelayed({
                val connectivityManager = mContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                if (connectivityManager.activeNetworkInfo == null) {
                    mBinding.pbRetryLoader.visibility = View.GONE
                    mBinding.tvRetryMore.visibility = View.VISIBLE
                } else {
                    mBinding.layoutTryMore.visibility = View.GONE
                    mBinding.pbRetryLoader.visibility = View.GONE
                    mBinding.tvRetryMore.visibility = View.VISIBLE
                    setLoadMoreProgress(true)
                    loadMemes(page, deviceId)
                }
            }, 1500)
        }
    }

    private fun playSound(sound: Int) {
        // Sound is on unless the "is_sound_on" preference in "MP_PSV" is false.
        val isOn = mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
            .getBoolean("is_sound_on", true)
        if (isOn) {
            // Each tap creates its own player.
            var mp = MediaPlayer.create(mContext, sound)
            try {
                if (mp.isPlaying) {
                    mp.stop()
                    mp.release()
                    mp = MediaPlayer.create(mContext, sound)
                }
                mp.start()
                // Releasing on completion frees the player once the sound ends.
                mp.setOnCompletionListener(MediaPlayer::release)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
