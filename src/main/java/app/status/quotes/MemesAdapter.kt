/*
 * Binds meme rows and handles two actions per row. Like flips the meme's flag at once, rebinds the
 * row, then reports the new state for this device to the server and broadcasts it only when a
 * response arrives. Save downloads the image with PRDownloader into a folder under external
 * storage and reports the result in a toast.
 */
package app.status.quotes

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.api.MemesService
import com.alberio.clip.videos.punjabiclipvideos.model.ModelDPList
import com.bumptech.glide.Glide
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Memes with a like toggle and a save button. A like is kept on the server for this device and
 * then announced with "BROADCAST_LIKE_MEMES" (isUnLikedMemes tells an unlike); save downloads the
 * image into the folder the Downloaded screen's Memes tab lists.
 */
class MemesAdapter(
    private val memesList: ArrayList<ModelDPList>,
    private val mContext: Activity
) : RecyclerView.Adapter<MemesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMemeTitle = view.findViewById<TextView>(R.id.tv_meme_title)
        val ivMeme = view.findViewById<ImageView>(R.id.iv_meme)
        val btnLike = view.findViewById<TextView>(R.id.btn_like)
        val btnSave = view.findViewById<View>(R.id.btn_save)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_meme, parent, false))

    @SuppressLint("HardwareIds")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meme = memesList[position]
        holder.tvMemeTitle.text = meme.title
        Glide.with(mContext).load(meme.imageUrl).into(holder.ivMeme)
        holder.btnLike.text = if (meme.isLiked) "Liked" else "Like"
        holder.btnLike.setOnClickListener {
            // The old state is captured before the flip: a liked meme gives isUnlike true, sends 0
            // and broadcasts isUnLikedMemes as true; an unliked one sends 1 and false.
            val isUnlike = meme.isLiked
            meme.isLiked = !isUnlike
            // Rebinding updates the button label before the server answers.
            notifyItemChanged(holder.adapterPosition)
            // ANDROID_ID identifies this device to the server as the one liking.
            val deviceId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
            // server_url must end in a slash for api/v2/ to join as a path; Retrofit also requires
            // the base URL to end in a slash, which the literal provides.
            val retrofit = Retrofit.Builder().client(client).baseUrl(mContext.getString(R.string.server_url) + "api/v2/")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())).build()
            retrofit.create(MemesService::class.java).likeMeme(deviceId, meme.id, if (isUnlike) 0 else 1)
                .enqueue(object : Callback<ResponseBody> {
                    // Retrofit calls onResponse for any HTTP reply, error codes included, so the
                    // broadcast goes out whenever the server answers.
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // The receivers are registered not exported, so the broadcast names this app.
                        val intent = Intent("BROADCAST_LIKE_MEMES").setPackage(mContext.packageName)
                        intent.putExtra("isUnLikedMemes", isUnlike)
                        mContext.sendBroadcast(intent)
                    }

                    // On a network failure nothing is broadcast and the flipped flag stays as it
                    // is.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
                })
        }
        holder.btnSave.setOnClickListener {
            val appName = mContext.getString(R.string.app_name)
            // For an app name of Clips this gives <external storage>/Clips/Memes - Clips.
            val dirPath = Environment.getExternalStorageDirectory().toString() + File.separator + appName +
                File.separator + "Memes - " + appName
            // The extension is whatever follows the last dot of the image URL: id 42 with
            // .../abc.png gives meme_42.png.
            val fileName = "meme_" + meme.id + "." + meme.imageUrl.substringAfterLast('.')
            PRDownloader.download(meme.imageUrl, dirPath, fileName).build().start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    Toast.makeText(mContext, "Saved", Toast.LENGTH_SHORT).show()
                }

                override fun onError(error: Error) {
                    Toast.makeText(mContext, R.string.connection_problem, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    override fun getItemCount() = memesList.size
}
