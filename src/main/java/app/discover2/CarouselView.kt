/*
 * Discover card that shows a carousel row as a horizontally paging list, with one dot per page and
 * timed auto-advance. setDiscoverRow copies the row's items into the adapter and calls showDots,
 * which redraws the dots and posts a MultiRunnable on nextPageHandler three seconds later. Scroll
 * settling and selectPage call showDots again, so each new page restarts that timer. A fling seen
 * by FlingListener clears the shared autoScrollEnabled flag, after which showDots no longer posts
 * timers. When the adapter data changes, onCarouselDataChanged either cancels the timer and runs
 * the self-removal runnable if no items remain, or posts an ActivityRefreshRunnable after 100 ms.
 */
package app.discover2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.carousel.CarouselAdapter
import discover.CarouselRow
import discover.DiscoverRow
import app.itemview.animations.ActivityRefreshRunnable
import app.itemview.animations.DataChangedCallback
import app.support.dpToPx
import app.ui.fade.MultiRunnable
import com.app.tgtg.R
import com.app.tgtg.customview.SpeedyLinearLayoutManager

class CarouselView(context: Context) : BaseDiscoverView(context, null, 0) {
    /**
     * Set only by setDiscoverRow; bucket throws until then.
     */
    private var currentRow: DiscoverRow? = null
    /**
     * Copy of the last carousel row's items, from which the adapter's list is refilled.
     */
    private var items = ArrayList<DiscoverRow>()
    /**
     * Created on first use; a single Handler per view holds the pending auto-advance, so
     * removeCallbacksAndMessages(null) cancels it as a whole.
     */
    private val nextPageHandler by lazy { Handler() }
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var adapter: CarouselAdapter

    /** The carousel's pages (the same adapter the list shows). */
    @JvmField
    val carouselAdapter = CarouselAdapter()
    lateinit var gestureDetector: GestureDetector
    var dots: ArrayList<TextView>? = null
    /**
     * Supplied by the host and run when the adapter's items become empty.
     */
    private var selfRemovalRunnable: Runnable? = null

