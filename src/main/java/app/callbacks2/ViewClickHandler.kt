/*
 * Routes clicks from several screens through one listener. The kind number picks a branch, and
 * that branch casts target to the screen type it expects. Branches select a checkout donation,
 * share after a purchase, go back, toggle a hidden-stores filter, start privacy data or deletion
 * requests, open marketing consent details, or count taps to open a server picker popup. Each cast
 * throws ClassCastException if target does not match its kind, so creators must pair kind and
 * target correctly.
 */
package app.callbacks2

import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.callbacks.ViewActionRunnable
import app.gateway.local.AppConfig
import app.ixnelor.ViewActionConsumer
import app.itemview.animations.PopupDismissAction
import app.locationpicker.ViewEventConsumer
import app.main.push.ShareResultCallback
import app.popup.ConfirmPopupBuilder
import app.popup.ServerPicker
import app.popup.ServerPickerCollector
import app.popup.ShareSheetDialog
import app.postpurchase.share.ShareSnapChatAction
import app.privacy.email.DeleteAccountClickHandler
import app.privacy.email.EmailInputConsumer
import app.privacy.email.PrivacyDismissListener
import app.privacy.email.SendDataClickHandler
import app.privacy.email.SharedCallbacks
import app.support.dimPopupBackground
import app.clicks.ClickListenerWrapper
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentDescription
import com.app.tgtg.services.sharing.SharingButtonTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind is fixed at construction, so one instance always runs the same branch, whichever view it is
 * attached to.
 */
class ViewClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = target as EmbeddedCheckoutFragment
                // Always passes selection 3, whatever view was clicked.
                self.setDonationSelection(3)
            }
            1 -> {
                val self = target as PurchaseSuccessActivity
                // Instagram-tagged buttons open a share sheet listing the factory's targets
                // instead of sharing at once; the factory must exist here or the !! throws.
                if (view.tag == SharingButtonTag.INSTAGRAM) {
                    val instagramIntentFactory = self.viewModel().shareIntentFactory!!
                    ShareSheetDialog(self, instagramIntentFactory.shareTargets(), ViewActionRunnable(self, 7), ActionRunnable(self, 10), self).show()
                } else {
                    val viewModel = self.viewModel()
                    // Any other tag must be a SharingButtonTag, or this cast throws.
                    val tag = view.tag as SharingButtonTag
                    // Without a share factory nothing happens, not even the loading flag.
                    if (viewModel.shareIntentFactory != null) {
                        // Both flags are raised before the per-target branch, so they are set even
                        // when that branch then does nothing, for example when the share text is
                        // empty.
                        viewModel.shareClicked.setValue(true)
                        viewModel.loading.setValue(true)
                        // Share target chosen by the tag's position in SharingButtonTag
                        when (tag.ordinal) {
                            // Ordinal 0 shares only when a config exists and the share text is
                            // non-empty, and reports the outcome through ShareResultCallback.
                            0 -> if (viewModel.facebookConfig != null) {
                                val shareText = viewModel.shareText
                                if (shareText != null && shareText.isNotEmpty() && viewModel.facebookConfig != null) {
                                    val shareIntentFactory = viewModel.shareIntentFactory
                                    if (shareIntentFactory != null) {
                                        shareIntentFactory.shareToFacebook(viewModel.shareText!!, viewModel.facebookConfig!!, ShareResultCallback(viewModel, 2))
                                    }
                                    viewModel.trackShare("Facebook")
                                }
                            }
                            1 -> {
                                // Sets loading to true when it is null or false.
                                if (viewModel.loading.value != null) {
                                    if (!viewModel.loading.value!!) {
                                        viewModel.loading.setValue(true)
                                    }
                                } else {
                                    viewModel.loading.setValue(true)
                                }
                                // The share runs on the IO dispatcher inside the view model's
                                // scope, so it is cancelled along with the view model. The share
                                // is tracked at once, without waiting for it to finish.
                                viewModel.viewModelScope.launch(Dispatchers.IO) { ShareSnapChatAction(viewModel).share() }
                                viewModel.trackShare("Snapchat")
                            }
                            // Ordinals 3 and 4 post an intent to shareIntent for an observer to
                            // start instead of sharing here, and only when the share text is
                            // non-empty.
                            3 -> {
                                val shareText = viewModel.shareText
                                if (shareText != null && shareText.isNotEmpty()) {
                                    viewModel.shareIntent.setValue(viewModel.shareIntentFactory!!.twitterIntent(viewModel.shareText!!))
                                    viewModel.trackShare("Twitter")
                                }
                            }
                            4 -> {
                                val shareText = viewModel.shareText
                                if (shareText != null && shareText.isNotEmpty()) {
                                    viewModel.shareIntent.setValue(viewModel.shareIntentFactory!!.otherIntent(viewModel.shareText!!))
                                    viewModel.trackShare("Other")
                                }
                            }
                        }
                    }
                }
            }
            // Kinds 2 and 3 delegate to each activity's own onBackPressed.
            2 -> {
                val self = target as AccountDetailsActivity
                self.onBackPressed()
            }
            3 -> {
                val self = target as ProfileActivity
                self.onBackPressed()
            }
            4 -> {
                val self = target as HiddenStoresActivity
                val viewModel = self.viewModel()
                val filter = viewModel.filterState().value
                // Toggles between 0 and 1: 0 becomes 1, while 1, null or any other value becomes
                // 0.
                if (filter == null || filter != 0) {
                    viewModel.filterState().setValue(0)
                } else {
                    viewModel.filterState().setValue(1)
                }
            }
            5 -> {
                val self = target as PrivacyActionActivity
                // deleteAccount chooses the flow: a warning-styled confirm popup for deletion,
                // otherwise a data request that needs an e-mail address.
                if (self.viewModel().deleteAccount) {
                    ConfirmPopupBuilder(self).apply {
                        setTitle(R.string.privacy_delete_account_popup_title)
                        setDescription(R.string.privacy_delete_account_popup_description)
                        setPositiveText(R.string.privacy_delete_account_popup_positive_button)
                        setNegativeText(R.string.privacy_delete_account_popup_negative_button)
                        // The positive button uses the warning background so the destructive
                        // choice stands out.
                        setPositiveBackground(R.drawable.button_primary_warning_bg_states)
                        setPositiveAction(DeleteAccountClickHandler(self))
                        show()
                    }
                } else {
                    val emailAddress = AppConfig.currentUser().email
                    if (emailAddress.isNullOrEmpty()) {
                        // No e-mail known yet: ask for one in a popup
                        val callbacks = SharedCallbacks.EMAIL_VALIDATOR
                        // The popup is built by hand from email_confirm_popup; width -1 and height
                        // -2 are the platform's match-parent and wrap-content.
                        val inflater = self.getSystemService("layout_inflater") as LayoutInflater
                        val popupView = inflater.inflate(R.layout.email_confirm_popup, null)
                        val popup = PopupWindow(popupView, -1, -2)
                        val btnPositive = popupView.findViewById<Button>(R.id.btnPositive)
                        val btnNegative = popupView.findViewById<Button>(R.id.btnNegative)
                        val etEmail = popupView.findViewById<EditText>(R.id.etEmail)
                        val tvError = popupView.findViewById<TextView>(R.id.tvError)
                        val exterior = popupView.findViewById<View>(R.id.clPopupExterior)
                        exterior.setOnClickListener(ClickListenerWrapper(PopupDismissAction(popup, 14)))
                        // The positive button passes the text field, the shared validator, the
                        // error view and the popup to EmailInputConsumer. The exterior and the
                        // negative button get handlers that receive the popup.
                        btnPositive.setOnClickListener(ClickListenerWrapper(EmailInputConsumer(self, etEmail, callbacks, tvError, popup)))
                        btnNegative.setOnClickListener(ClickListenerWrapper(app.ui.handlers.UiEventConsumer(popup, 14)))
                        // Focusable so the EditText can take typing; the popup is centred (gravity
                        // 17) on the root layout, and the keyboard is requested right after it is
                        // shown.
                        popup.isFocusable = true
                        popup.softInputMode = 16
                        popup.showAtLocation(self.findViewById<ConstraintLayout>(R.id.root), 17, 0, 0)
                        val inputMethodManager = self.getSystemService("input_method") as InputMethodManager
                        inputMethodManager.toggleSoftInput(1, 0)
                        // The dismiss listener is attached after showing, then the background is
                        // dimmed.
                        popup.setOnDismissListener(PrivacyDismissListener(self, 0))
                        popup.dimPopupBackground()
                    } else {
                        ConfirmPopupBuilder(self).apply {
                            setTitle(R.string.privacy_request_data_popup_description)
                            // With a known address, the popup shows that address as its
                            // description, and SendDataClickHandler runs only on confirm.
                            description = emailAddress!!
                            setPositiveText(R.string.privacy_request_data_popup_positive_button)
                            setNegativeText(R.string.privacy_request_data_popup_negative_button)
                            setPositiveAction(SendDataClickHandler(self))
                            show()
                        }
                    }
                }
            }
            6 -> {
                val self = target as TrackingConsentActivity
                // Opens details for a MARKETING category built here: a header, a detail
                // description and two scope sections, each with two bullet strings.
                self.openCategoryDetails(
                    TrackingConsentCategory(
                        key = "MARKETING",
                        title = R.string.privacy_tracking_consent_marketing_header,
                        description = R.string.privacy_tracking_consent_marketing_detail_description,
                        scope = arrayListOf(
                            TrackingConsentDescription(
                                R.string.privacy_tracking_consent_marketing_description_1,
                                arrayListOf(
                                    R.string.privacy_tracking_consent_marketing_description_1_bullet_1,
                                    R.string.privacy_tracking_consent_marketing_description_1_bullet_2
                                )
                            ),
                            TrackingConsentDescription(
                                R.string.privacy_tracking_consent_marketing_description_2,
                                arrayListOf(
                                    R.string.privacy_tracking_consent_marketing_description_2_bullet_1,
                                    R.string.privacy_tracking_consent_marketing_description_2_bullet_2
                                )
                            ))
                    )
                )
            }
            else -> {
                // Every kind outside 0 to 6 lands here, so target must be a ServerPicker.
                val self = target as ServerPicker
                // Seven taps, each within 3 seconds of the first, open the server picker
                val currentTime = System.currentTimeMillis()
                // The window is measured from the first tap, because later taps do not move
                // lastClickTime. For example, taps at 0, 0.5, 1, 1.5, 2, 2.5 and 2.9 s count 1 to
                // 7, while a tap at 3.2 s starts again at 1.
                if (self.lastClickTime == 0L || currentTime - self.lastClickTime > 3000L) {
                    self.lastClickTime = currentTime
                    self.pendingIndex = 1
                } else {
                    self.pendingIndex++
                }

                // Only an exact count of 7 opens the popup. An eighth tap in the same window
                // counts 8 and does nothing until the window lapses and the count restarts.
                if (self.pendingIndex == 7) {
                    val trigger = self.anchor
                    val inflater = self.activity.getSystemService("layout_inflater") as LayoutInflater
                    // The inflated view and its controls are stored on the ServerPicker, which is
                    // the object handed to the collector and the button handlers.
                    self.container = inflater.inflate(R.layout.debug_build_pop_up, null)
                    if (self.container != null) {
                        // Width -2 and height -1: wrap-content wide, match-parent tall.
                        self.popup = PopupWindow(self.container, -2, -1)
                        self.confirmButton = self.container!!.findViewById(R.id.btnConfirm)
                        self.cancelButton = self.container!!.findViewById(R.id.btnCancel)
                        self.serverGroup = self.container!!.findViewById(R.id.rgServerSelector)
                        val act = self.activity
                        // The collector is launched only when the activity is a CoroutineScope;
                        // otherwise the popup still shows, without it.
                        if (act is CoroutineScope) {
                            act.launch(block = ServerPickerCollector(self, null))
                        }
                        self.confirmButton?.setOnClickListener(ClickListenerWrapper(ViewActionConsumer(self, 12)))
                        self.cancelButton?.setOnClickListener(ClickListenerWrapper(ViewEventConsumer(self, 9)))
                        // Focusable, centred (gravity 17) over the anchor view's window, then the
                        // background is dimmed.
                        self.popup!!.isFocusable = true
                        self.popup!!.showAtLocation(trigger, 17, 0, 0)
                        self.popup!!.dimPopupBackground()
                    }
                }
            }
        }
    }
}
