/*
 * Shows a discover-feed card that lets the user star-rate a collected order and then switches the
 * same card to a rated summary. setDiscoverRow stores the order and calls setup. setup branches on
 * order.isRated and wires the stars, the submit button, the contact button or the would-buy-again
 * buttons. Star taps update ratingItem through setRating. Submit hands ratingItem to a
 * RatingBottomSheet, whose RatingListener callbacks either unlock the stars again or call
 * markRated, which writes the score into order and runs setup again. setDiscoverRow must run
 * first, because order is lateinit and bucket throws until a row is bound.
 */
package app.discover2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiClient
import app.popup.RatingBottomSheet
import app.support.AnimatorCallbacks
import app.support.TokenUtil
import app.support.dpToPx
import app.support.TimeUtil
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import androidx.core.util.Consumer
import app.order.notification.RatingListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.support.isHttpStatus
import app.support.setOnClick
import app.support.showErrorToast
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.Rating
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.google.android.play.core.review.ReviewInfo
import app.contactus.model.ContactUsEntryType
import discover.DiscoverRow
import discover.RatingRow
import feedback.TapFeedback
import kotlinx.coroutines.launch
import rating.RatingFlow

class RatingCardView(context: Context) : BaseDiscoverView(context) {

    private companion object {
        /**
         * Zero marks a score that has not been chosen: it seeds every Rating in ratingItem, and
         * the rated branch paints no stars for it.
         */
        const val NO_RATING = 0
    }

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Only the overall score is written by this view; a fresh item replaces it whenever a
     * different order is bound.
     */
    private var ratingItem = OrderRatingItem(Rating(NO_RATING), Rating(NO_RATING), Rating(NO_RATING))
    /**
     * Kept in star one to five order, so index i stands for score i + 1; setRating and the rated
     * branch index it that way.
     */
    @JvmField
    val starViews: ArrayList<View>
    private val listener = RatingCardViewCallback(context, this)

    /**
     * Reading this before setDiscoverRow has bound a row throws IllegalStateException from
     * checkNotNull.
     */
    val bucket: DiscoverRow get() = checkNotNull(bucketRow)
    lateinit var order: Order

    /** Views faded in when the card turns to its rated state: helper text and contact button. */
    val animatedViews: List<View>
        get() = listOf(findViewById(R.id.ratingHelperText), findViewById(R.id.btnNegative))
    /**
     * Set from outside; the close button runs it, and while it is null the close tap does nothing.
     */
    var selfRemovalRunnable: Runnable? = null
    private var bucketRow: DiscoverRow? = null
    /**
     * Filled asynchronously by the review request in setup; it stays null until that request
     * succeeds, and onQuickRatingSent then skips the review flow.
     */
    var reviewInfo: ReviewInfo? = null
    /**
     * Assigned only in the unrated branch of setup; onQuickRatingSent reads it only when
     * reviewInfo is non-null, which happens only after this assignment.
     */
    lateinit var manager: ReviewManager

    class RatingCardViewCallback internal constructor(
        private val context: Context, private val cardView: RatingCardView
    ) : RatingListener {

        override fun onQuickRatingSent(requested: Boolean) {
            if (!requested) return
            cardView.reviewInfo?.let {
                cardView.manager.launchReviewFlow(FragmentComponentManager.findActivity(cardView.context) as Activity, it)
            }
        }

        /**
         * On success it optionally shows the prompt, fades submit out over 500 ms and converts the
         * card in onEnd; on failure it unlocks the stars and submit so the user can send again.
         */
        override fun onRatingFinished(finished: Boolean, showPrompt: Boolean) {
            if (finished) {
                if (showPrompt) RatingFlow.Prompt.show(context, cardView)
                cardView.findViewById<Button>(R.id.btnSubmit).animate()
                        .alpha(0f)
                        .setDuration(500)
                        .setListener(AnimatorCallbacks().also {
                            it.onEnd = Consumer { cardView.markRated() }
                        })
            } else {
                cardView.starViews.forEach { it.isClickable = true }
                cardView.findViewById<Button>(R.id.btnSubmit).isEnabled = true
            }
        }
    }

