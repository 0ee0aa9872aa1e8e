/*
 * Shows a bottom-sheet dialog that walks a user through rating an order: an intro, star scores for
 * content and then service, a reason list whenever a score is below 4, a free-text bag contents
 * step, and a final submit. The State enum drives the flow. advanceState moves to the next state
 * by ordinal and sets up that step's views, and the star and button handlers feed back into
 * advanceState, setStarRating and showReasons. Each step records the sheet's current height, waits
 * for one layout pass, then animates to a computed height before revealing its views, so
 * initialHeight and targetHeight are shared between steps. sendRating fills unset scores and posts
 * the mutable OrderRatingItem on the given scope, refreshing the token once on a 401. It then
 * notifies the listener, tracks analytics and sets the host activity's result on the main thread.
 */
package app.popup

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Insets
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.callbacks2.DeferredActionRunnable
import app.databinding.OrderRatingBottomSheetBinding
import app.locationpicker.BottomSheetAnimationListener
import app.network.api.ApiClient
import app.order.notification.AnimatorEndConsumer
import app.order.notification.RatingListener
import app.rating.RatingReason
import app.support.AnimatorCallbacks
import app.support.TokenUtil
import app.support.dpToPx
import app.support.isHttpStatus
import app.support.hideAll
import app.support.isNotEmpty
import app.support.makeAllInvisible
import app.support.setOnClick
import app.support.showAll
import app.support.showErrorToast
import app.support.sumMeasuredHeights
import app.views.animateInAll
import app.views.post
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor inflates the layout, wires the close, positive and negative buttons, and
 * advances out of START at once, so the first step's content is ready before the dialog is shown.
 * closeOnly only changes the activity result set after a successful send. source, when non-empty,
 * is added to the tracked event.
 */
