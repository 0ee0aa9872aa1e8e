/*
 * Acts as one LiveData observer for several screens, with the kind number choosing both the
 * owner's type and the type of each emitted value. Kind 0 turns Adyen action results into an
 * additional authorization request for the current payment. Kinds 1 to 7 react to favorite
 * changes, error visibility, a fade animation, purchase success, recommendation filters, removal
 * of saved payment methods and navigation. Any other kind handles a page of items for an item
 * list. A kind that does not match the owner or value types fails on the casts when the first
 * value arrives.
 */
package app.callbacks2;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adyen.checkout.components.ActionComponentData;
import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.model.remote.UserItemPreferences;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.order.AuthorizationPayload;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.tracking.Analytics;
import app.tracking.AnalyticsEvent;
import bindings.ItemViewBinding;
import app.discover.ui.ErrorViewFragment;
import app.itemview.animations.ActivityRefreshRunnable;
import app.items.ItemListFragment;
import app.navigation.ActivityNavigationEvent;
import app.navigation.NavigationEvent;
import app.payment.PaymentViewModel;
import app.popup.LoadingPopup;
import app.popup.SnackbarBuilder;
import app.session.PaymentSession;
import app.settings.AppSettings;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import app.ui.fade.FadeFragment;
import kotlin.Pair;

public final class ViewModelObserver implements Observer {
    public final Object owner;
    /**
     * Fixed at construction; each onChanged call reads it to pick the branch, so it also fixes
     * what owner must be.
     */
    public final int kind;

