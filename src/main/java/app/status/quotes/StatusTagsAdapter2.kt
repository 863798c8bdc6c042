package app.status.quotes

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.downloaded.ui.LikedStatusFragment
import com.alberio.clip.videos.punjabiclipvideos.model.ModelStatusTags
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** Language chips of Liked > Status; a tap selects the chip and reloads the liked quotes of it. */
class StatusTagsAdapter2(
    private val statusTags: ArrayList<ModelStatusTags>,
    private val context: Activity,
    private val fragment: LikedStatusFragment
) : RecyclerView.Adapter<StatusTagsAdapter2.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTagName = view.findViewById<TextView>(R.id.tv_tag_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_status_tag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = statusTags[position]
        holder.tvTagName.text = tag.name
        val selected = position == fragment.tagPosition
        holder.tvTagName.setBackgroundColor(ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.white))
        holder.tvTagName.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.black))
        holder.itemView.setOnClickListener {
            fragment.tagPosition = holder.adapterPosition
            fragment.language = tag.language!!
            notifyDataSetChanged()
            // The list starts again from page 1 of the new language.
            fragment.quotes.clear()
            fragment.quotesAdapter.notifyDataSetChanged()
            fragment.loadedCount = 0
            fragment.page = 1
            fragment.setQcProgressVisible(true)
            fragment.fetchQuotes(fragment.deviceId, fragment.page, fragment.language)
        }
    }

    override fun getItemCount() = statusTags.size
}
