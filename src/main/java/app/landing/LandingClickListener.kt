/*
 * Handles clicks from several screens through one listener: the action number picks a branch, and
 * the handler is cast to the type that branch expects. On the landing screen, sign-in either goes
 * straight to sign-up options when tracking settings are stored, or first shows the cookies dialog
 * with sign-in and sign-up callbacks. The other branches close dialogs or popups, go back, pick a
 * checkout donation, move a map camera, build share intents for a trivia image, or forward a click
 * to an in-app message view.
 */
package app.landing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.viewModelScope
import app.callbacks.CallbackAction
import app.callbacks.UiTaskRunnable
import app.common.BackNavigationHost
import app.common.ShareCancelAction
import app.storage.PreferencesStore
import app.cookies.CookiesDetailFragment
import app.cookies.CookiesDialogFragment
import app.gateway.local.AppConfig
import app.main.push.MainView
import app.popup.ShareSheetDialog
import app.tracking.AnalyticsEvent
import app.ui.fade.BrowseMapFragment
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.trivia.ShareableTriviaActivity
import com.app.tgtg.services.sharing.ShareResultCallback
import com.app.tgtg.services.sharing.SharingButtonTag
import com.braze.ui.inappmessage.views.InAppMessageFullView
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Shared click listener; [action] selects which screen's click handling runs on [handler]. */
class LandingClickListener(val handler: Any, val action: Int) : View.OnClickListener {

