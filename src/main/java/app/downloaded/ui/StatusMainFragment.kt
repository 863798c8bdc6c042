/*
 * Shows a grid of quote categories and a horizontal list of status tags, both fetched from the
 * server with Retrofit. onCreateView wires the two adapters to the fragment's own lists and
 * registers a receiver for tag broadcasts. The first visible hint loads tags (from the shared
 * RemoteConfigKeys cache or the network) and categories. A broadcast carrying a new language
 * clears and reloads the categories through changeLanguage. When categories fail to load, a
 * try-again layout appears, and its button runs the same loads again.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import app.databinding.StatusMainBinding
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import app.status.quotes.StatusCategoryAdapter
import app.status.quotes.StatusTagsAdapter
import com.google.gson.GsonBuilder
import com.alberio.clip.videos.punjabiclipvideos.model.ModelQuoteCategory
import com.alberio.clip.videos.punjabiclipvideos.model.ModelStatusTags
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Quote_Category
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Status_Tags
import okhttp3.OkHttpClient
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class StatusMainFragment : Fragment() {

    lateinit var binding: StatusMainBinding
    lateinit var mContext: Activity
    lateinit var categoryAdapter: StatusCategoryAdapter
    lateinit var tagsAdapter: StatusTagsAdapter

    /**
     * Counts failed tag fetches. It is only ever incremented, never reset, so the retry limit
     * applies once per fragment instance, not once per load.
     */
    private var retryCount = 0

    /**
     * Taken from the broadcast's tag_position and used to scroll the tag list to the chosen tag.
     */
    var selectedPosition = 0

    /**
     * The same list object is handed to categoryAdapter. Changing it here and then calling
     * notifyDataSetChanged is how the grid updates.
     */
    val categories = ArrayList<ModelQuoteCategory>()
    private val statusTags = ArrayList<ModelStatusTags>()

    lateinit var tagRefreshReceiver: BroadcastReceiver
    /**
     * Only intents with this action reach tagRefreshReceiver. Because the receiver is registered
     * as not exported, only broadcasts from this app are delivered.
     */
    val broadcastAction = "com.alberio.clip.videos.punjabiclipvideos.BROADCAST_MY_TAG"

    /**
     * Sent to the server as the categories query and handed to categoryAdapter. The receiver
     * replaces it when a tag is chosen.
     */
    var language = "english"

    /**
     * Holds the categories request in flight, so a later load can cancel it before starting its
     * own.
     */
    private var quoteCategoryCall: Call<Model_Quote_Category?>? = null

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_status_main,
            container,
            false
        )
        // Throws if the fragment is not attached. Every later call, including unregisterReceiver,
        // relies on this being set.
        mContext = activity!!

        // The adapter starts with the initial language. It is updated again only after a
        // successful category response.
        categoryAdapter = StatusCategoryAdapter(categories, mContext, language)
        binding.rvQuotesCategories.layoutManager = GridLayoutManager(mContext, 3)
        binding.rvQuotesCategories.setHasFixedSize(true)
        binding.rvQuotesCategories.adapter = categoryAdapter

        tagsAdapter = StatusTagsAdapter(statusTags, mContext, this)
        binding.rvStatusTags.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvStatusTags.adapter = tagsAdapter

        binding.layoutNoInternet.btnTryAgain.setOnClickListener {
            // The tap sound plays only when is_sound_on is true, which is the default when the
            // preference is missing. The completion listener releases each player after it
            // finishes.
            if (mContext.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE)
                    .getBoolean("is_sound_on", true)
            ) {
                var mp = MediaPlayer.create(mContext, R.raw.button_tap)
                try {
                    if (mp.isPlaying) {
                        mp.stop()
                        mp.release()
                        mp = MediaPlayer.create(mContext, R.raw.button_tap)
                    }
                    mp.start()
                    mp.setOnCompletionListener { player -> player.release() }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            binding.layoutNoInternet.layoutTryAgain.visibility = View.GONE
            showProgress(true)
            // Tags already shown are not fetched and added again
            if (statusTags.isEmpty()) loadStatusTags()
            loadQuoteCategories(language)
        }

        tagRefreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // An intent without tag_lang is ignored entirely. A missing tag_position falls
                // back to 0.
                language = intent.getStringExtra("tag_lang") ?: return
                selectedPosition = intent.getIntExtra("tag_position", 0)
                binding.rvStatusTags.scrollToPosition(selectedPosition)
                changeLanguage(language)
                // Called after changeLanguage has reset the category grid and started a new
                // request.
                tagsAdapter.notifyDataSetChanged()
            }
        }
        // Registered against the activity rather than the fragment, so it outlives the view unless
        // onDestroyView removes it.
        ContextCompat.registerReceiver(
            mContext,
            tagRefreshReceiver,
            IntentFilter(broadcastAction),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // A new page the pager showed before its view existed loads now; a restored one loads on
        // the pager's next hint.
        if (savedInstanceState == null && userVisibleHint) setUserVisibleHint(true)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each created view registers the receiver, so each destroyed view unregisters it. This
        // throws if the receiver was never registered, or if mContext was never set because
        // onCreateView did not run. Both cases are swallowed.
        try {
            mContext.unregisterReceiver(tagRefreshReceiver)
        } catch (_: Exception) {
        }
    }

    private var categoriesLoaded = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Categories load the first time the page becomes visible. categoriesLoaded turns true
        // only after a successful response, so a failed load is tried again the next time the page
        // is shown. Before the view exists, onCreateView loads.
        if (isVisibleToUser && !categoriesLoaded && ::binding.isInitialized) {
            // This cache is shared outside the fragment, so a later instance can show tags without
            // a network call.
            if (RemoteConfigKeys.cachedStatusTags.size == 0)
                loadStatusTags()
            else {
                // The cache is filled by loadStatusTags. When it already holds tags, they are
                // reused instead of calling the network again, in place of any shown before.
                statusTags.clear()
                statusTags.addAll(RemoteConfigKeys.cachedStatusTags)
                tagsAdapter.notifyDataSetChanged()
                binding.viewStatus1.visibility = View.VISIBLE
            }
            // Categories are fetched whether the tags came from the cache or a request is still
            // pending.
            showProgress(true)
            loadQuoteCategories(language)
        }
    }

    /**
     * Empties the grid before the request so the previous language's categories disappear at once.
     * Cancelling the older call inside loadQuoteCategories stops a late response from appending
     * stale items.
     */
    fun changeLanguage(lang: String) {
        categories.clear()
        categoryAdapter.notifyDataSetChanged()
        language = lang
        showProgress(true)
        loadQuoteCategories(language)
    }

    @SuppressLint("SetTextI18n")
    fun loadQuoteCategories(a: String) {
        // A null activeNetworkInfo means there is no network. In that case no request is sent and
        // the try-again layout appears immediately.
        if ((mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null) {
            val gson = GsonBuilder().setLenient().create()
            // A new client and Retrofit instance is built for each load, with a 30 second connect
            // timeout and a 60 second read timeout.
            val httpClient = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
            val retrofit = Retrofit.Builder().client(httpClient).baseUrl(mContext.getString(R.string.server_url) + "api/v2/")
                .addConverterFactory(GsonConverterFactory.create(gson)).build()
            val apiService = retrofit.create(MemesService::class.java)
            // Drop any request still running for a previous language
            if (quoteCategoryCall != null) quoteCategoryCall!!.cancel()
            quoteCategoryCall = apiService.getQuoteCategories(a)
            quoteCategoryCall!!.enqueue(object : Callback<Model_Quote_Category?> {
                override fun onResponse(call: Call<Model_Quote_Category?>, response: Response<Model_Quote_Category?>) {
                    val quoteCategory = response.body()
                    // Only a body whose result equals "success", ignoring case, is used. A non-2xx
                    // response gives a null body and falls through to the try-again layout.
                    if (quoteCategory != null && quoteCategory.result!!.equals("success", ignoreCase = true)) {
                        // Items are appended, not replaced. changeLanguage clears the list first,
                        // and a failed load adds nothing, so a retry starts from empty.
                        categories.addAll(quoteCategory.arrayList!!)
                        categoryAdapter.notifyDataSetChanged()
                        categoriesLoaded = true
                        showProgress(false)
                        // The adapter switches to the new language only once its categories have
                        // arrived.
                        categoryAdapter.language = a
                    } else {
                        showProgress(false)
                        binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
                    }
                }

                override fun onFailure(call: Call<Model_Quote_Category?>, t: Throwable) {
                    // Cancelling a call for an older language still triggers onFailure. Skipping
                    // cancelled calls keeps that from showing the try-again layout.
                    if (!call.isCanceled) {
                        showProgress(false)
                        binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
                    }
                }
            })
        } else {
            showProgress(false)
            binding.layoutNoInternet.layoutTryAgain.visibility = View.VISIBLE
        }
    }

    fun loadStatusTags() {
        // Without a network, tags are neither requested nor retried, and no try-again layout is
        // shown. The try-again button refetches tags only while the list is empty.
        if ((mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null) {
            val gson = GsonBuilder().setLenient().create()
            val httpClient = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
            val retrofit = Retrofit.Builder().client(httpClient).baseUrl(mContext.getString(R.string.server_url) + "api/v2/")
                .addConverterFactory(GsonConverterFactory.create(gson)).build()
            val apiService = retrofit.create(MemesService::class.java)
            apiService.getStatusTags("").enqueue(object : Callback<Model_Status_Tags?> {
                override fun onResponse(call: Call<Model_Status_Tags?>, response: Response<Model_Status_Tags?>) {
                    val quoteCategory = response.body()
                    if (quoteCategory != null && quoteCategory.result!!.equals("success", ignoreCase = true)) {
                        statusTags.addAll(quoteCategory.arrayList!!)
                        // Also appended to the shared cache, which later visible hints read
                        // instead of calling the network.
                        RemoteConfigKeys.cachedStatusTags.addAll(quoteCategory.arrayList!!)
                        tagsAdapter.notifyDataSetChanged()
                        binding.viewStatus1.visibility = View.VISIBLE
                    }
                }

                override fun onFailure(call: Call<Model_Status_Tags?>, t: Throwable) {
                    // Retry at most twice
                    if (retryCount < 2) {
                        retryCount++
                        loadStatusTags()
                    }
                }
            })
        }
    }

    /**
     * True shows the categories spinner and false hides it. Every path in loadQuoteCategories
     * hides it again, except a cancelled call, whose replacement request owns the spinner.
     */
    fun showProgress(i: Boolean) {
        binding.progressQc.visibility = if (i) View.VISIBLE else View.GONE
    }
}
