package app.status.quotes

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.alberio.clip.videos.punjabiclipvideos.activity.DashboardSDActivity
import com.alberio.clip.videos.punjabiclipvideos.activity.VideoSliderActivity
import com.alberio.clip.videos.punjabiclipvideos.model.ModelSD
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * The grid of saved statuses. In the status downloader a long press starts selection, taps then
 * select into the screen's list, and outside selection a tap opens the file through the screen's
 * ad gate; in any other screen a tap opens the slider at once.
 */
open class DownloadAdapter(
    private val files: ArrayList<ModelSD>,
    private val mContext: Activity,
    private val selection: Selection = DownloadAdapter,
    private val action: String = "SDDownloaded"
) : RecyclerView.Adapter<DownloadAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivThumb: ImageView = view.findViewById(R.id.iv_thumb)
        val ivSelected: View = view.findViewById(R.id.iv_selected)
    }

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(mContext).inflate(R.layout.row_status_file, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = files[position]
        val host = mContext as? DashboardSDActivity
        // Tiles span half the screen width and keep the file's proportions.
        if (item.width > 0) holder.ivThumb.layoutParams.height = mContext.resources.displayMetrics.widthPixels / 2 * item.height / item.width
        Glide.with(mContext).load(item.url).into(holder.ivThumb)
        holder.ivSelected.visibility = if (host != null && selected(host).contains(item)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (host == null) {
                mContext.startActivity(Intent(mContext, VideoSliderActivity::class.java)
                    .putExtra("Position", holder.adapterPosition)
                    .putExtra("FileName", item.name)
                    .putExtra("FilePath", item.url)
                    .putExtra("VideoObject", Gson().toJson(files))
                    .putExtra("isDownloadScreen", true))
            } else if (selection.isSelectionMode) {
                toggle(host, item)
            } else {
                host.clickPosition = holder.adapterPosition
                host.pendingAction = action
                host.maybeShowAd()
            }
        }
        holder.itemView.setOnLongClickListener {
            if (host != null && !selection.isSelectionMode) {
                selection.isSelectionMode = true
                val binding = host.getBinding()
                binding.menuLayoutSelect.visibility = View.VISIBLE
                binding.tvAppTitle.visibility = View.GONE
                binding.ibHelp.visibility = View.GONE
                // Recent files can be downloaded, downloaded ones deleted.
                binding.ibDownload.visibility = if (action == "SDNew") View.VISIBLE else View.GONE
                binding.ibDelete.visibility = if (action == "SDNew") View.GONE else View.VISIBLE
                toggle(host, item)
            }
            host != null
        }
    }

    private fun selected(host: DashboardSDActivity) = if (action == "SDNew") host.recentList else host.downloadedList

    private fun toggle(host: DashboardSDActivity, item: ModelSD) {
        val list = selected(host)
        if (!list.remove(item)) list.add(item)
        selection.isItemSelected = list.isNotEmpty()
        host.selectedCount = list.size
        host.getTvSelectedCount().text = list.size.toString()
        notifyItemChanged(files.indexOf(item))
    }

    /** Selection state shared by the screen and the adapter of one tab. */
    open class Selection {
        var isSelectionMode = false
        var isItemSelected = false
        /** 0 = none, 1 = all selected, 2 = all cleared (DashboardSDActivity's select-all button). */
        var selectAllMode = 0
    }

    companion object : Selection()
}