public class RatingBottomSheet public constructor(
    public val activity: Activity,
    order: Order,
    orderRating: OrderRatingItem,
    scope: CoroutineScope,
    listener: RatingListener,
    quickRating: Boolean,
    closeOnly: Boolean = false,
    source: String? = null
) : BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme) {
    public val order: Order

    /**
     * Mutated in place. setStarRating writes the content and service scores, sendRating fills zero
     * scores from the overall score, and the bag step writes bagContentsDescription. The same
     * object is sent on every submit.
     */
    public val orderRating: OrderRatingItem

    public val scope: CoroutineScope

    public val listener: RatingListener

    /**
     * Picks the START branch in advanceState and decides which listener callback sendRating uses
     * after a successful send.
     */
    public val isQuickRating: Boolean

    public val isCloseOnly: Boolean

    public val source: String?

    public val contentReasons: ArrayList<RatingReason>

    public val serviceReasons: ArrayList<RatingReason>

    public val positiveReasons: ArrayList<RatingReason>

    /**
     * Extra space added to the summed view heights when the bag contents step computes its target
     * height.
     */
    public val marginPx: Int

    /**
     * Changed only by advanceState. setStarRating reads its ordinal to decide whether a star tap
     * sets the content score, the service score or neither.
     */
    public var state: State = State.START

    /**
     * Set by a tap in the content reason list. sendRating adds its key to the analytics event and
     * tells the listener whether it equals CONTENT_NOT_FRESH.
     */
    public var contentReason: RatingReason? = null

    /**
     * Set by a tap in the service reason list and reported as Service_Reason when the rating is
     * tracked.
     */
    public var serviceReason: RatingReason? = null

    public val binding: OrderRatingBottomSheetBinding

    /**
     * Index 0 is starOne, so setStarRating treats a rating of N as the first N entries.
     */
    public val starViews: ArrayList<ImageView>

    public val sheetBehavior: BottomSheetBehavior<View>

    /**
     * Sent as Positive_Feedback in the tracked event only when it holds at least one entry.
     */
    public val positiveFeedback: ArrayList<String> by lazy { ArrayList<String>() }

    /**
     * Sheet height captured at the start of each step and used as the start of its height
     * animation. The layout listeners read this field when they fire, not when they are added, so
     * a later overwrite changes where their animation starts.
     */
    public var initialHeight: Int = 0

    /**
     * Last computed end height of a step's animation. showReasons also compares it with the usable
     * screen height to shrink the list.
     */
    public var targetHeight: Int = 0

    // Steps of the rating flow, in the order of their ordinals.
    public enum class State {
        /**
         * advanceState and setStarRating compare raw ordinals, 0 for START through 7 for
         * CONTENT_AND_SERVICE_DONE, so reordering or inserting a constant changes which branch
         * each state takes.
         */
        START,
        INTRO,
        RATING_READY,
        CONTENT_REASON,
        SERVICE_RATING,
        SERVICE_REASON,
        QUICK_RATING,
        CONTENT_AND_SERVICE_DONE
    }

    init {
        this.order = order
        this.orderRating = orderRating
        this.scope = scope
        this.listener = listener
        this.isQuickRating = quickRating
        this.isCloseOnly = closeOnly
        this.source = source
        // The order of each list is the order its reason rows appear on screen.
        this.contentReasons = arrayListOf<RatingReason>(RatingReason.CONTENT_NOTHING_IN_PARTICULAR, RatingReason.CONTENT_NOT_ENOUGH_FOOD, RatingReason.CONTENT_NOT_ENOUGH_VARIETY, RatingReason.CONTENT_NOT_FRESH, RatingReason.CONTENT_BAD_TASTE, RatingReason.CONTENT_EXPECTED_SOMETHING_ELSE, RatingReason.CONTENT_OTHER_REASON)
        this.serviceReasons = arrayListOf<RatingReason>(RatingReason.STOREEXPERIENCE_NOTHING_IN_PARTICULAR, RatingReason.STOREEXPERIENCE_UNTRAINED_STAFF, RatingReason.STOREEXPERIENCE_FELT_UNWELCOME, RatingReason.STOREEXPERIENCE_SWIPING_CONFUSION, RatingReason.STOREEXPERIENCE_LONG_WAIT, RatingReason.STOREEXPERIENCE_BAD_PACKING, RatingReason.STOREEXPERIENCE_OTHER_REASON)
        this.positiveReasons = arrayListOf<RatingReason>(RatingReason.GOOD_RATING_REASON_GREAT_VALUE, RatingReason.GOOD_RATING_REASON_GREAT_AMOUNT, RatingReason.GOOD_RATING_REASON_DELICIOUS_FOOD, RatingReason.GOOD_RATING_REASON_FRIENDLY_STAFF, RatingReason.GOOD_RATING_REASON_GREAT_VARIETY, RatingReason.GOOD_RATING_REASON_QUICK_COLLECTION)
        this.marginPx = 32.dpToPx()
        val layoutInflater: LayoutInflater = getLayoutInflater()
        val inflate: OrderRatingBottomSheetBinding = OrderRatingBottomSheetBinding.inflate(layoutInflater)
        this.binding = inflate
        this.starViews = arrayListOf<ImageView>(this.binding.starOne, this.binding.starTwo, this.binding.starThree, this.binding.starFour, this.binding.starFive)
        // Must run before the parent lookup below, because binding.root only gets a parent once
        // the dialog has placed it in its sheet container.
        this.setContentView(this.binding.root)
        val window: Window? = this.getWindow()
        if (window != null) {
            val windowAttributes: WindowManager.LayoutParams = window.getAttributes()
            // Replaces the window's enter and exit animation with the app's dialog animation.
            // Nothing changes if there is no window.
            windowAttributes.windowAnimations = R.style.DialogAnimation
        }
        // Closing reports an unfinished rating and sends nothing. showPositiveFeedback later
        // replaces this handler.
        binding.ivClose.setOnClick {
            this.listener.onRatingFinished(false, false)
            dismiss()
        }
        binding.btnPositive.setOnClick {
            advanceState()
        }
        // dismiss runs at once, without waiting for the request. The send finishes on the passed
        // scope, and its errors still raise a toast through the dialog's context.
        binding.btnNegative.setOnClick {
            sendRating(true)
            dismiss()
        }
        val parent: ViewParent = binding.root.parent
        this.sheetBehavior = BottomSheetBehavior.from(parent as View)
        // Every state change is answered by forcing STATE_EXPANDED. Together with the
        // non-cancelable setup in onCreate, the sheet cannot be dragged down or dismissed by the
        // user.
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        sheetBehavior.addBottomSheetCallback(callback)
        Analytics.instance.trackScreen(AnalyticsEvent.SCREEN_RATING_ELABORATED)
        // Runs the START branch at once, so the sheet opens either in the intro or in quick-rating
        // mode.
        this.advanceState()
    }

    /**
     * Maps the tapped star's id to a rating from 1 to 5. Any other id does nothing, and onDone is
     * then never called.
     */
    public fun onStarClicked(view: View, onDone: () -> Unit) {
        val viewId: Int = view.getId()
        when (viewId) {
            R.id.starOne -> setStarRating(1, onDone)
            R.id.starTwo -> setStarRating(2, onDone)
            R.id.starThree -> setStarRating(3, onDone)
            R.id.starFour -> setStarRating(4, onDone)
            R.id.starFive -> setStarRating(5, onDone)
        }
    }

    /**
     * Moves one step along the flow. START goes to INTRO, or to QUICK_RATING when isQuickRating is
     * set. INTRO goes to RATING_READY, which goes to CONTENT_REASON, then SERVICE_RATING, then
     * SERVICE_REASON. SERVICE_REASON and QUICK_RATING both lead to the bag contents step, and
     * CONTENT_AND_SERVICE_DONE sends a tracked rating and dismisses. The state is assigned before
     * each step's setup runs, so setStarRating already sees the new state.
     */
    public fun advanceState() {
        val result: Int = state.ordinal
        if (result != 0) {
            if (result != 1) {
                if (result != 2) {
                    if (result != 3) {
                        if (result != 4) {
                            if (result != 5) {
                                if (result != 6) {
                                    if (result == 7) {
                                        // The last step sends the tracked rating and closes the
                                        // sheet without waiting for the result.
                                        sendRating(true)
                                        dismiss()
                                    }
                                } else {
                                    state = State.CONTENT_AND_SERVICE_DONE
                                    showBagContentsStep()
                                }
                            } else {
                                state = State.CONTENT_AND_SERVICE_DONE
                                showBagContentsStep()
                            }
                        } else {
                            // An untracked send goes out here with the service score as it stands,
                            // before the reasons are shown.
                            state = State.SERVICE_REASON
                            this.sendRating(false)
                            // The same ref object goes to every star handler before it may be set
                            // to true just below, so the handlers see that later value.
                            val hasLowScore: Ref.BooleanRef = Ref.BooleanRef()
                            val context: Context = this.getContext()
                            binding.btnPositive.setText(context.getString(R.string.order_rating_bottomsheet_btn_next))
                            for (singleStarView: ImageView in this.starViews) {
                                singleStarView.setOnClick(ServiceItemClickHandler(this, hasLowScore))
                            }
                            // Scores 1 to 3 show the service reasons. A score of 4 or 5 only shows
                            // the submit button. A score of 0 cannot occur here, because
                            // sendRating above has already replaced it with the overall score.
                            if (orderRating.service.score < 4) {
                                hasLowScore.element = true
                                this.showReasons(serviceReasons, "service")
                            } else {
                                this.showSubmitButtonOnly()
                            }
                        }
                    } else {
                        state = State.SERVICE_RATING
                        // Captures the height before the reason views are hidden. The new star
                        // handlers now act in SERVICE_RATING, where setStarRating writes the
                        // service score.
                        val initialHeight: Int = binding.root.getHeight()
                        this.initialHeight = initialHeight
                        val viewsToAnimate: List<View> = listOf<View>(binding.reasonsTitle, binding.scrollViewForList, binding.btnPositive, binding.ratingHint, binding.bottomSpace)
                        for (starView: ImageView in this.starViews) {
                            starView.setOnClick(OwnerClickAction(this))
                        }
                        val targetHeight: Int = 190.dpToPx()
                        // Hides the views left over from the content reason step before the next
                        // layout pass measures the sheet.
                        hideAll(viewsToAnimate)
                        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(ListHeightPositionListener(
                            binding.root, this, viewsToAnimate, targetHeight
                        ))
                    }
                } else {
                    state = State.CONTENT_REASON
                    // Sends the rating untracked with whatever content score the stars set. A
                    // content score still 0 becomes the overall score before the check below.
                    this.sendRating(false)
                    val hasLowScore_1: Ref.BooleanRef = Ref.BooleanRef()
                    val context_1: Context = this.getContext()
                    binding.btnPositive.setText(context_1.getString(R.string.order_rating_bottomsheet_btn_next))
                    for (singleStarView_1: ImageView in this.starViews) {
                        singleStarView_1.setOnClick(ItemClickHandler(this, hasLowScore_1))
                    }
                    if (orderRating.content.score < 4) {
                        hasLowScore_1.element = true
                        this.showReasons(contentReasons, "content")
                    } else {
                        this.showSubmitButtonOnly()
                    }
                }
            } else {
                state = State.RATING_READY
                // Deferred with post on binding.root rather than run inline.
                post(binding.root, ShowRatingAction(this))
            }
        } else if (isQuickRating) {
            state = State.QUICK_RATING
            this.showPositiveFeedback()
        } else {
            // The intro shows the title, body and both buttons. Positive advances the flow, and
            // negative sends a tracked rating and closes.
            state = State.INTRO
            val viewsToAnimate_1: List<View> = listOf<View>(binding.title, binding.bodyText, binding.btnPositive, binding.btnNegative)
            val context_2: Context = this.getContext()
            binding.title.setText(context_2.getString(R.string.order_rating_bottomsheet_title_intro))
            val context_3: Context = this.getContext()
            binding.bodyText.setText(context_3.getString(R.string.order_rating_bottomsheet_description_intro))
            animateInAll(viewsToAnimate_1)
        }
    }

    /**
     * Quick-rating layout. Stars are hidden and one toggleable row is added per positive reason.
     * The positive and close buttons get new handlers, and the listed views are shown before a
     * one-shot layout listener sizes the sheet with a 540 dp target.
     */
    private fun showPositiveFeedback() {
        this.initialHeight = binding.root.getHeight()
        this.hideStars()
        val iterator: Iterator<RatingReason> = positiveReasons.iterator()
        while (iterator.hasNext()) {
            val reason: RatingReason = iterator.next()
            val ratingReasonView: RatingItemView = RatingItemView(this.getContext())
            ratingReasonView.reason = reason
            binding.reasonsContainer.addView(ratingReasonView)
            ratingReasonView.setOnClickListener(ReasonToggleListener(ratingReasonView, this))
        }
        val context: Context = this.getContext()
        binding.title.setText(context.getString(R.string.order_rating_bottomsheet_positive_feedback_title))
        val context_1: Context = this.getContext()
        binding.bodyText.setText(context_1.getString(R.string.order_rating_bottomsheet_positive_feedback_body_text))
        val context_2: Context = this.getContext()
        binding.btnPositive.setText(context_2.getString(R.string.order_rating_bottomsheet_btn_next))
        // The intro handlers on these buttons are replaced, so from here positive and close no
        // longer call advanceState or the close lambda from the constructor.
        binding.btnPositive.setOnClick(ReasonSubmitHandler(this))
        binding.ivClose.setOnClick(DismissClickHandler(this))
        val targetHeight: Int = 540.dpToPx()
        val viewsToAnimate: List<View> = listOf<View>(binding.scrollViewForList, binding.btnPositive, binding.bottomSpace, binding.ivClose)
        showAll(viewsToAnimate)
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(ListHeightLayoutListener(
            binding.root, viewsToAnimate, this, targetHeight
        ))
    }

    /**
     * Uses GONE, so the stars stop taking space and the following height measurements leave them
     * out.
     */
    public fun hideStars() {
        val iterator: Iterator<ImageView> = this.starViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().setVisibility(View.GONE)
        }
    }

    /**
     * A score of 0 counts as unset and takes the overall score. For example, overall 4, content 0
     * and service 2 is sent as 4, 4, 2. Every successful send calls the listener and sets the
     * activity result, tracked or not. trackRating only controls the analytics event, and the flow
     * sends several times as it advances.
     */
    public fun sendRating(trackRating: Boolean) {
        if (orderRating.content.score == 0) {
            orderRating.content.score = orderRating.overall.score
        }
        if (orderRating.service.score == 0) {
            orderRating.service.score = orderRating.overall.score
        }
        scope.launch {
            try {
                TokenUtil.validateToken()
                try {
                    // The shared ApiClient is created on first use, both here and before the
                    // retry.
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, false)
                    }
                    val client: ApiClient = ApiClient.instance!!
                    client.api.rateOrder(order.orderId, orderRating)
                } catch (e: Exception) {
                    // On 401 the session is refreshed once and the rating sent again.
                    if (!e.isHttpStatus(401)) {
                        throw e
                    }
                    // Only one refresh and retry is tried. A failed refresh rethrows the original
                    // 401, and a failure on the retry is thrown as is.
                    if (TokenUtil.refreshToken()) {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, false)
                        }
                        val client: ApiClient = ApiClient.instance!!
                        client.api.rateOrder(order.orderId, orderRating)
                    } else {
                        throw e
                    }
                }
                // Listener calls, analytics and the activity result run on the main dispatcher,
                // after the request has succeeded.
                withContext(Dispatchers.Main) {
                    if (isQuickRating) {
                        // Quick mode reports whether the overall score is exactly 5. Otherwise the
                        // second argument is true only when the selected content reason is
                        // CONTENT_NOT_FRESH.
                        listener.onQuickRatingSent(orderRating.overall.score == 5)
                    } else {
                        listener.onRatingFinished(true, contentReason == RatingReason.CONTENT_NOT_FRESH)
                    }
                    if (trackRating) {
                        var params: Map<String, Any> = mapOf(
                            "Overall" to orderRating.overall.score,
                            "Content" to orderRating.content.score,
                            "Service" to orderRating.service.score
                        )
                        val selectedContentReason: RatingReason? = contentReason
                        if (selectedContentReason != null) {
                            params = params + ("Content_Reason" to selectedContentReason.key)
                        }
                        val selectedServiceReason: RatingReason? = serviceReason
                        if (selectedServiceReason != null) {
                            params = params + ("Service_Reason" to selectedServiceReason.key)
                        }
                        if (isNotEmpty(positiveFeedback)) {
                            params = params + ("Positive_Feedback" to positiveFeedback)
                        }
                        val ratingSource: String? = source
                        // Source is added only when it is neither null nor empty.
                        val eventParams: Map<String, Any> = if (!ratingSource.isNullOrEmpty()) params + ("Source" to ratingSource) else params
                        Analytics.instance.trackEvent(AnalyticsEvent.CORE_PURCHASE_RATED, eventParams)
                    }
                    val orderId: String = order.orderId
                    val rating: OrderRatingItem = orderRating
                    // In close-only mode the result code carries no data. Otherwise the intent
                    // carries the order id and the overall score.
                    if (isCloseOnly) {
                        activity.setResult(130)
                    } else {
                        val intent = Intent()
                        intent.putExtra("orderId", orderId)
                        intent.putExtra("overallRating", rating.overall.score)
                        activity.setResult(128, intent)
                    }
                }
            } catch (error: Throwable) {
                // Any failure, including a non-401 error, a failed refresh or a failed retry, ends
                // here with a toast. The listener and the activity result are then skipped.
                val context: Context = this@RatingBottomSheet.getContext()
                showErrorToast(context, error)
            }
        }
    }

    /**
     * Stores the rating in the score for the current step. RATING_READY and CONTENT_REASON set the
     * content score, SERVICE_RATING and SERVICE_REASON set the service score, and any other state
     * only redraws the stars.
     */
    public fun setStarRating(rating: Int, onDone: () -> Unit) {
        val result: Int = state.ordinal
        if (result != 2) {
            if (result != 3) {
                if (result == 4 || result == 5) {
                    orderRating.service.score = rating
                }
            } else {
                orderRating.content.score = rating
            }
        } else {
            orderRating.content.score = rating
        }
        // Each selected star's bounce is staggered by 10 ms. For a rating of 3 they are posted at
        // 110, 120 and 130 ms, and onDone at 330 ms.
        var animationDelay: Long = 100L
        if (rating > 0) {
            var i: Int = 0
            do {
                val nextIndex: Int = i + 1
                animationDelay += 10L
                Handler(Looper.getMainLooper()).postDelayed(StarBounceRunnable(
                    i, this
                ), animationDelay)
                i = nextIndex
            } while (nextIndex < rating)
        }
        // Stars from index rating to the end get the deselected image. A rating of 5 skips this,
        // and a rating of 0 deselects all five with onDone at 300 ms.
        val starCount: Int = starViews.size
        if (rating < starCount) {
            var index: Int = rating
            do {
                val nextStar: Int = index + 1
                starViews[index].setImageResource(R.drawable.star_deselected)
                index = nextStar
            } while (nextStar < starCount)
        }
        Handler(Looper.getMainLooper()).postDelayed(DeferredActionRunnable(onDone, 11), animationDelay + 200)
    }

    /**
     * Final free-text step. Stars, reason views and the negative button are hidden. The texts and
     * the submit handler are set, and after one layout pass the sheet animates to the summed
     * height of the shown views and fades them in. The text field is focused and the soft keyboard
     * requested right away, without waiting for the animation.
     */
    public fun showBagContentsStep() {
        val viewsToHide: List<View> = listOf<View>(binding.ratingHint, binding.reasonsTitle, binding.scrollViewForList, binding.btnNegative)
        val viewsToShow: List<View> = listOf<View>(binding.topSpace, binding.title, binding.bodyText, binding.bagContentsScope, binding.btnPositive, binding.bottomSpace)
        val context: Context = this.getContext()
        binding.title.setText(context.getString(R.string.ratingview_what_did_you_get_bottomsheet_title))
        val context_1: Context = this.getContext()
        binding.bodyText.setText(context_1.getString(R.string.ratingview_what_did_you_get_bottomsheet_subtitle))
        val context_2: Context = this.getContext()
        binding.btnPositive.setText(context_2.getString(R.string.order_rating_bottomsheet_btn_submit))
        // Blank input leaves bagContentsDescription untouched. The click then advances to
        // CONTENT_AND_SERVICE_DONE, which sends the tracked rating.
        binding.btnPositive.setOnClick {
            val text: CharSequence? = binding.editBagContents.text
            if (!text.isNullOrEmpty()) {
                orderRating.bagContentsDescription = binding.editBagContents.text.toString()
            }
            advanceState()
        }
        val initialHeight: Int = binding.root.getHeight()
        this.initialHeight = initialHeight
        this.hideStars()
        hideAll(viewsToHide)
        makeAllInvisible(viewsToShow)
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself first limits the listener to one run, so later layout passes do
                // not restart the animation.
                binding.root.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                val totalHeight: Int = sumMeasuredHeights(viewsToShow)
                // For example, shown views measuring 400 px with a marginPx of 64 px give a target
                // of 464 px.
                targetHeight = totalHeight + marginPx
                animateHeight(this@RatingBottomSheet.initialHeight, targetHeight) {
                    animateInAll(viewsToShow)
                }
            }
        })
        binding.editBagContents.requestFocus()
        val service: Any? = this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)
        val imm: InputMethodManager = service as InputMethodManager
        val flags: Int = InputMethodManager.SHOW_IMPLICIT
        imm.showSoftInput(binding.editBagContents, flags)
    }

    /**
     * Runs a 400 ms integer animation between the two heights. Each frame goes to
     * BottomSheetAnimationListener, and onEnd is wrapped in AnimatorEndConsumer as the end
     * callback. Callers put the reveal of their views in onEnd.
     */
    public fun animateHeight(from: Int, to: Int, onEnd: () -> Unit) {
        val anim: ValueAnimator = ValueAnimator.ofInt(from, to)
        anim.addUpdateListener(BottomSheetAnimationListener(this, 2))
        val callbacks = AnimatorCallbacks()
        @Suppress("UNCHECKED_CAST")
        callbacks.onEnd = AnimatorEndConsumer(this, onEnd, 1) as androidx.core.util.Consumer<android.animation.Animator>
        anim.addListener(callbacks)
        anim.setDuration(400L)
        anim.start()
    }

    /**
     * Replaces the reason rows with one row per reason and makes them single-select. A tap
     * unchecks every row in this call's list, checks the tapped one, enables the positive button,
     * and stores the reason in contentReason or serviceReason depending on type. Any other type
     * stores nothing. After one layout pass the sheet grows to at least 680 dp.
     */
    public fun showReasons(reasons: ArrayList<RatingReason>, type: String) {
        // Clears rows left from an earlier reason list, so the content rows do not remain under
        // the service rows.
        binding.reasonsContainer.removeAllViewsInLayout()
        val initialHeight: Int = binding.root.getHeight()
        this.initialHeight = initialHeight
        val viewsToAnimate: List<View> = listOf<View>(binding.reasonsTitle, binding.scrollViewForList, binding.btnPositive, binding.ratingHint, binding.bottomSpace)
        val ratingViews: ArrayList<RatingItemView> = ArrayList<RatingItemView>()
        val iterator: Iterator<RatingReason> = reasons.iterator()
        while (iterator.hasNext()) {
            val reason: RatingReason = iterator.next()
            val reasonItemView: RatingItemView = RatingItemView(this.getContext())
            reasonItemView.reason = reason
            binding.reasonsContainer.addView(reasonItemView)
            ratingViews.add(reasonItemView)
            reasonItemView.setOnClick {
                val viewIterator: Iterator<RatingItemView> = ratingViews.iterator()
                while (viewIterator.hasNext()) {
                    viewIterator.next().checked = false
                }
                reasonItemView.checked = true
                binding.btnPositive.setEnabled(true)
                if (type == "content") {
                    contentReason = reasonItemView.reason
                } else if (type == "service") {
                    serviceReason = reasonItemView.reason
                }
            }
        }
        val minHeight: Int = 680.dpToPx()
        // The peek height is pinned to the height before growing.
        sheetBehavior.peekHeight = this.initialHeight
        makeAllInvisible(viewsToAnimate)
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                // natural is the revealed views plus the starting height, floored at minHeight.
                // For example, with a start of 600 px, views of 500 px and a minHeight of 1360 px,
                // the target is 1360 px.
                val natural: Int = sumMeasuredHeights(viewsToAnimate) + this@RatingBottomSheet.initialHeight
                targetHeight = if (natural < minHeight) minHeight else natural
                animateHeight(this@RatingBottomSheet.initialHeight, targetHeight) {
                    showAll(viewsToAnimate)
                    // Usable window height without the system bars.
                    val windowManager: WindowManager = activity.getWindowManager()
                    val screenHeight: Int
                    // From API 30 the system bar insets are subtracted from the window bounds.
                    // Older versions use the default display's pixel height as it is.
                    if (Build.VERSION.SDK_INT >= 30) {
                        val currentWindowMetrics: WindowMetrics = windowManager.getCurrentWindowMetrics()
                        val insets: Insets = currentWindowMetrics.getWindowInsets()
                            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                        screenHeight = currentWindowMetrics.getBounds().height() - insets.top - insets.bottom
                    } else {
                        val metrics = DisplayMetrics()
                        windowManager.getDefaultDisplay().getMetrics(metrics)
                        screenHeight = metrics.heightPixels
                    }
                    val sheetHeight: Int = targetHeight
                    if (screenHeight < sheetHeight) {
                        val params: ViewGroup.LayoutParams = binding.scrollViewForList.getLayoutParams()
                        // The list is shrunk by the amount the sheet exceeds the screen. A 900 px
                        // container, a 1360 px sheet and a 1200 px screen give a list height of
                        // 740 px.
                        params.height = binding.reasonsContainer.getHeight() - (sheetHeight - screenHeight)
                        binding.scrollViewForList.setLayoutParams(params)
                    }
                }
            }
        })
    }

    /**
     * With the dialog neither cancelable nor closable by an outside tap, it closes only through
     * the handlers that call dismiss.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
    }

    /**
     * Used when a score needs no reason. Only the positive button is revealed after the sheet
     * grows by its measured height plus the bottom space's current height. For example, 500 + 120
     * + 40 gives 660 px.
     */
    public fun showSubmitButtonOnly() {
        val viewsToAnimate: List<Button> = listOf<Button>(binding.btnPositive)
        val initialHeight: Int = binding.root.getHeight()
        this.initialHeight = initialHeight
        makeAllInvisible(viewsToAnimate)
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                targetHeight = (this@RatingBottomSheet.initialHeight + sumMeasuredHeights(viewsToAnimate)) + binding.bottomSpace.getHeight()
                animateHeight(this@RatingBottomSheet.initialHeight, targetHeight) {
                    animateInAll(viewsToAnimate)
                }
            }
        })
    }
}
