package com.app.tgtg.activities.howdoesitwork

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import app.base.BaseActivity
import app.gateway.local.LocationPrompter
import app.ixnelor.AnimationStepConsumer
import app.ixnelor.CompositionLoadListener
import app.ixnelor.FifthStepAnimationListener
import app.ixnelor.FourthStepAnimationListener
import app.ixnelor.HeaderLayoutListener
import app.ixnelor.LastStepAnimationListener
import app.ixnelor.ScrollListener
import app.ixnelor.SecondStepAnimationListener
import app.ixnelor.ViewActionConsumer
import app.navigation.ActivityNavigationEvent
import app.observers.ObserverDispatcher2
import app.support.AnimatorCallbacks
import app.support.StartupAction
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity

/**
 * "How it works": six steps down a scrolling page, joined by dotted lines. The first step shows at
 * once; each further step is drawn in (its dotted line, then its number and text) when the user
 * has scrolled it into view. Opened after a login without an email (extra IS_FROM_OPT_IN), the
 * button at the end continues into the app; otherwise it closes the page.
 */
class HowDoesItWorkActivity : BaseActivity() {

    /** A step is being drawn in; no other starts meanwhile. */
    @JvmField
    var isAnimating = false

    /** The last step drawn in, 1 to 6; 0 before the first. */
    @JvmField
    var currentStep = 0

    private val isFromOptIn get() = intent.getBooleanExtra("IS_FROM_OPT_IN", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_does_it_work)
        Analytics.trackEvent(AnalyticsEvent.SCREEN_HOW_IT_WORKS, "Source", if (isFromOptIn) "Opt_In" else "Menu")

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnPositive).setOnClickListener { onDone() }
        findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.addOnScrollChangedListener(ScrollListener(this))
        findViewById<View>(R.id.header).viewTreeObserver.addOnGlobalLayoutListener(HeaderLayoutListener(this))
        // The first step needs no scrolling: it is shown, then the line to the second one starts.
        findViewById<View>(R.id.header).post { ViewActionConsumer(this, 0).accept(null) }
    }

    /** Starts the next step when it has come into view. */
    fun updateVisibleSteps() {
        if (isAnimating || currentStep == 0 || currentStep >= LAST_STEP) return
        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        val next = stepViews(currentStep + 1).second
        if (next.top <= scrollView.scrollY + scrollView.height) {
            startStepAnimation(currentStep)
        }
    }

    /** Draws the dotted line below [step], then brings in the step after it. */
    fun startStepAnimation(step: Int) {
        if (step >= LAST_STEP) return
        isAnimating = true
        val line = stepViews(step).first
        val (_, nextView, nextNumber) = stepViews(step + 1)
        val end: Consumer<in Animator> = when (step + 1) {
            2 -> SecondStepAnimationListener(this, 2)
            3 -> AnimationStepConsumer(this, 3, 0)
            4 -> FourthStepAnimationListener(this, 4)
            5 -> FifthStepAnimationListener(this, 5)
            else -> LastStepAnimationListener(this, LAST_STEP)
        }
        LottieCompositionFactory.fromAsset(this, "how_it_works_dotted_line.json")
            .addListener(loadListener(CompositionLoadListener(line, nextNumber, nextView, AnimatorCallbacks(null, end))))
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadListener(listener: LottieListener<*>) = listener as LottieListener<LottieComposition>

    /** Shows a step at once. */
    fun showStep(line: LottieAnimationView, view: View, number: TextView) {
        for (v in listOf(line, view, number)) {
            v.visibility = View.VISIBLE
            v.alpha = 1f
        }
        if (currentStep == 0) currentStep = 1
    }

    /** Brings a step in: its number and text fade in, and its dotted line appears below it. */
    fun animateStep(line: LottieAnimationView, view: View, number: TextView) {
        for (v in listOf(view, number)) {
            v.visibility = View.VISIBLE
            v.animate().alpha(1f).setDuration(300).start()
        }
        line.visibility = View.VISIBLE
        line.alpha = 1f
    }

    /** The dotted line, the step itself and its number, for step 1 to 6. */
    private fun stepViews(step: Int): Triple<LottieAnimationView, View, TextView> = when (step) {
        1 -> Triple(findViewById(R.id.firstStepDottedAnimation), findViewById<LinearLayout>(R.id.firstStepView), findViewById(R.id.firstStepNumber))
        2 -> Triple(findViewById(R.id.secondStepDottedAnimation), findViewById<LinearLayout>(R.id.secondStepView), findViewById(R.id.secondStepNumber))
        3 -> Triple(findViewById(R.id.thirdStepDottedAnimation), findViewById<LinearLayout>(R.id.thirdStepView), findViewById(R.id.thirdStepNumber))
        4 -> Triple(findViewById(R.id.fourthStepDottedAnimation), findViewById<LinearLayout>(R.id.fourthStepView), findViewById(R.id.fourthStepNumber))
        5 -> Triple(findViewById(R.id.fifthStepDottedAnimation), findViewById<LinearLayout>(R.id.fifthStepView), findViewById(R.id.fifthStepNumber))
        else -> Triple(findViewById(R.id.lastStepDottedAnimation), findViewById<Button>(R.id.btnPositive), findViewById(R.id.readMoreText))
    }

    private fun onDone() {
        if (isFromOptIn) {
            // After a login the user goes on into the app, by way of the location picker when the
            // app may not use the device's location.
            // ObserverDispatcher2 kind 4 leaves this page for the next one.
            val next = if (LocationPrompter(this).hasLocationPermission()) {
                ActivityNavigationEvent(MainActivity::class.java, bundleOf("ACTION" to StartupAction.FORCE_SHOW_DISCOVER))
            } else {
                ActivityNavigationEvent(LocationPickerActivity::class.java, bundleOf("IS_ONBOARDING" to true))
            }
            ObserverDispatcher2(this, 4).onChanged(next)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        Analytics.trackEvent(AnalyticsEvent.ACTION_TRACKING_HOW_WORKS_BACK, "Source", if (isFromOptIn) "Opt_In" else "Menu")
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    companion object {
        const val LAST_STEP = 6
    }
}
