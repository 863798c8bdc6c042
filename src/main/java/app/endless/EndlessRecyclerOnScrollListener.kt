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
    private var currentPage = 1
    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0
    /**
     * Starts true, so the first scroll that sees items only records their count and does not
     * request a page.
     */
    private var loading = true

    constructor(layoutManager: StaggeredGridLayoutManager) : super() {
        this.layoutManager = layoutManager
        // The threshold grows by manager.f_4, the same count that sizes the per-span array in
        // onScrolled. For example, 5 times 3 gives 15.
        visibleThreshold *= layoutManager.f_4
    }

    constructor(layoutManager: LinearLayoutManager) : super() {
        this.layoutManager = layoutManager
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.J()
        var lastVisibleItemPosition = 0

        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val manager = layoutManager as StaggeredGridLayoutManager
                // last visible position in each span
                val lastVisibleItemPositions = IntArray(manager.f_4)
                for (i in 0 until manager.f_4) {
                    val span = manager.a_14[i]
                    lastVisibleItemPositions[i] = if (manager.f_5) span.i(0, span.a.size, false) else span.i(span.a.size - 1, -1, false)
                }
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> lastVisibleItemPosition = (layoutManager as GridLayoutManager).m1()
            is LinearLayoutManager -> lastVisibleItemPosition = (layoutManager as LinearLayoutManager).m1()
        }
        // If the total item count is zero and the previous isn't, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // Runs when the count shrinks, for example from 40 to 10. The baseline drops to the
            // new count so that later growth is seen as a finished load.
            this.currentPage = 0
            this.previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                // On an empty list, loading stays set until items arrive, so no page is requested
                // for an empty dataset.
                this.loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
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
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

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
