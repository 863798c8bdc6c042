/*
 * Shows one category's quotes in a list that grows page by page from the server. onCreate reads
 * the intent extras, wires the adapter and an endless-scroll listener, then asks for page 1.
 * loadQuotes builds a Retrofit client for each call and appends each successful page to the quotes
 * list the adapter was given. The progress view and the try-again layout are the only feedback:
 * progress hides on every reply or failure, and try-again appears only while the list is still
 * empty.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.endless.EndlessRecyclerOnScrollListener
import app.status.quotes.QuotesAdapter
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.model.ModelQuotes
import com.alberio.clip.videos.punjabiclipvideos.model.Model_Quotes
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
 * The statuses (quotes) of one category in one language, from the extras "Cat_ID", "Cat_Name"
 * and "Language", 20 a page; scrolling near the end loads the next page.
 */
class StatusListActivity : AppCompatActivity() {

    /**
     * Passed to QuotesAdapter at creation; every page is appended here, and the adapter is then
     * notified of just the inserted range.
     */
    private val quotes = ArrayList<ModelQuotes>()
    private lateinit var quotesAdapter: QuotesAdapter
    private lateinit var progress: View
    private lateinit var tryAgainLayout: View
    private var catId = ""
    private var language = ""

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_list)
        // The category id arrives as an Int extra but is sent as a string field, so a missing
        // extra becomes "0".
        catId = intent.getIntExtra("Cat_ID", 0).toString()
        // Without a language extra, "english" is used for both the adapter and every request.
        language = intent.getStringExtra("Language") ?: "english"
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("Cat_Name")
        findViewById<View>(R.id.back_button).setOnClickListener { onBackPressed() }
        progress = findViewById<View>(R.id.progress_qc)
        tryAgainLayout = findViewById<View>(R.id.layout_try_again)

        quotesAdapter = QuotesAdapter(quotes, this, language)
        val layoutManager = LinearLayoutManager(this)
        val rvQuotes = findViewById<RecyclerView>(R.id.rv_quotes_list)
        rvQuotes.layoutManager = layoutManager
        rvQuotes.adapter = quotesAdapter
        rvQuotes.addOnScrollListener(object : EndlessRecyclerOnScrollListener(layoutManager) {
            // The page number comes from the scroll listener and is sent unchanged as the
            // request's page field.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                loadQuotes(page)
            }
        })
        // Retry hides the prompt, shows progress and starts again from page 1; the prompt is only
        // shown when nothing has loaded yet.
        findViewById<View>(R.id.try_again_button).setOnClickListener {
            tryAgainLayout.visibility = View.GONE
            progress.visibility = View.VISIBLE
            loadQuotes(1)
        }
        // The first page is requested here; later pages come only from scrolling.
        loadQuotes(1)
    }

    @SuppressLint("HardwareIds")
    private fun loadQuotes(page: Int) {
        // The Android ID is sent as device_id, which the quotes endpoint uses to mark each quote
        // liked or not for this device.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // A new OkHttp client and Retrofit instance are built on every page load, allowing 30
        // seconds to connect and 60 to read.
        val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
        // The base URL ends in "api/v2/", so the service's "quotes" path resolves under it;
        // lenient Gson accepts loosely formed JSON.
        val retrofit = Retrofit.Builder().client(client).baseUrl(getString(R.string.server_url) + "api/v2/")
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())).build()
        retrofit.create(MemesService::class.java).getQuotes(catId, language, page, deviceId)
            .enqueue(object : Callback<Model_Quotes> {
                override fun onResponse(call: Call<Model_Quotes>, response: Response<Model_Quotes>) {
                    progress.visibility = View.GONE
                    val body = response.body()
                    // Only a body whose result equals "success", in any letter case, is used; an
                    // HTTP error with no body or any other result counts as a failure.
                    if (body != null && body.result.equals("success", ignoreCase = true)) {
                        // With 20 quotes shown and a page of 20 arriving, start is 20 and the
                        // adapter is told of 20 rows inserted from index 20.
                        val start = quotes.size
                        quotes.addAll(body.quotesArrayList!!)
                        quotesAdapter.notifyItemRangeInserted(start, quotes.size - start)
                    } else if (quotes.isEmpty()) tryAgainLayout.visibility = View.VISIBLE
                }

                override fun onFailure(call: Call<Model_Quotes>, t: Throwable) {
                    // A failure after some pages have loaded keeps the list as it is and shows no
                    // retry prompt.
                    progress.visibility = View.GONE
                    if (quotes.isEmpty()) tryAgainLayout.visibility = View.VISIBLE
                }
            })
    }
}