    init {
        inflate(context, R.layout.discover_rating, this)
        // RecyclerView layout params make the card full width with its height fitting its content.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        starViews = arrayOf<View>(
                findViewById<View>(R.id.starOne),
                findViewById<View>(R.id.starTwo),
                findViewById<View>(R.id.starThree),
                findViewById<View>(R.id.starFour),
                findViewById<View>(R.id.starFive)).toCollection(ArrayList())
    }


    /**
     * Runs again from markRated on the same inflated views, so each view is looked up by id every
     * time instead of being cached.
     */
    private fun setup(current: Order) {
        findViewById<TextView>(R.id.storeName).text = current.storeNameAndBranch
        if (current.pickupInterval?.intervalStart != null) {
            findViewById<TextView>(R.id.collectedInfo).text = String.format(context.getString(R.string.discover_bucket_rating), TimeUtil.formatDateTimeWithYear(context, current.pickupInterval?.intervalStart))
        } else {
            // With no pickup start, the date line is hidden rather than shown without a date.
            findViewById<TextView>(R.id.collectedInfo).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.closeBtn).setOnClick {
            selfRemovalRunnable?.run()
        }
        if (!current.isRated) {
            starViews.forEach { view ->
                view.setOnClick { clicked -> onStarClicked(clicked) }
            }
            findViewById<Button>(R.id.btnSubmit).setOnClick {
                // Creates the shared TapFeedback lazily and stores it, so later taps reuse the
                // same instance.
                val feedback = TapFeedback.instance ?: TapFeedback(context).also { TapFeedback.instance = it }
                feedback.play()
                val activity = FragmentComponentManager.findActivity(context) as Activity
                // Stars stay locked while the sheet is open; onRatingFinished(false) unlocks them
                // again.
                starViews.forEach { view ->
                    view.isClickable = false
                }
                // A score of 4 or 5 opens the sheet with true and converts the card after 500 ms
                // without waiting for a callback; a score of 1 to 3 opens it with false and leaves
                // the conversion to onRatingFinished.
                if (ratingItem.overall.score >= 4) {
                    RatingBottomSheet(activity, current, ratingItem, scope, listener, true, source = "Discover").show()
                    Handler().postDelayed({ markRated() }, 500)
                } else {
                    RatingBottomSheet(activity, current, ratingItem, scope, listener, false, source = "Discover").show()
                }
            }
            // Review info is requested here, before the user submits, so it may already be
            // available when onQuickRatingSent asks for it.
            manager = ReviewManagerFactory.create(context)
            // Request the in-app review info ahead of the rating flow
            manager.requestReviewFlow().addOnCompleteListener(TaskExecutors.MAIN_THREAD) { task ->
                if (task.isSuccessful) reviewInfo = task.result
            }
        } else {
            // The double-bang throws if a rated order carries a null overallRating.
            val score = current.overallRating!!
            if (score > NO_RATING) {
                // For a score of 3, indices 0, 1 and 2 get the selected background.
                for (i in 0 until score) {
                    starViews[i].setBackgroundResource(R.drawable.star_selected)
                }
            }
            starViews.forEach { view ->
                view.isClickable = false
            }
            findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
            findViewById<TextView>(R.id.title).text = context.getString(R.string.order_rating_overall_post_rating)
            // A score of 1 to 3 offers the helper text and the contact button; 4 or 5 hides the
            // helper and adds 24 dp bottom padding instead.
            if (current.overallRating!! <= 3) {
                findViewById<TextView>(R.id.ratingHelperText).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnNegative).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnNegative).setOnClick {
                    when (val act = FragmentComponentManager.findActivity(context)) {
                        is Activity -> {
                            // Opens contact-us for a bad order experience with this order
                            // attached; the result comes back under request code 1000.
                            val data = ContactUsEntryData(ContactUsEntryType.BAD_ORDER_EXPERIENCE, true, current, true, "order")
                            val intent = Intent(act, ContactUsActivity::class.java)
                            intent.putExtra("entryData", data)
                            act.startActivityForResult(intent, 1000)
                            act.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                        }
                    }
                }
            } else {
                findViewById<TextView>(R.id.ratingHelperText).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.contentLayout).setPadding(0, 0, 0, 24.dpToPx())
            }
            // Asked only after a score of 4 or 5 and only while no answer has been stored on the
            // order.
            if (current.wouldBuyAgain == null && current.overallRating!! >= 4) {
                findViewById<RelativeLayout>(R.id.wouldBuyAgainLayout).visibility = View.VISIBLE
                showWouldBuyAgainButtons()
            }
        }

    }


    /**
     * Maps a star id to scores 1 to 5; any other id is ignored.
     */
    private fun onStarClicked(view: View) {
        when (view.id) {
            R.id.starOne -> setRating(1)
            R.id.starTwo -> setRating(2)
            R.id.starThree -> setRating(3)
            R.id.starFour -> setRating(4)
            R.id.starFive -> setRating(5)
        }
    }

    private fun setRating(rating: Int) {
        ratingItem.overall.score = rating
        if (rating > 0) {
            var animTime: Long = 100
            // Each selected star gets its own StarPopAnimationRunnable; for a score of 3, indices
            // 0, 1 and 2 are posted at 110, 120 and 130 ms, giving a staggered pop.
            repeat(rating) { index ->
                animTime += 10
                Handler().postDelayed(StarPopAnimationRunnable(index, this), animTime)
            }
        }

        val size = starViews.size
        // Stars above the score are reset; a score of 3 clears indices 3 and 4, and a score of 5
        // clears none.
        if (rating < size) {
            (rating until size).forEach { index ->
                starViews[index].setBackgroundResource(R.drawable.star_deselected)
            }
        }
        if (!findViewById<Button>(R.id.btnSubmit).isEnabled)
            findViewById<Button>(R.id.btnSubmit).isEnabled = true
    }

    /**
     * Copies the chosen overall score into order before calling setup, so setup takes the rated
     * branch and paints that many stars.
     */
    private fun markRated() {
        order.isRated = true
        order.overallRating = ratingItem.overall.score
        setup(order)
    }

    /**
     * The title fades out over 350 ms. The icon and the follow-up text start 8 dp lower and
     * transparent, then fade in and slide up over 350 ms after a 350 ms delay. The whole row is
     * hidden at 1300 ms.
     */
    fun animateWouldBuyAgain() {
        findViewById<TextView>(R.id.wouldBuyAgainTitle).animate().alpha(0f).setDuration(350L)

        findViewById<ImageView>(R.id.wouldBuyAgainIcon).apply {
            alpha = 0f
            translationY = 8.dpToPx().toFloat()
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(350).startDelay = 350
            animate().translationYBy(-translationY).setDuration(350).startDelay = 350
        }

        findViewById<TextView>(R.id.wouldBuyAgainTitlePost).apply {
            alpha = 0f
            translationY = 8.dpToPx().toFloat()
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(350).startDelay = 350
            animate().translationYBy(-translationY).setDuration(350).startDelay = 350
        }
        Handler().postDelayed({ findViewById<RelativeLayout>(R.id.wouldBuyAgainLayout).visibility = View.GONE }, 1300)
    }

    /**
     * Both answer buttons are locked before the request starts, so one tap sends exactly one
     * answer.
     */
    fun postWouldBuyAgain(answer: Boolean) {
        findViewById<TextView>(R.id.wouldBuyAgainNegativeBtn)?.isClickable = false
        findViewById<TextView>(R.id.wouldBuyAgainPositiveBtn)?.isClickable = false

        scope.launch {
            try {
                TokenUtil.validateToken()
                try {
                    val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                    // The first call runs after validateToken; a 401 from it leads to one refresh
                    // and one retry.
                    client.apiService.markWouldBuyAgain(order.orderId, WouldBuyAgainRequest(answer))
                } catch (e: Exception) {
                    // On 401 refresh the token once and retry
                    if (e.isHttpStatus(401)) {
                        if (TokenUtil.refreshToken()) {
                            val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                            client.apiService.markWouldBuyAgain(order.orderId, WouldBuyAgainRequest(answer))
                        } else {
                            // If the refresh fails, or the error is not a 401, the exception falls
                            // through to the outer catch, which shows a toast.
                            throw e
                        }
                    } else {
                        throw e
                    }
                }
                // Logging and the stored answer happen only after a call has returned without
                // throwing.
                Analytics.logEvent(AnalyticsEvent.ACTION_WOULD_BUY_AGAIN, "Answer", answer)
                order.wouldBuyAgain = answer
            } catch (e: Throwable) {
                showErrorToast(context, e)
            }
        }
    }

    /**
     * Both buttons run the same sequence and differ only in the answer they send; each disables
     * itself at once, before the animation and the request.
     */
    fun showWouldBuyAgainButtons() {
        findViewById<TextView>(R.id.wouldBuyAgainPositiveBtn).apply {
            isClickable = true
            isFocusable = true
            setOnClickListener { clicked ->
                clicked.isClickable = false
                animateWouldBuyAgain()
                postWouldBuyAgain(true)
            }
        }
        findViewById<TextView>(R.id.wouldBuyAgainNegativeBtn).apply {
            isClickable = true
            isFocusable = true
            setOnClickListener { clicked ->
                clicked.isClickable = false
                animateWouldBuyAgain()
                postWouldBuyAgain(false)
            }
        }
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Rows of other types are ignored, so the card keeps whatever it showed before.
        if (discoverRow !is RatingRow) return
        // A different order starts from a fresh rating item and the unrated views.
        if (::order.isInitialized && order.orderId != discoverRow.order.orderId) {
            ratingItem = OrderRatingItem(Rating(NO_RATING), Rating(NO_RATING), Rating(NO_RATING))
            // Re-inflating discards the old wiring and any rated-state changes, so the new order
            // starts from the unrated layout.
            removeAllViews()
            inflate(context, R.layout.discover_rating, this)
            // starViews is a val, so it is refilled in place, in the same star order as init, to
            // point at the freshly inflated stars.
            starViews.clear()
            listOf(R.id.starOne, R.id.starTwo, R.id.starThree, R.id.starFour, R.id.starFive).mapTo(starViews) { findViewById<View>(it) }
        }
        bucketRow = discoverRow
        order = discoverRow.order
        setup(order)
    }
}
