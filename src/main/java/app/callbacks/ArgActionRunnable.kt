/*
 * Packs a target, an argument and an integer kind into one Runnable, so a single class can carry
 * many different deferred actions. When run() is called, only the branch chosen by kind executes.
 * That branch casts target and arg to its own types, so each kind must be paired with matching
 * objects or the cast throws ClassCastException.
 */
package app.callbacks

import android.app.Activity
import android.graphics.Bitmap
import android.view.Gravity
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.collections.LazyValueSet
import app.popup.DistanceChooserView
import app.popup.DistanceSheetDialog
import app.discover2.BaseDiscoverView
import app.discover2.DiscoverAdapter
import app.discover2.RecommendationPreferencesView
import app.main.push.MainView
import app.providers.ValueProvider
import app.support.dimPopupBackground
import bo.app.u1_2
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.activities.orderview.OrderActivity
import com.appboy.Appboy
import com.appboy.lrucache.AppboyLruImageLoader

/** Runs one of several posted actions on [target] with [arg], chosen by [kind]. */
class ArgActionRunnable(
    val target: Any,
    val arg: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        // Kinds 0 to 7 each select their own branch; every other value, negatives included,
        // reaches the LazyValueSet branch.
        when(kind) {
            0 -> { bo.app.e_2.a(target as bo.app.e_2, arg as List<Any?>); }
            1 -> {
                val popupWindow = arg as PopupWindow
                val mainView = target as MainView
                // The popup is shown only while the activity is not finishing, because attaching a
                // window to an activity being torn down can fail; otherwise nothing happens.
                if (!(mainView.context as Activity).isFinishing) {
                    popupWindow.showAtLocation((mainView.context as Activity).findViewById<android.view.View>(android.R.id.content), Gravity.CENTER, 0, 0)
                    popupWindow.dimPopupBackground()
                }
            }
            2 -> {
                val activity = target as OrderActivity
                val translateAnimation: TranslateAnimation = arg as TranslateAnimation
                activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).startAnimation(translateAnimation)
                // A TranslateAnimation moves only the drawing, not the layout, so the height read
                // right after starting it is the sheet's laid-out height.
                activity.bottomSheetHeight = activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).height
            }
            3 -> {
                arg as BaseDiscoverView
                val adapter = target as DiscoverAdapter
                val i: Int = adapter.indexOfItem((arg as RecommendationPreferencesView).bucket)
                // indexOfItem gives -1 when the bucket is absent; in that case the list and
                // lastUpdateMillis are left untouched.
                if (i != -1) {
                    adapter.items.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    DiscoverViewModel.lastUpdateMillis = 0L
                }
            }
            4 -> {
                (target as DistanceSheetDialog).apply {
                    // The distance reaches the listener before the dialog is dismissed.
                    listener.onDistanceSelected((arg as DistanceChooserView).distance)
                    dismiss()
                }
            }
            5 -> { Appboy.B(target as Appboy, arg as u1_2); }
            6 -> { Appboy.D(target as Appboy, arg as Activity); }
            7 -> { AppboyLruImageLoader.c_2.a(target as AppboyLruImageLoader.c_2, arg as Bitmap); }
            else -> {
                (target as LazyValueSet).apply {
                    // Locking on the set makes the null check and the add one step, so no other
                    // holder of this lock sees values change in between.
                    synchronized(this) {
                        // Keep the provider until values are resolved, else add its value directly
                        if (values == null) pendingProviders.add(arg as ValueProvider<Any?>) else values!!.add((arg as ValueProvider<Any?>).get())
                    }
                }
            }
        }
    }
}
