package app.endless

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A listener that supports endless recycling of view
 *
 */
abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener {
    var layoutManager: RecyclerView.LayoutManager
    private var visibleThreshold = 5
    var currentPage = 1
    // The total number of items in the dataset after the last load
    var previousTotal = 0
    /**
     * Starts true, so the first scroll that sees items only records their count and does not
     * request a page.
     */
    var loading = true

    constructor(layoutManager: StaggeredGridLayoutManager) : super() {
        this.layoutManager = layoutManager
        // The threshold grows by the span count. For example, 5 times 3 gives 15.
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: LinearLayoutManager) : super() {
        this.layoutManager = layoutManager
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        var lastVisibleItemPosition = 0

        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val manager = layoutManager as StaggeredGridLayoutManager
                // last visible position in each span
                val lastVisibleItemPositions = manager.findLastVisibleItemPositions(null)
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> lastVisibleItemPosition = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            is LinearLayoutManager -> lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }
        // If the total item count is zero and the previous isn't, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            // Runs when the count shrinks, for example from 40 to 10. The baseline drops to the
            // new count so that later growth is seen as a finished load, and paging starts over
            // from the first page.
            this.currentPage = 1
            this.previousTotal = totalItemCount
            if (totalItemCount == 0) {
                // On an empty list, loading stays set until items arrive, so no page is requested
                // for an empty dataset.
                this.loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // Example: last visible 16, threshold 5, 20 items. Since 21 > 20, the next page is
            // requested, and loading blocks more calls until the count grows.
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            loading = true
        }
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    /**
     * Returns the largest entry, or 0 for an empty array. The first entry seeds the maximum, so an
     * all-negative array still returns its largest value.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

}