    /**
     * Feeds every touch on the list to the gesture detector. The fling handler returns false, so
     * flings are not claimed and the list keeps scrolling.
     */
    val touchListener =
        @SuppressLint("ClickableViewAccessibility")
        View.OnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }

    /**
     * Throws if read before setDiscoverRow has stored a row.
     */
    val bucket: DiscoverRow
        get() = currentRow!!

    companion object {
        /**
         * Lives in the companion, so it is shared by every carousel; once a fling clears it,
         * showDots stops scheduling auto-advance in all of them.
         */
        @JvmField
        var autoScrollEnabled = true

        /**
         * Written as an extension so it can reach the view's private adapter, handler and
         * runnable. The updated argument is not read.
         */
        fun CarouselView.onCarouselDataChanged(updated: Boolean?) {
            when {
                adapter.items.isEmpty() -> {
                    // Cancelling first keeps a pending auto-advance from firing on an empty
                    // carousel.
                    nextPageHandler.removeCallbacksAndMessages(null)
                    selfRemovalRunnable?.run()
                }
                else ->
                    Handler().postDelayed(
                        ActivityRefreshRunnable(this, 4),
                        100L
                    )
            }
        }

        /**
         * Re-syncs after a change: highlights the first fully visible page and picks padding by
         * item count. A position of -1, meaning nothing is fully visible, clears the dots.
         */
        fun refreshCarousel(carouselView: CarouselView) {
            // The cast relies on the SpeedyLinearLayoutManager installed in init.
            carouselView.showDots((carouselView.layoutManager as SpeedyLinearLayoutManager).findFirstCompletelyVisibleItemPosition())
            carouselView.setCarouselPadding(carouselView.adapter.items.size > 1)
        }
    }

    init {
        inflate(context, R.layout.discover_carousel, this)
        layoutParams =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Set up the list
        layoutManager = SpeedyLinearLayoutManager(context)
        (layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.carouselList).layoutManager = layoutManager
        adapter = carouselAdapter
        findViewById<RecyclerView>(R.id.carouselList).adapter = adapter
        // Snaps scrolling so one page settles at a time, which lets the first completely visible
        // position stand for the current page.
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.carouselList))
        findViewById<RecyclerView>(R.id.carouselList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Runs on every scroll state change, but only acts with two or more pages and a
                // fully visible one. Mid-drag the position can be -1, which is skipped.
                if (adapter.items.size > 1 && (layoutManager as SpeedyLinearLayoutManager).findFirstCompletelyVisibleItemPosition() >= 0) {
                    showDots((layoutManager as SpeedyLinearLayoutManager).findFirstCompletelyVisibleItemPosition())
                }
            }
        })
        // Register the listener that can disable the auto scroll
        gestureDetector = GestureDetector(context, FlingListener())
        findViewById<RecyclerView>(R.id.carouselList).setOnTouchListener(touchListener)
    }

    /**
     * Two or more items get 24 dp side padding; zero or one item gets 8 dp.
     */
    private fun setCarouselPadding(has2OrMoreItems: Boolean) {
        if (has2OrMoreItems) {
            findViewById<RecyclerView>(R.id.carouselList).setPadding(
                24.dpToPx(),
                0,
                24.dpToPx(),
                0
            )
        } else {
            findViewById<RecyclerView>(R.id.carouselList).setPadding(
                8.dpToPx(),
                0,
                8.dpToPx(),
                0
            )
        }
    }

    /**
     * Rebuilds all dots on each call and leaves none when i is negative or there is at most one
     * item. Example: with 3 items and i = 1, three 7 dp dots with 9 dp side margins are added, and
     * only the second is filled.
     */
    fun showDots(i: Int) {
        dots = ArrayList()
        findViewById<LinearLayout>(R.id.layoutDots).removeAllViews()
        if (i < 0 || adapter.items.size <= 1) {
            return
        }
        for (finalIndex in 0 until adapter.items.size) {
            val dot = TextView(context)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                9.dpToPx(),
                0,
                9.dpToPx(),
                0
            )
            params.height = 7.dpToPx()
            params.width = 7.dpToPx()
            dot.layoutParams = params
            dot.setBackground(
                if (finalIndex == i) {
                    context.getDrawable(R.drawable.discover_carousel_filled_dot_background)
                } else {
                    context.getDrawable(R.drawable.discover_carousel_empty_dot_background)
                }
            )
            findViewById<LinearLayout>(R.id.layoutDots).addView(dot)
            // This runs inside the loop, so with n dots the timer is cancelled and reposted n
            // times. Only the last post survives, leaving one MultiRunnable for page i due 3
            // seconds later.
            if (autoScrollEnabled) {
                nextPageHandler.removeCallbacksAndMessages(null)
                val runnable =
                    MultiRunnable(i, this, 2)
                nextPageHandler.postDelayed(
                    runnable,
                    3000L
                )
            }
        }
    }

    /**
     * Non-carousel rows are ignored. The items are copied into new lists, so later changes to the
     * row's own list do not reach the adapter.
     */
    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        if (discoverRow !is CarouselRow) {
            return
        }
        currentRow = discoverRow
        items = ArrayList()
        items.addAll(discoverRow.items)
        setCarouselPadding(items.size > 1)
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
        adapter.onDataChanged = DataChangedCallback(this, 4)
        // Starts on page 0, which also schedules the first auto-advance while it is enabled.
        showDots(0)
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

    /** Marks page [page] as the current one (dots and the next auto-advance). */
    fun selectPage(page: Int) {
        showDots(page)
    }

    /**
     * Only watches flings and never consumes an event, since onFling always returns false.
     */
    class FlingListener : GestureDetector.SimpleOnGestureListener() {
        private val minVelocity = 300
        private val minDistanceX = 300

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (autoScrollEnabled && e2 != null) {
                try {
                    // e2.x is where the fling ends inside the view, not the distance travelled,
                    // and both thresholds are in pixels. Example: a fling ending at x = 350 at 400
                    // px/s clears the flag, while one ending at x = 200 does not, whatever its
                    // speed.
                    if (Math.abs(e2.x) > minDistanceX && Math.abs(velocityX) > minVelocity) {
                        autoScrollEnabled = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }
    }
}
