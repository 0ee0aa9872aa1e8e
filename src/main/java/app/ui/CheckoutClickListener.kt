/*
 * Handles clicks for several screens through one listener, where the constructor's action number
 * selects a branch and target is cast to the type that branch needs. Branches end or redirect
 * onboarding by feature-flag variant, raise the checkout quantity up to its maximum, open the
 * checkout sheet for the current item, recenter the map, pass clicks to activity or view
 * callbacks, and go back. Any action other than 0 to 7 is treated as a click on a Braze in-app
 * message button, matched to its button by position.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import features.FeatureFlags
import app.inappmessage.InAppMessageViewWrapper
import app.items.ItemSelectionView
import app.profile.country.EditDataView
import app.ui.fade.MapFragment
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.recommendation.RecommendationSelectorCollectionTimeView
import com.app.tgtg.activities.wecare.WeCareActivity
import com.braze.models.inappmessage.IInAppMessageImmersive
import com.braze.support.BrazeLogger
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.model.LatLng

/**
 * Click listener shared by several screens; [action] selects what is done with [target].
 */
class CheckoutClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            /**
             * Onboarding: finish, depending on the onboarding variant.
             */
            0 -> {
                val fragment = target as OnboardingFragment
                // Variant "B" first opens sign-up options and "C" completes onboarding in the view
                // model; any other value does neither, and every case finishes the activity.
                val optInType = FeatureFlags.instance.getOnboardingVariant()
                if (optInType == "B") {
                    val activity = fragment.requireActivity()
                    activity.startActivity(Intent(activity, SignUpOptionsActivity::class.java))
                    activity.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                } else if (optInType == "C") {
                    fragment.viewModel.completeOnboarding()
                }
                fragment.requireActivity().finish()
            }
            /**
             * Embedded checkout: increase quantity or show the maximum reached.
             */
            1 -> {
                val fragment = target as EmbeddedCheckoutFragment
                // Quantity rises by one only below the maximum; with max 3 and quantity 3, the
                // label instead reads the formatted limit of 3 and is made visible, while quantity
                // stays 3.
                if (fragment.viewModel.quantity == fragment.viewModel.maxQuantity) {
                    val maxQuantity = fragment.viewModel.maxQuantity
                    val maxQuantityView = fragment.view?.findViewById<View>(R.id.tvMaxQuantity) as TextView
                    val string = fragment.resources.getString(R.string.checkout_view_max_amount_per_costumer)
                    // Fills the resource string's placeholder with the maximum quantity.
                    maxQuantityView.text = String.format(string, maxQuantity)
                    (fragment.view?.findViewById<View>(R.id.tvMaxQuantity) as TextView).visibility = View.VISIBLE
                } else {
                    fragment.setQuantity(fragment.viewModel.quantity + 1)
                }
            }
            /**
             * Item view: open the embedded checkout.
             */
            2 -> {
                val activity = target as ItemViewActivity
                activity.viewModel.pendingCheckout = false
                val item = activity.viewModel.item.value!!
                // The sheet gets the item, the saved "enter_from" value (null when absent) and a
                // fixed URI string, and is shown under the tag CHECKOUT.
                EmbeddedCheckoutFragment.newInstance(
                    item,
                    activity.viewModel.savedStateHandle.get<String>("enter_from"),
                    "adyencheckout://itemview.example"
                ).show(activity.supportFragmentManager, "CHECKOUT")
            }
            /**
             * Map: center on the bounds or on the stored location.
             */
            3 -> {
                val fragment = target as MapFragment
                // Without a user location nothing happens, even when bounds are set.
                if (fragment.userLocation != null) {
                    val bounds = fragment.bounds
                    // Bounds take precedence over the stored location; padding 0 fits them to the
                    // map edges, and a null map skips the camera update.
                    if (bounds != null) {
                        fragment.map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
                    } else {
                        val latitude = fragment.userLocation!!.latitude
                        val longitude = fragment.userLocation!!.longitude
                        fragment.moveCameraTo(LatLng(latitude, longitude))
                    }
                }
            }
            /**
             * Recommendation.
             */
            4 -> {
                val activity = target as RecommendationActivity
                // Same callback as the recommendation branch elsewhere; the clicked view must be a
                // collection time view.
                activity.onCollectionTimeSelected(v as RecommendationSelectorCollectionTimeView)
            }
            5 -> {
                // The view's context is cast to Activity, so the view must have been created with
                // an activity context.
                val view = target as EditDataView
                (view.context as Activity).onBackPressed()
            }
            6 -> {
                val view = target as ItemSelectionView
                // Hands the item to onItemAction, whereas ActivityClickListener action 5 uses
                // onItemSelected on the same view type.
                view.onItemAction.accept(view.item)
            }
            7 -> (target as WeCareActivity).onBackPressed()
            /**
             * Braze in-app message button.
             */
            else -> {
                val wrapper = target as InAppMessageViewWrapper
                // Only immersive messages carry buttons, so other message kinds fail this cast.
                val message = wrapper.inAppMessage as IInAppMessageImmersive
                if (message.messageButtons.isNotEmpty()) {
                    // Button views and message buttons are paired by index; a click on the second
                    // button view reports messageButtons[1].
                    for (i in wrapper.buttonViews.indices) {
                        if (v!!.id == wrapper.buttonViews[i].id) {
                            val button = message.messageButtons[i]
                            wrapper.inAppMessageViewLifecycleListener.onButtonClicked(
                                wrapper.inAppMessageCloser,
                                button,
                                message
                            )
                            // Stops at the first view whose id matches the clicked view's id.
                            return
                        }
                    }
                    // A click matching no button view is ignored silently; only a message without
                    // buttons reaches the log.
                    return
                }
                BrazeLogger.d(
                    InAppMessageViewWrapper.TAG,
                    "Cannot create button click listener since this in-app message does not have message buttons."
                )
            }
        }
    }
}
