/*
 * Carries out one of thirteen numbered UI reactions, plus a fallback, by kind, casting target to
 * whatever type that kind expects. Pairing a kind with the wrong target throws ClassCastException.
 * Only kind 10 and the fallback read the accepted value; the others ignore it. The reactions range
 * from hiding views and notifying presenters to launching activities with a slide-in transition
 * and fading in the post-rating controls.
 */
package app.locationpicker

import android.app.Activity
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent
import androidx.core.util.Consumer
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView
import com.app.tgtg.activities.storesignup.StoreSignupActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.customview.LocationpickerOverlayHuawei
import com.app.tgtg.model.remote.item.response.Item
import app.support.isNetworkConnected
import app.support.setOnClick
import app.main.push.MainView
import app.discover.ui.DiscoverFragment
import app.ui.fade.FadeFragment
import app.order.notification.NegativeButtonClickListener
import app.order.notification.OrderRatingView
import app.profile.country.EditDataView
import app.progress.ProgressView

internal class ViewEventConsumer2(private val target: Any, private val kind: Int) :
    Consumer<Any?> {
    override fun accept(anObject: Any?) {
        when (kind) {
            0 -> {
                target as LocationPickerView
                // The keyboard is hidden before the view switches to search-location data and
                // default search mode is turned off.
                target.hideKeyboard()
                target.setSearchLocationDataView()
                target.setDefaultSearchMode(false)
            }
            1 -> {
                target as MainView
                target.findViewById<AlertBanner>(R.id.alertBanner).visibility = View.GONE
            }
            2 -> {
                target as DiscoverFragment
                // Without a network connection the signup screen is not opened, and an error
                // message is shown instead.
                if (isNetworkConnected(target.requireContext())) {
                    val activity = target.activity as Activity
                    // The screen is started for a result, so its outcome comes back to the
                    // activity under request code 710.
                    activity.startActivityForResult(
                        Intent(activity, StoreSignupActivity::class.java),
                        710
                    )
                    activity.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                } else {
                    target.showMessage(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
                }
            }
            3 -> {
                target as FadeFragment
                target.onFadeFinished()
            }
            4 -> {
                target as OrderActivity
                target.findViewById<ImageView>(R.id.dimView).visibility = View.GONE
            }
            5 -> {
                target as OrderRatingView
                // The helper text starts transparent and is made visible before it fades in, so it
                // appears over 500 ms instead of popping in.
                target.findViewById<TextView>(R.id.ratingHelperText).run {
                    alpha = 0f
                    visibility = View.VISIBLE
                    text = context.getText(R.string.order_rating_overall_helptext_post_low_rating)
                    animate().alpha(1f).setDuration(500)
                }
                // animate() starts on the next frame without an explicit start(), so the stars,
                // the title and the button fade together.
                target.stars.forEach {
                    it.animate().alpha(1f).setDuration(500)
                }
                target.findViewById<TextView>(R.id.titlePost).animate().alpha(1f)
                    .setDuration(500)
                // The button uses the same transparent-then-visible fade as the helper text, and
                // its click listener is attached before the fade runs.
                target.findViewById<Button>(R.id.btnNegative).run {
                    alpha = 0f
                    visibility = View.VISIBLE
                    setOnClick(NegativeButtonClickListener(this))
                    animate().alpha(1f)
                        .setDuration(500)
                }
            }
            6 -> {
                target as PhonePromptView
                target.tvError.visibility = View.GONE
            }
            7 -> {
                target as ProgressView
                target.presenter.onAnimationEnd()
            }
            8 -> {
                target as AddVoucherActivity
                // The !! throws when the activity's layout has no tvError view.
                target.findViewById<TextView>(R.id.tvError)!!.visibility = View.GONE
            }
            9 -> {
                target as EditDataView
                // A null presenter throws NullPointerException here.
                target.presenter!!.onDetach()
            }
            10 -> {
                target as WeCareActivity
                // The accepted value is the tapped item; a null item returns without navigating.
                val item = anObject as Item?
                item ?: return
                val storeId = item.store.store_id
                val fromDeeplink = false
                val weCare = true
                val intent = Intent(target, StoreViewActivity::class.java)
                // store_id is added only when present, while on this path from_deeplink is always
                // false and we_care always true.
                if (storeId != null) {
                    intent.putExtra("store_id", storeId)
                }
                intent.putExtra("from_deeplink", fromDeeplink)
                intent.putExtra("we_care", weCare)
                target.startActivity(intent)
                target.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }
            11 -> {
                // Kinds 11 and 12 reset the Google and Huawei overlays the same way: hidden, with
                // the zoom level back to zero.
                target as LocationpickerOverlayGoogle
                target.visible = false
                target.zoomLevel = 0f
            }
            12 -> {
                target as LocationpickerOverlayHuawei
                target.visible = false
                target.zoomLevel = 0f
            }
            else -> {
                (target as (Editable) -> Unit).invoke(anObject as Editable)
            }
        }
    }
}
