/*
 * Discover card that invites the user to share a moment. When online, a tap shrinks the card,
 * fades the share container and opens ShareableMomentActivity with a shared-element transition on
 * that container, then marks shared. The close button stores a per-user dismissal flag, logs an
 * analytics event and runs the host's self-removal runnable. Two looping Lottie animations cover
 * the two states: before the numbers have been shown, the first view plays its animation;
 * afterwards, the second view and its animation are shown, checked on every attach. Construction
 * also queues a ViewActionRunnable in the activity's pendingActions.
 */
package app.discover2

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewActionRunnable
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.locationpicker.ViewActionConsumer
import androidx.core.util.Consumer
import android.animation.Animator
import app.support.AnimatorCallbacks
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.base.BaseActivity
import app.gateway.local.AppConfig
import discover.DiscoverRow
import app.storage.PreferencesStore
import app.support.isNetworkConnected
import app.support.setOnClick
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.app.tgtg.R
import com.app.tgtg.activities.shareablemoment.ShareableMomentActivity

class ShareableMomentView(
    context: Context
) : BaseDiscoverView(context, null, 0) {
    /**
     * The context must resolve to a BaseActivity, which is used to inflate, start activities and
     * queue pending actions.
     */
    private val activity = FragmentComponentManager.findActivity(context) as BaseActivity
    /**
     * Holds the PreferencesStore object itself; the numbers-shown and dismissable checks go
     * through it.
     */
    val userSettings = PreferencesStore
    private var currentRow: DiscoverRow? = null
    private var selfRemovalRunnable: Runnable? = null
    /**
     * Set to true when a share is launched; nothing in this class sets it back.
     */
    var shared = false

    val bucket: DiscoverRow
        get() = currentRow!!

    companion object {
        internal const val defaultMode = 0
    }

    init {
        inflate(activity, R.layout.discover_shareable_view, this)
        layoutParams =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        findViewById<ConstraintLayout>(R.id.shareContainer).setOnClick {
            // Offline taps only show a toast; nothing is animated or marked shared.
            if (isNetworkConnected(context)) {
                val shareableMomentIntent =
                    Intent(activity, ShareableMomentActivity::class.java)

                // The transition name must match the shared view in the started activity for the
                // container to carry across.
                val options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity, // BaseActivity
                        findViewById<ConstraintLayout>(R.id.shareContainer), // View
                        "shareContainer" // String for transitionName
                    )

                // The card scale and the container fade both run for 600 ms.
                this@ShareableMomentView.animate()
                    .scaleX(0.95f)
                    .scaleY(0.95f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(600L)
                    .setListener(AnimatorCallbacks().apply {
                        onStart = ViewActionConsumer(this@ShareableMomentView, 5)
                    }).start()

                findViewById<ConstraintLayout>(R.id.shareContainer)
                    .animate()
                    .alpha(0.0f)
                    .setDuration(600L)
                    .setListener(AnimatorCallbacks().apply {
                        // The activity starts as soon as the fade begins, not after it ends, so
                        // the transition overlaps the animations.
                        onStart = Consumer<Animator> { _ -> activity.startActivity(shareableMomentIntent, options.toBundle()) }
                    }).start()

                // A 0-to-1 driver over the same 600 ms, whose every frame goes to
                // ViewUpdateListener with this view.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 600L
                    addUpdateListener(ViewUpdateListener(this@ShareableMomentView, 1))
                    start()
                }

                shared = true
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        findViewById<ImageButton>(R.id.ibClose).setOnClick {
            // The key is the user id directly followed by "shareableMomentCardDismissed", with no
            // separator.
            val userId = AppConfig.currentUser().userId
            PreferencesStore.usersettings.edit().putBoolean(userId + "shareableMomentCardDismissed", true).apply()
            Analytics.logEventWithParam(AnalyticsEvent.ACTION_DISCOVER_CARD_DISMISSED, "Type", "Meals_Saved")
            selfRemovalRunnable?.run()
        }

        // Initialize the lottie animation view
        findViewById<LottieAnimationView>(R.id.lottieAnimation).apply {
            setAnimation("shareable_moment_magic_number_card.json")
            // Both animations are set to loop forever, but they only start playing in
            // onAttachedToWindow.
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }

        findViewById<LottieAnimationView>(R.id.numbersHasBeenShownAnimation).apply {
            setAnimation("shareable_moment_banana_hug_card.json")
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }

        // Queued during construction, before the card is bound to a row.
        activity.pendingActions.add(
            ViewActionRunnable(
                this,
                9
            )
        )
    }

    /**
     * INVISIBLE rather than GONE keeps the first view's space in the layout.
     */
    fun showSecondView() {
        // Get a reference to the LinearLayouts
        val firstViewContainer: LinearLayout = findViewById(R.id.firstViewContainer)
        val secondViewContainer: LinearLayout = findViewById(R.id.secondViewContainer)

        // Make the first view not visible
        firstViewContainer.visibility = View.INVISIBLE

        // Make the second view visible
        secondViewContainer.visibility = View.VISIBLE
    }

    /**
     * A second after the share tap starts: the first view's text fades out and the second view
     * (the numbers already seen) takes its place.
     */
    /** Whether the user has already seen the numbers. */
    fun interface NumbersState {
        fun hasBeenShown(): Boolean
    }

    /**
     * Reads the stored flag on each call rather than caching it.
     */
    @JvmField
    val numbersState = NumbersState { userSettings.hasNumbersBeenShown() }

    /**
     * Fades the first view out over 300 ms, swaps in the second view, then restores the first
     * view's alpha to 1. The first view stays INVISIBLE, so it can reappear fully opaque.
     */
    fun fadeTextAndShowBar() {
        val firstViewContainer: LinearLayout = findViewById(R.id.firstViewContainer)
        firstViewContainer.animate().alpha(0f).setDuration(300L).withEndAction {
            showSecondView()
            firstViewContainer.alpha = 1f
        }.start()
    }

    /**
     * Decided on each attach, so a card re-attached after the numbers were shown switches to the
     * second view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        when {
            userSettings.hasNumbersBeenShown() -> {
                showSecondView()
                findViewById<LottieAnimationView>(R.id.numbersHasBeenShownAnimation).playAnimation()
            }
            else -> {
                findViewById<LottieAnimationView>(R.id.lottieAnimation).playAnimation()
            }
        }
    }

    /**
     * Accepts any row type. The close button is only ever made visible here, never hidden, so a
     * reused view keeps it.
     */
    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        currentRow = discoverRow
        if (userSettings.canDismissShareableMoment()) {
            findViewById<ImageButton>(R.id.ibClose).visibility = View.VISIBLE
        }
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }
}
