/*
 * Binds each tag string to a TextView chip and forwards a tap to
 * VideoHomeFragment.TabClickListener with the chip's position, so chip taps and the fragment's
 * tabs share one handler.
 */
package app.status.quotes

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.downloaded.ui.VideoHomeFragment
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/** The page chips of the Videos tab; a tap does what the fragment's own tab of that page does. */
class VideoTagsAdapter(
    private val tags: ArrayList<String>,
    private val mContext: Activity,
    private val fragment: VideoHomeFragment
) : RecyclerView.Adapter<VideoTagsAdapter.TagHolder>() {

    class TagHolder(val tvTag: TextView) : RecyclerView.ViewHolder(tvTag)

    /**
     * The row layout's root must be a TextView, or this cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder =
        TagHolder(LayoutInflater.from(mContext).inflate(R.layout.row_video_tag, parent, false) as TextView)

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.tvTag.text = tags[position]
        /**
         * A new listener is made on each tap, so it gets the adapter position at that moment
         * rather than the one at bind time.
         */
        holder.tvTag.setOnClickListener { v: View ->
            VideoHomeFragment.TabClickListener(holder.adapterPosition, fragment).onClick(v)
        }
    }

    override fun getItemCount(): Int = tags.size
}
