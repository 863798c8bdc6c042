/*
 * Binds status category names in the Status tab. A tap opens nothing directly: it stores the
 * tapped position and the status-list action on HomeActivity and hands over to showAdThenOpen.
 */
package app.status.quotes

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberio.clip.videos.punjabiclipvideos.activity.HomeActivity
import com.alberio.clip.videos.punjabiclipvideos.model.ModelQuoteCategory
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R

/**
 * The status categories grid of the Status tab. A tap opens the category's status list through
 * HomeActivity's ad gate; [language] is the language of the categories shown.
 */
class StatusCategoryAdapter(
    private val categories: ArrayList<ModelQuoteCategory>,
    private val mContext: Activity,
    var language: String
) : RecyclerView.Adapter<StatusCategoryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCategoryName = view.findViewById<TextView>(R.id.tv_category_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_status_category, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCategoryName.text = categories[position].name
        holder.itemView.setOnClickListener {
            // The adapter must be created with a HomeActivity, or this cast throws when a row is
            // tapped.
            val home = mContext as HomeActivity
            // Position and action are stored before showAdThenOpen, which takes no arguments and
            // so can only find them on the activity; adapterPosition follows the row if the list
            // shifted after binding.
            home.clickPosition = holder.adapterPosition
            home.setPendingAction(HomeActivity.PENDING_ACTION_STATUS_LIST)
            home.showAdThenOpen()
        }
    }

    override fun getItemCount() = categories.size
}
