package app.status.quotes

import android.app.Activity
import app.downloaded.ui.LikedStatusFragment
import com.alberio.clip.videos.punjabiclipvideos.model.ModelStatusTags

/** Language chips of Liked > Status; a tap selects the chip and reloads the liked quotes of it. */
class StatusTagsAdapter2(
    statusTags: ArrayList<ModelStatusTags>,
    context: Activity,
    private val fragment: LikedStatusFragment
) : StatusTagsAdapter(statusTags, context, null) {

    override var selectedPosition: Int
        get() = fragment.tagPosition
        set(value) { fragment.tagPosition = value }

    override fun onTagSelected(tag: ModelStatusTags) {
        fragment.language = tag.language!!
        // The list starts again from page 1 of the new language.
        fragment.quotes.clear()
        fragment.quotesAdapter.notifyDataSetChanged()
        fragment.loadedCount = 0
        fragment.page = 1
        fragment.setQcProgressVisible(true)
        fragment.fetchQuotes(fragment.deviceId, fragment.page, fragment.language)
    }
}