    /**
     * A handler whose type does not match its action throws ClassCastException. Any action outside
     * 0 to 9 falls to the in-app message branch, which clicks that view's clickable child if it
     * has one.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = handler as LandingFragment
                // Only the presence of the "trackingSettings" key matters, whatever its value; its
                // presence is what skips the cookies dialog.
                if (PreferencesStore.appsettings.contains("trackingSettings")) {
                    // This path records only the Sign_In button event, not the landing-presented
                    // event that trackLanding also sends.
                    fragment.eventTrackingManager.track(AnalyticsEvent.ACTION_TRACKING_LANDING_BUTTONS, "Type", "Sign_In")
                    val activity = fragment.requireActivity()
                    activity.startActivity(Intent(activity, SignUpOptionsActivity::class.java))
                    // overridePendingTransition is called right after startActivity so that the
                    // slide applies to that transition.
                    activity.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                } else {
                    val parentFragmentManager = fragment.parentFragmentManager
                    val fromDeepLink = fragment.fromDeepLink
                    val isLoggedIn = AppConfig.instance.isLoggedIn()
                    val openSignUpOptionsAction = OpenSignUpOptionsAction(fragment)
                    val signInAction = SignInLandingAction(fragment)
                    // fromDeepLink is null when the hosting activity, its intent or its extras are
                    // missing, and IS_FROM_DEEPLINK is then left out. For example, a launch
                    // without extras gives a bundle with only IS_FROM_APP_START and IS_LOGGED_IN.
                    val bundleOf = Bundle()
                    if (true != null) {
                        bundleOf.putBoolean("IS_FROM_APP_START", true)
                    }
                    if (fromDeepLink != null) {
                        bundleOf.putBoolean("IS_FROM_DEEPLINK", fromDeepLink)
                    }
                    if (isLoggedIn != null) {
                        bundleOf.putBoolean("IS_LOGGED_IN", isLoggedIn)
                    }
                    // SignInLandingAction only records analytics, while OpenSignUpOptionsAction
                    // opens the sign-up options screen; the dialog decides when each one runs.
                    val dialog = CookiesDialogFragment(signInAction, openSignUpOptionsAction)
                    dialog.setArguments(bundleOf)
                    dialog.show(parentFragmentManager, "Cookies Fragment")
                }
            }
            // Selects donation option 1 on the checkout screen.
            1 -> (handler as EmbeddedCheckoutFragment).setDonationSelection(1)
            2 -> (handler as BackNavigationHost).activity.onBackPressed()
            3 -> (handler as MainView).hidePopups()
            4 -> {
                val fragment = handler as BrowseMapFragment
                val userLocation = fragment.userLocation
                // With no known user location, the click does nothing.
                if (userLocation != null) {
                    val latLngBounds = fragment.bounds
                    // Stored bounds take precedence over centring on the user. A padding of 0 fits
                    // the bounds to the map's edges, and nothing moves if the map is null.
                    if (latLngBounds != null) {
                        val map = fragment.map
                        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0))
                    } else {
                        fragment.moveCamera(LatLng(userLocation.latitude, userLocation.longitude))
                    }
                }
            }
            5 -> (handler as PopupWindow).dismiss()
            6 -> (handler as PrivacyActivity).onBackPressed()
            7 -> (handler as CookiesDetailFragment).dismiss()
            8 -> {
                val fragment = handler as ShareableTriviaActivity
                // The Instagram tag opens a share sheet listing the share factory's targets
                // instead of sharing directly. The !! throws if the share factory is null.
                if (view.tag == SharingButtonTag.INSTAGRAM) {
                    val shareIntentFactory = fragment.getShareViewModel().shareIntentFactory!!
                    val shareDestinations = shareIntentFactory.shareTargets()
                    ShareSheetDialog(fragment, shareDestinations, UiTaskRunnable(fragment, 8), ShareCancelAction(fragment, 4), fragment).show()
                } else {
                    val viewModel = fragment.getShareViewModel()
                    // Every other tag must be a SharingButtonTag, or this cast fails.
                    val sharingButtonTag = view.getTag() as SharingButtonTag
                    // With no share factory the click does nothing. Otherwise loading is set
                    // before the tag is dispatched.
                    if (viewModel.shareIntentFactory != null) {
                        viewModel.loading.post(true)
                        // Dispatch uses the enum ordinal, so reordering the SharingButtonTag
                        // constants changes which share branch runs.
                        when (sharingButtonTag.ordinal) {
                            0 -> {
                                // The callback manager is checked both before and after
                                // prepareShare. "Facebook" is tracked whenever the second check
                                // passes, even if the share factory has become null.
                                if (viewModel.callbackManager != null) {
                                    viewModel.prepareShare()
                                    if (viewModel.callbackManager != null) {
                                        val shareIntentFactory = viewModel.shareIntentFactory
                                        if (shareIntentFactory != null) {
                                            val imageUri = viewModel.imageUri!!
                                            val callbackManager = viewModel.callbackManager!!
                                            val resultAction = CallbackAction(viewModel, 7)
                                            // The photo is loaded from the prepared image Uri and
                                            // tagged with a fixed hashtag.
                                            val photo = SharePhoto.Builder().setImageUrl(imageUri).build()
                                            val content = SharePhotoContent.Builder()
                                                .addPhoto(photo)
                                                .setShareHashtag(ShareHashtag.Builder().setHashtag("#TooGoodToGo").build())
                                                .build()
                                            // The share factory's context must be an Activity, or
                                            // this cast throws.
                                            val shareDialog = ShareDialog(shareIntentFactory.context as Activity)
                                            shareDialog.show(content)
                                            // Share results reach CallbackAction(viewModel, 7)
                                            // through ShareResultCallback.
                                            shareDialog.registerCallback(callbackManager, ShareResultCallback(resultAction))
                                        }
                                        viewModel.trackShare("Facebook")
                                    }
                                }
                            }
                            1 -> {
                                viewModel.prepareShare()
                                if (viewModel.loading.getValue() != null) {
                                    val isLoading = viewModel.loading.getValue()!!
                                    if (!isLoading) {
                                        viewModel.loading.post(true)
                                    }
                                } else {
                                    viewModel.loading.post(true)
                                }
                                // The share runs on the IO dispatcher inside the view model's
                                // scope, so it is cancelled with the view model. Tracking below is
                                // recorded at once, before the share finishes.
                                viewModel.viewModelScope.launch(Dispatchers.IO) {
                                    viewModel.shareToSnapchat()
                                }
                                viewModel.trackShare("Snapchat")
                            }
                            3 -> {
                                viewModel.prepareShare()
                                val startIntentAction = viewModel.startIntentAction
                                val shareIntentFactory = viewModel.shareIntentFactory!!
                                val imageUri = viewModel.imageUri!!
                                // Builds a standard send intent carrying the image Uri as a
                                // stream, with the hashtag as text.
                                val intent = Intent("android.intent.action.SEND")
                                intent.setType("image/*")
                                intent.putExtra("android.intent.extra.TEXT", "#TooGoodToGo")
                                intent.putExtra("android.intent.extra.STREAM", imageUri)
                                // Only activities matching with MATCH_DEFAULT_ONLY are considered.
                                // If none has a matching package name, the intent stays implicit
                                // and can be handled by any app that accepts it.
                                val resolveInfoList = shareIntentFactory.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                                // Target the Twitter app directly when it is installed
                                for (info in resolveInfoList) {
                                    if (info.activityInfo.packageName.contains("com.twitter.android")) {
                                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                                        break
                                    }
                                }
                                // The intent is handed to startIntentAction instead of being
                                // started here.
                                startIntentAction.post(intent)
                                viewModel.trackShare("Twitter")
                            }
                            4 -> {
                                viewModel.prepareShare()
                                val startIntentAction = viewModel.startIntentAction
                                viewModel.shareIntentFactory!!
                                val imageUri = viewModel.imageUri!!
                                // Same send intent as above, but without the text extra and always
                                // left implicit.
                                val intent = Intent("android.intent.action.SEND")
                                intent.setType("image/*")
                                intent.putExtra("android.intent.extra.STREAM", imageUri)
                                startIntentAction.post(intent)
                                viewModel.trackShare("Other")
                            }
                        }
                    }
                }
            }
            // The dialog is dismissed before the story share runs, so the share sees it already
            // gone.
            9 -> {
                val dialog = handler as ShareSheetDialog
                dialog.dismiss()
                dialog.onStoryShare.run()
            }
            else -> (handler as InAppMessageFullView).messageClickableView?.performClick()
        }
    }
}
