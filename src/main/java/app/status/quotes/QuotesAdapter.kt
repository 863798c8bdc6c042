/*
 * Binds quote rows with a like button. A tap flips the quote's liked flag, rebinds the row so the
 * label switches between Like and Liked, then sends the new state for this device to the server on
 * a newly built Retrofit client.
 */
package app.status.quotes

import android.annotation.SuppressLint
import android.app.Activity
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.model.ModelQuotes
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Status quotes with a like toggle; a like is kept on the server for this device. */
class QuotesAdapter(
    private val quotes: ArrayList<ModelQuotes>,
    private val context: Activity,
    var language: String
) : RecyclerView.Adapter<QuotesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvQuote = view.findViewById<TextView>(R.id.tv_quote)
        val btnLike = view.findViewById<TextView>(R.id.btn_like)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_quote, parent, false))

    @SuppressLint("HardwareIds")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val quote = quotes[position]
        holder.tvQuote.text = quote.quote
        holder.btnLike.text = if (quote.liked) "Liked" else "Like"
        holder.btnLike.setOnClickListener {
            // The flag is flipped first, so the value sent below is the new state: a quote that
            // was not liked becomes liked and sends 1.
            quote.liked = !quote.liked
            notifyItemChanged(holder.adapterPosition)
            // ANDROID_ID is sent as the identity of the liker.
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
            // server_url needs a trailing slash for api/v2/ to join as a path.
            val retrofit = Retrofit.Builder().client(client).baseUrl(context.getString(R.string.server_url) + "api/v2/")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())).build()
            // quote.id must be set; a null id throws here before any request is made.
            retrofit.create(MemesService::class.java).likeQuote(deviceId, quote.id!!, if (quote.liked) 1 else 0)
                .enqueue(object : Callback<ResponseBody> {
                    // Both callbacks are empty, so the local flag stands whatever the server
                    // replies, or if the call fails.
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
                })
        }
    }

    override fun getItemCount() = quotes.size
}
