/*
 * Carries one deferred action, chosen by kind, to run later on the object passed as target. Each
 * case casts target to its own type, so the caller must pair kind with the matching object or a
 * ClassCastException follows. Cases 0 and 1 wind up a checkout or payment flow. Cases 2 to 10 run
 * a stored action, hide, measure, animate or refresh views, or reload data. Case 11 invokes a
 * Kotlin Function0, and any other kind passes target to Appboy.w.
 */
package app.callbacks2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.model.remote.item.response.Item;
import com.appboy.Appboy;

import app.action.ActionHolder;
import app.checkout.PaymentCallback;
import kotlin.jvm.functions.Function0;
import app.hints.ArrowHintLayout;
import app.locationpicker.LocationPickerView;
import app.locationpicker.ViewEventConsumer2;
import app.main.push.PaypalDialogHelper;
import app.popup.ConfirmPopupBuilder;
import app.popup.LoadingPopup;
import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;
import app.ui.fade.FadeFragment;

public final class DeferredActionRunnable implements Runnable {
    // selects the action to run on target
    public final int kind;
    /**
     * Has no fixed type; the case chosen by kind decides what it must be.
     */
    public final Object target;

    public DeferredActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // While the activity is finishing, this case does nothing: no loader hide, no
                // restart, no popup.
                if (!fragment.requireActivity().isFinishing()) {
                    LoadingPopup loader = fragment.loader;
                    if (loader != null) {
                        loader.hide();
                    }
                    // Checkout is restarted before the missing-provider popup is built, so the
                    // popup shows over the reset flow.
                    fragment.restartCheckout(false);
                    ConfirmPopupBuilder confirmPopupBuilder = new ConfirmPopupBuilder(fragment.requireActivity());
                    confirmPopupBuilder.setTitle(R.string.missing_provider_popup_title);
                    confirmPopupBuilder.setDescription(R.string.missing_provider_popup_description);
                    confirmPopupBuilder.setPositiveText(android.R.string.ok);
                    confirmPopupBuilder.setCancelable(true);
                    View view = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(view, "requireView()");
                    confirmPopupBuilder.anchorView = view;
                    confirmPopupBuilder.show();
                }
                return;
            }
            case 1: {
                AdyenPaymentFragment fragment = (AdyenPaymentFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PaymentCallback callback = fragment.callback;
                // callback and returnUrl are late-initialised; reaching here before either is set
                // throws UninitializedPropertyAccessException.
                if (callback == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callback");
                    throw null;
                }
                Item item = fragment.getViewModel().getItem();
                String returnUrl = fragment.returnUrl;
                if (returnUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("returnUrl");
                    throw null;
                }
                // The redirect is reported with the current item and return URL before the
                // fragment dismisses itself; PaymentStateObserver posts this case after a failed
                // app redirect.
                callback.onRedirect(item, returnUrl);
                fragment.dismiss();
                return;
            }
            case 2: {
                ActionHolder holder = (ActionHolder) target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Runnable action = holder.action;
                // A null action makes case 2 a no-op.
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 3: {
                View view = (ConstraintLayout) target;
                Intrinsics.checkNotNullParameter(view, "$this_with");
                // Case 3 only hides the layout; GONE also removes it from layout measuring.
                view.setVisibility(View.GONE);
                return;
            }
            case 4: {
                LocationPickerView picker = (LocationPickerView) target;
                Intrinsics.checkNotNullParameter(picker, "this$0");
                Rect rect = new Rect();
                ((LinearLayout) picker.findViewById(R.id.bottomSheetBehaviorLayout)).getGlobalVisibleRect(rect);
                ((LinearLayout) picker.findViewById(R.id.btnDistanceSelector)).getGlobalVisibleRect(picker.distanceSelectorRect);
                return;
            }
            case 5: {
                PaypalDialogHelper helper = (PaypalDialogHelper) target;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                helper.dialogListener.onDismissed();
                return;
            }
            case 6: {
                FadeFragment fadeFragment = (FadeFragment) target;
                Intrinsics.checkNotNullParameter(fadeFragment, "this$0");
                // Case 6 calls onResume on the FadeFragment directly, outside the normal lifecycle
                // dispatch.
                fadeFragment.onResume();
                return;
            }
            case 7: {
                OrderActivity activity = (OrderActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Case 7 fades dimView to fully transparent over 150 ms.
                ViewPropertyAnimator animator = ((ImageView) activity.findViewById(R.id.dimView)).animate().alpha(0.0F)
                        .setDuration(150L);
                AnimatorCallbacks animatorCallbacks = new AnimatorCallbacks();
                // The step after the fade goes to a ViewEventConsumer2 built on the activity, run
                // when the animator ends.
                animatorCallbacks.onEnd = new ViewEventConsumer2(activity, 4);
                animator.setListener(animatorCallbacks).start();
                return;
            }
            case 8: {
                PhonePromptView promptView = (PhonePromptView) target;
                promptView.tvHint.setText(promptView.viewContext.getString(R.string.phone_promt_hint));
                // Case 8 sets the hint, then focuses the phone field before asking for the
                // keyboard, because showSoftInput acts on the view that has focus.
                promptView.etPhoneNumber.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) promptView.getContext()
                        .getSystemService("input_method");
                // getSystemService can return null; then only the hint and focus change.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(promptView.etPhoneNumber, 1);
                }
                return;
            }
            case 9: {
                ViewGroup layout = (ArrowHintLayout) target;
                Intrinsics.checkNotNullParameter(layout, "this$0");
                ((LottieAnimationView) layout.findViewById(R.id.lottieArrow)).playAnimation();
                return;
            }
            case 10: {
                HiddenStoresActivity activity = (HiddenStoresActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Case 10 reloads the hidden stores list through the activity's view model.
                activity.getViewModel().loadHiddenStores();
                return;
            }
            case 11: {
                Function0 onEnd = (Function0) target;
                Intrinsics.checkNotNullParameter(onEnd, "$onEnd");
                // Case 11 runs a callback supplied by the caller, which must not be null.
                onEnd.invoke();
                return;
            }
            default:
                // Any other kind treats target as an Appboy instance and passes it to Appboy.w.
                Appboy.w((Appboy) target);
                return;
        }
    }
}
