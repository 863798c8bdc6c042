/*
 * Lists the saved video files of the download folder as tappable names. onCreateView scans the
 * folder, sorts the matches, refills arrayList and attaches an adapter that reads that same list,
 * then shows the empty label only when nothing matched. A tap records the row position on the
 * hosting DownloadedActivity and asks it to open the offline video.
 */
package app.downloaded.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.activity.DownloadedActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.FSVideoDetailActivity
import com.alberio.clip.videos.punjabiclipvideos.model.ModelDownloadedVideos
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys
import java.io.File
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** The "Video" tab of the Downloaded screen: the videos the detail screen saved, newest first. */
class Fragment_Downloaded_Videos : Fragment() {

    val arrayList = ArrayList<ModelDownloadedVideos>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_downloaded_videos, container, false)

        // Only names ending in the suffix followed by the extension count; listFiles returns null
        // when the folder is missing or unreadable, and that becomes an empty array.
        val files = File(FSVideoDetailActivity.getDownloadPath(requireContext())).listFiles { file ->
            file.name.endsWith(RemoteConfigKeys.FILE_NAME_SUFFIX + RemoteConfigKeys.FILE_EXTENSION)
        } ?: emptyArray()
        files.sortWith(NewestFirstFileComparator.NEWEST_FIRST)
        // The fragment can outlive its view, so onCreateView may run again on the same instance;
        // clearing first keeps a second pass from doubling the rows.
        arrayList.clear()
        files.forEach { arrayList.add(ModelDownloadedVideos(it.path)) }

        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_downloaded_videos)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = VideosAdapter()
        view.findViewById<View>(R.id.tv_empty).visibility = if (arrayList.isEmpty()) View.VISIBLE else View.GONE
        return view
    }

    private inner class VideosAdapter : RecyclerView.Adapter<VideosAdapter.Holder>() {

        inner class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

        /**
         * The row layout's root must be a TextView, or this cast throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_downloaded_video, parent, false) as TextView)

        override fun getItemCount() = arrayList.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.name.text = File(arrayList[position].filePath).name
            holder.name.setOnClickListener {
                // The host must be a DownloadedActivity, and the position is read at tap time so
                // it matches the row's current place in the list.
                val downloadedActivity = activity as DownloadedActivity
                downloadedActivity.clickPosition = holder.adapterPosition
                downloadedActivity.openOfflineVideo()
            }
        }
    }
}
