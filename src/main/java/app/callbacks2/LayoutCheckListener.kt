/*
 * One-shot layout listener that checks whether the payment method icon row fits. It unregisters
 * itself on the first layout pass and tests whether the row's first and last icons have any
 * visible area. If either is clipped, it replaces the row's children with one icon per resource
 * id, each with weight 1 so the icons share the row's width equally.
 */
package app.callbacks2

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.popup.PaymentMethodIcon
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment

internal class LayoutCheckListener(
    private val anchorView: View,
    private val fragment: EmbeddedCheckoutFragment,
    private val iconResources: HashSet<Int>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener first means the check runs once, and the relayout caused by
        // rebuilding the row does not call this method again.
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.requireActivity().windowManager.defaultDisplay.getMetrics(DisplayMetrics())
        val visibleHorizontalRect = Rect()
        val visibleHorizontalRect1 = Rect()
        // The row is found through fragment.view, which must be non-null at this point or `!!`
        // throws.
        val headIcon = fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.getChildAt(0)
        val tailIcon = fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.getChildAt(fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.childCount - 1)
        // The icon row is rebuilt only when its first or last icon is clipped
        if (headIcon.getLocalVisibleRect(visibleHorizontalRect) && tailIcon.getLocalVisibleRect(visibleHorizontalRect1)) {
            return
        }
        fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.removeAllViews()
        // Because iconResources is a HashSet, icons follow the set's iteration order, and each
        // resource id appears at most once.
        iconResources.forEach {
            PaymentMethodIcon(fragment.context, it).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }.run {
                fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.addView(this)
            }
        }
    }
}
