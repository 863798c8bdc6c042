/*
 * Binds the language chips of the Status tab and colours the selected one. The selected index
 * lives on StatusMainFragment and is reached through selectedPosition; a tap moves it, repaints
 * every chip and hands the tag's language to the fragment.
 */
package app.status.quotes

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.downloaded.ui.StatusMainFragment
import com.alberio.clip.videos.punjabiclipvideos.model.ModelStatusTags
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** Language chips of the Status tab; a tap selects the chip and loads that language's categories. */
open class StatusTagsAdapter(
    private val statusTags: ArrayList<ModelStatusTags>,
    private val mContext: Activity,
    private val fragment: StatusMainFragment?
) : RecyclerView.Adapter<StatusTagsAdapter.ViewHolder>() {

    /**
     * This property and onTagSelected both go through fragment with !!, so a null fragment works
     * only in a subclass that overrides both.
     */
    open var selectedPosition: Int
        get() = fragment!!.selectedPosition
        set(value) { fragment!!.selectedPosition = value }

    /**
     * tag.language must be non-null or this throws.
     */
    open fun onTagSelected(tag: ModelStatusTags) = fragment!!.changeLanguage(tag.language!!)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTagName = view.findViewById<TextView>(R.id.tv_tag_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_status_tag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = statusTags[position]
        holder.tvTagName.text = tag.name
        // The selected chip gets the primary colour with white text, the others white with black
        // text.
        val selected = position == selectedPosition
        holder.tvTagName.setBackgroundColor(ContextCompat.getColor(mContext, if (selected) R.color.colorPrimary else R.color.white))
        holder.tvTagName.setTextColor(ContextCompat.getColor(mContext, if (selected) R.color.white else R.color.black))
        holder.itemView.setOnClickListener {
            selectedPosition = holder.adapterPosition
            // The previously selected index is not kept here, so the whole list is rebound to
            // clear the old chip's colours.
            notifyDataSetChanged()
            onTagSelected(tag)
        }
    }

    override fun getItemCount() = statusTags.size
}
