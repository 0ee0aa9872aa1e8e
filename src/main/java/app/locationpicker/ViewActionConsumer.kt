/*
 * Carries out one of several small UI actions chosen by kind, casting target to the type that kind
 * expects. A mismatched target throws ClassCastException, and the accepted value is ignored. The
 * kinds cover hiding the location tooltip, opening account details with a slide transition,
 * clearing a fade view model's animating flag, hiding a dim view, starting a progress animation,
 * delaying a text fade and clearing the overlay's distance-change flag.
 */
package app.locationpicker

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.util.Consumer
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import app.discover.ui.DiscoverFragment
import app.discover2.ShareableMomentView
import app.progress.ProgressView
import app.ui.fade.FadeFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

internal class ViewActionConsumer(private val target: Any, private val kind: Int) : Consumer<Any?> {
    override fun accept(anObject: Any?) {
        when (kind) {
            0 -> {
                target as LocationPickerView
                target.findViewById<LinearLayout>(R.id.tooltip).visibility = View.GONE
            }
            1 -> {
                target as DiscoverFragment
                val activity = target.activity as Activity
                activity.startActivity(
                    Intent(
                        activity,
                        AccountDetailsActivity::class.java
                    )
                )
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }
            2 -> {
                target as FadeFragment
                // postValue delivers the value on the main thread, so this line can run from a
                // background thread.
                target.viewModel.animating.postValue(false)
            }
            3 -> {
                target as OrderActivity
                target.findViewById<ImageView>(R.id.dimView).visibility = View.GONE
            }
            4 -> {
                target as ProgressView
                target.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                // The Handler binds to the calling thread's looper, and onAnimationStarted runs
                // 2300 ms after playback begins.
                Handler().postDelayed({ target.onAnimationStarted() }, 2300)
            }
            5 -> {
                target as ShareableMomentView
                // Runs fadeTextAndShowBar on the main thread one second after accept.
                AndroidSchedulers.mainThread().scheduleDirect(Runnable { target.fadeTextAndShowBar() }, 1, TimeUnit.SECONDS)
            }
            else -> {
                target as LocationpickerOverlayGoogle
                // Any kind outside 0 to 5 ends up here; this clears the flag that
                // RadiusChangeListener sets to true.
                target.isChangingDistance = false
            }
        }
    }
}