    public ViewModelObserver(Object owner, int kind){
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object a) {
        int kind = this.kind;
        if (kind == 0) {
            final AdyenPaymentFragment adyenPaymentFragment = (AdyenPaymentFragment) owner;
            final ActionComponentData actionComponentData = (ActionComponentData) a;
            Intrinsics.checkNotNullParameter(adyenPaymentFragment, "this$0");
            final PaymentViewModel paymentViewModel = adyenPaymentFragment.paymentViewModel;
            if (paymentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                throw null;
            }
            // The authorization needs a payment id, so a missing id is restored from the persisted
            // payment session when that session is recent.
            if (paymentViewModel.paymentId == null) {
                final AppSettings settings = AppSettings.INSTANCE;
                boolean b = false;
                Label_0205:
                {
                    // A session counts only when its timestamp is non-zero and less than 12
                    // minutes old; a session saved 5 minutes ago gives 300000 ms, below 720000 ms,
                    // so b becomes true.
                    if (settings.getSession().timestamp != 0L && System.currentTimeMillis() - settings.getSession().timestamp < TimeUnit.MINUTES.toMillis(12L)) {
                        b = true;
                        break Label_0205;
                    }
                    b = false;
                }
                // A missing or stale session hides the loading popup, shows a generic error toast,
                // logs the reason and sends no request.
                if (!b) {
                    final LoadingPopup loadingPopup = adyenPaymentFragment.loadingPopup;
                    if (loadingPopup != null) {
                        loadingPopup.hide();
                    }
                    Toast.makeText(adyenPaymentFragment.requireContext(), R.string.generic_err_undefined_error, 0).show();
                    Analytics.INSTANCE.logEventWithParam(AnalyticsEvent.DEBUG_PAY_REDIRECT_FAILED, "Reason", "PaymentId is null");
                    return;
                }
                final PaymentSession session = settings.getSession();
                final PaymentViewModel restoredViewModel = adyenPaymentFragment.paymentViewModel;
                if (restoredViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                    throw null;
                }
                // The recovered id is written to the same view model read below, and the
                // restoration is logged as a debug event.
                restoredViewModel.paymentId = session.paymentId;
                Analytics.INSTANCE.track(AnalyticsEvent.DEBUG_PAY_REDIRECT_PAYMENT_ID_RESTORED);
            }
            adyenPaymentFragment.showLoading();
            final PaymentViewModel paymentViewModel2 = adyenPaymentFragment.paymentViewModel;
            if (paymentViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                throw null;
            }
            // Any running payment job is cancelled first so that only one submission is in flight.
            final Job paymentJob = paymentViewModel2.paymentJob;
            if (paymentJob != null) {
                paymentJob.cancel(null);
            }
            final PaymentViewModel paymentViewModel3 = adyenPaymentFragment.paymentViewModel;
            if (paymentViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                throw null;
            }
            final String paymentId = paymentViewModel3.paymentId;
            // Non-null here because the id was either already set or restored by the branch above.
            Intrinsics.checkNotNull(paymentId);
            // String.valueOf turns null details into the text "null" instead of failing.
            final String s = String.valueOf(actionComponentData.getDetails());
            final String paymentData = actionComponentData.getPaymentData();
            final PaymentViewModel paymentViewModel4 = adyenPaymentFragment.paymentViewModel;
            if (paymentViewModel4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                throw null;
            }
            final boolean requiresAuthorization = paymentViewModel4.requiresAuthorization;
            // The payload is tagged as an additional Adyen authorization and carries the
            // authorization flag, the details text and the action's payment data; the remaining
            // arguments are null.
            paymentViewModel3.submitAuthorization(paymentId, "ADYEN", new AuthorizationPayload(null, null, requiresAuthorization, null, "adyenAdditionalAuthorizationPayload", null, s, paymentData, null, null, null));
        }
        else {
            switch (kind) {
                case 7: {
                    final HiddenStoresActivity hiddenStoresActivity = (HiddenStoresActivity)owner;
                    final NavigationEvent navigationEvent2 = (NavigationEvent)a;
                    Intrinsics.checkNotNullParameter(hiddenStoresActivity, "this$0");
                    // Other navigation event types are ignored; for-result launches use request
                    // code 234, which the activity's result handling has to match.
                    if (navigationEvent2 instanceof ActivityNavigationEvent) {
                        final ActivityNavigationEvent activityNavigationEvent = (ActivityNavigationEvent)navigationEvent2;
                        if (activityNavigationEvent.forResult) {
                            hiddenStoresActivity.startActivityForResult(activityNavigationEvent.createIntent(hiddenStoresActivity), 234);
                        }
                        else {
                            hiddenStoresActivity.startActivity(activityNavigationEvent.createIntent(hiddenStoresActivity));
                        }
                        // Both launch modes use the same right-to-left slide transition.
                        hiddenStoresActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                        break;
                    }
                    break;
                }
                case 4: {
                    final PurchaseSuccessActivity purchaseSuccessActivity = (PurchaseSuccessActivity)owner;
                    final Boolean b2 = (Boolean)a;
                    Intrinsics.checkNotNullParameter(purchaseSuccessActivity, "this$0");
                    final Boolean b3 = b2;
                    // A null value throws here; only true schedules anything, and false does
                    // nothing.
                    Intrinsics.checkNotNullExpressionValue(b3, "it");
                    if (b3) {
                        // A Handler made with no arguments posts to the current thread's looper;
                        // after 2000 ms the refresh runnable of kind 3 runs against the activity.
                        new Handler().postDelayed(new ActivityRefreshRunnable(purchaseSuccessActivity, 3), 2000L);
                        break;
                    }
                    break;
                }
                case 6: {
                    final PaymentDetailActivity paymentDetailActivity = (PaymentDetailActivity)owner;
                    final Pair pair = (Pair)a;
                    Intrinsics.checkNotNullParameter(paymentDetailActivity, "this$0");
                    // The first element is the success flag and the second is the adapter position
                    // of the removed method.
                    if ((Boolean) pair.getFirst()) {
                        final PaymentDetailActivity.PaymentsAdapter cardList = paymentDetailActivity.getPaymentsAdapter();
                        if (cardList != null) {
                            cardList.getItemAdapter().remove(((Number) pair.getSecond()).intValue());
                        }
                        final PaymentDetailActivity.PaymentsAdapter cardList2 = paymentDetailActivity.getPaymentsAdapter();
                        // The no-saved-methods state is shown only when an adapter exists and is
                        // empty after the removal; a null adapter counts as not empty.
                        paymentDetailActivity.setNoSavedMethods(cardList2 != null && cardList2.getItemCount() == 0);
                        final SnackbarBuilder snackbarBuilder2 = new SnackbarBuilder(paymentDetailActivity);
                        snackbarBuilder2.setMessage(R.string.payment_method_snack_card_removed);
                        // The activity is set as the snackbar's timer before the snackbar is shown
                        // or scheduled.
                        snackbarBuilder2.timer = paymentDetailActivity;
                        snackbarBuilder2.showOrSchedule();
                        break;
                    }
                    // On failure the list stays unchanged and only a toast appears.
                    Toast.makeText(paymentDetailActivity, R.string.payment_methods_toast_unknown_error, 0).show();
                    break;
                }
                case 5: {
                    final RecommendationActivity recommendationActivity = (RecommendationActivity)owner;
                    final UserItemPreferences userItemPreferences = (UserItemPreferences)a;
                    Intrinsics.checkNotNullParameter(recommendationActivity, "this$0");
                    final UserItemPreferences userItemPreferences2 = userItemPreferences;
                    // A null filter throws; each non-null filter is applied as it arrives.
                    Intrinsics.checkNotNullExpressionValue(userItemPreferences2, "filter");
                    recommendationActivity.applyFilter(userItemPreferences2);
                    break;
                }
                case 3: {
                    final FadeFragment fadeFragment = (FadeFragment)owner;
                    final Boolean b4 = (Boolean)a;
                    Intrinsics.checkNotNullParameter(fadeFragment, "this$0");
                    // An equal value skips the animation, so repeated emissions of the same flag
                    // never restart it.
                    if (Intrinsics.areEqual(fadeFragment.lastVisible, b4)) {
                        break;
                    }
                    final View view = fadeFragment.getView();
                    final View view2 = (view == null) ? null : view.findViewById(R.id.locationLayout);
                    final float[] array = new float[1];
                    Intrinsics.checkNotNullExpressionValue(b4, "it");
                    // True moves the location layout up by translationDistance and false moves it
                    // down by the same amount; a distance of 100 gives a target of -100 or 100.
                    array[0] = b4 ? -fadeFragment.translationDistance : fadeFragment.translationDistance;
                    final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view2, "translationY", array);
                    // Auto-cancel stops an earlier translationY animator on the same view when
                    // this one starts, so quick toggles do not fight.
                    ofFloat.setAutoCancel(true);
                    ofFloat.setDuration(500L);
                    ofFloat.start();
                    // Only the true case hides the item list, by zeroing its alpha and setting it
                    // GONE; the false case does not restore the list here.
                    if (b4) {
                        final View view3 = fadeFragment.getView();
                        ((RecyclerView)((view3 == null) ? null : view3.findViewById(R.id.itemList))).setAlpha(0.0f);
                        final View view4 = fadeFragment.getView();
                        ((RecyclerView)((view4 == null) ? null : view4.findViewById(R.id.itemList))).setVisibility(View.GONE);
                    }
                    // Recorded after the animation starts so the next emission is compared against
                    // it.
                    fadeFragment.lastVisible = b4;
                    break;
                }
                case 2: {
                    final ErrorViewFragment errorViewFragment = (ErrorViewFragment)owner;
                    final Boolean b7 = (Boolean)a;
                    Intrinsics.checkNotNullParameter(errorViewFragment, "this$0");
                    // Null values are ignored; true shows the error state and false hides it.
                    if (b7 != null) {
                        if (b7) {
                            errorViewFragment.showErrorState();
                            break;
                        }
                        errorViewFragment.hideErrorState();
                        break;
                    }
                    break;
                }
                case 1: {
                    final ItemViewActivity itemViewActivity = (ItemViewActivity)owner;
                    final Boolean b8 = (Boolean)a;
                    Intrinsics.checkNotNullParameter(itemViewActivity, "this$0");
                    if (b8 == null) {
                        break;
                    }
                    final boolean booleanValue = b8;
                    // When this activity is not the task root, the favorite change is returned as
                    // RESULT_OK (-1) with the item id and the new flag; this requires the item
                    // LiveData to hold an item with an id.
                    if (!itemViewActivity.isTaskRoot()) {
                        final Object item = itemViewActivity.getViewModel().item.getValue();
                        Intrinsics.checkNotNull(item);
                        final String itemId = ((Item) item).getInformation().getItemId();
                        Intrinsics.checkNotNull(itemId);
                        final Intent intent = new Intent();
                        intent.putExtra("favorite_changed", true);
                        intent.putExtra("itemId", itemId);
                        intent.putExtra("favorite", booleanValue);
                        itemViewActivity.setResult(-1, intent);
                    }
                    // Only adding a favorite shows the snackbar; removing one shows nothing.
                    if (booleanValue) {
                        final ItemViewBinding binding = itemViewActivity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.favoriteSnackbar.show(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small);
                        break;
                    }
                    break;
                }
                // Every kind not listed above, including values above 7, ends up here.
                default: {
                    final ItemListFragment itemListFragment = (ItemListFragment)owner;
                    final ArrayList<Item> list2 = (ArrayList<Item>)a;
                    Intrinsics.checkNotNullParameter(itemListFragment, "this$0");
                    // The loader and the pull-to-refresh spinner stop for every result, empty or
                    // not.
                    itemListFragment.getLoader().stop();
                    final SwipeRefreshLayout swipeLayout = itemListFragment.swipeLayout;
                    if (swipeLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                        throw null;
                    }
                    swipeLayout.setRefreshing(false);
                    // The empty view appears only for an empty first page at offset 0; an empty
                    // list at offset 20 appends nothing and keeps the empty view hidden.
                    if (list2.size() == 0 && itemListFragment.listData.offset == 0) {
                        itemListFragment.setEmptyVisible(true);
                        break;
                    }
                    itemListFragment.listData.items.append(list2);
                    itemListFragment.setEmptyVisible(false);
                    break;
                }
            }
        }
    }
}
