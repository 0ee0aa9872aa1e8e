package app.itemview.actions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView

/** Sets the sold-out module's content height while it grows or shrinks. */
class HeightUpdateListener(private val view: SoldOutStateModuleView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val container = view.binding.contentContainer
        container.layoutParams.height = animation.animatedValue as Int
        container.requestLayout()
    }
}

/**
 * After the sold-out module resized: a collapse hides the favourite prompt, an expansion shows it;
 * the content then takes its natural height again.
 */
class SoldOutAnimatorListener(private val collapse: Boolean, private val view: SoldOutStateModuleView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.binding.clSoldOutFavView.visibility = if (collapse) View.GONE else View.VISIBLE
        view.binding.contentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.binding.contentContainer.requestLayout()
    }
}
