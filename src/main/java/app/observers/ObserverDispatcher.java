/*
 * Routes every LiveData change to one of nineteen screen-specific handlers, picked by the integer
 * kind fixed at construction, with the target object supplying the screen or view being updated.
 * Each handler casts target and the emitted value to the concrete types it expects, so a
 * dispatcher must be built with the kind that matches both the owner it was given and the type of
 * data the observed LiveData emits. Handlers mostly hide loading indicators, feed adapters, toggle
 * view visibility, show dialogs or start activities. No state is kept between calls beyond the two
 * final fields.
 */
package app.observers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.itemview.animations.NearbyItemFavoriteClick;

import com.adyen.checkout.core.exception.ComponentException;
import com.adyen.checkout.qrcode.QRCodeComponent;
import com.app.tgtg.R;
import com.app.tgtg.activities.access.EmailCodeAccessActivity;
import com.app.tgtg.activities.access.TermsAccessActivity;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.orderview.UpsellStoresActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.wecare.WeCareActivity;
import com.app.tgtg.customview.LocationHeaderView;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.discover.response.ItemBucket;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.order.response.CreateOrderResponse;

import app.itemview.actions.NearbyItemsView;

import app.tracking.Analytics;
import app.tracking.AnalyticsEvent;

import app.support.AppExtensions;
import kotlin.jvm.internal.Intrinsics;
import app.support.ViewUtilsKt;

import app.discover.ui.DiscoverFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import dallevia.AccessTermsListener;

import app.browse.items.FavoriteQuickTipCard;

import app.ui.fade.BrowseMapFragment;

import app.popup.PaymentErrorDialog;
import app.popup.CountryAdapter;
import app.popup.LoadingPopup;
import app.popup.ConfirmPopupBuilder;

import bindings.ItemViewBinding;

import app.adapters.FooterAdapter;

import app.map.MapState;

import app.navigation.ActivityNavigationEvent;
import app.navigation.NavigationEvent;

import app.favorites.FavoritesFragment;

import app.discover.BrowsableBucketCard;

import discoverlist.SubItemAdapter;

import app.browse.items.ItemCard;

import app.order.OrderItemsAdapter;
import app.order.UpsellStoreClickListener;

import app.upsell.UpsellAdapter;

import app.payment.UnsupportedCountryAction;
import app.payment.NoPaymentMethodsAction;

import app.hidden.HiddenStoresAdapter;

import app.tracking.ImpressionTracker;

import adapters.ItemListAdapter;

import app.orders.OrdersFragment;
import app.orders.adapter.OrdersAdapter;

import app.ui.fade.BrowseListFragment;
import app.ui.fade.BrowseListLoginAction;

import app.gateway.local.LoginStatus;

/**
 * Shared observer that routes each change to the handler selected by {@code kind}.
 */
public final class ObserverDispatcher implements Observer {
    /**
     * Selects the handler branch in onChanged; values 0 to 17 each have their own case, and any
     * other value falls to the default branch, which expects a LocationHeaderView target and a
     * Long value.
     */
    public final int kind;
    /**
     * The owner the chosen handler acts on; it is cast to a different concrete class per kind, so
     * a mismatched pairing fails with a ClassCastException on the first change.
     */
    public final Object target;

    /**
     * Neither argument is validated here; a wrong kind or target only surfaces when onChanged
     * first runs.
     */
    public ObserverDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called for each emitted value; the value's runtime type must match what the selected case
     * casts to, and null handling differs per case, as noted in each branch.
     */
    @Override
    public final void onChanged(Object value) {
        // Each case returns on its own, so no case falls through into the next.
        switch (kind) {
            case 0:
                // Hands the target and the emitted exception to the static m method of the QR code
                // component, with no further work here.
                QRCodeComponent.m((QRCodeComponent) target, (ComponentException) value);
                return;
            case 1:
                {
                    EmailCodeAccessActivity activity = (EmailCodeAccessActivity) target;
                    NavigationEvent event = (NavigationEvent) value;
                    // The Kotlin intrinsic checks throughout this method throw a
                    // NullPointerException if the named value is null.
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ((TGTGLoadingView) activity.findViewById(R.id.loading)).setVisibility(View.GONE);
                    // Only activity navigation events start a screen; any other NavigationEvent
                    // subtype just leaves the loading view hidden.
                    if (event instanceof ActivityNavigationEvent) {
                        ActivityNavigationEvent navEvent = (ActivityNavigationEvent) event;
                        activity.startActivity(navEvent.createIntent(activity));
                        // The reverse flag picks the left-to-right slide pair, used for moving
                        // back; otherwise the right-to-left pair is used.
                        if (navEvent.reverseAnimation) {
                            activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
                        } else {
                            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                        }
                        // finishAffinity takes precedence: when both flags are set, only
                        // finishAffinity runs and finishAndRemoveTask is skipped.
                        if (navEvent.finishAffinity) {
                            activity.finishAffinity();
                        } else if (navEvent.finishTask) {
                            activity.finishAndRemoveTask();
                        }
                    }
                    return;
                }
            case 2:
                {
                    TermsAccessActivity activity = (TermsAccessActivity) target;
                    ArrayList list = (ArrayList) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ((TGTGLoadingView) activity.findViewById(R.id.loading)).setVisibility(View.GONE);
                    // An empty country list cannot be shown, so the screen reports a generic error
                    // toast and backs out instead of showing an empty picker.
                    if (list.isEmpty()) {
                        Toast.makeText(activity, R.string.generic_err_undefined_error, 0).show();
                        activity.onBackPressed();
                    } else {
                        activity.setAdapter(new CountryAdapter(activity, list, new AccessTermsListener(activity)));
                        // The country matching the device locale is taken from the same list,
                        // stored in the view model and then read back so the shown selection and
                        // the stored one agree.
                        activity.getViewModel().setCountry(ViewUtilsKt.findCountryForLocale(activity, list));
                        activity.showCountries(activity.getViewModel().getCountry());
                    }
                    return;
                }
            case 3:
                {
                    EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) target;
                    CreateOrderResponse.CreateOrderState state = (CreateOrderResponse.CreateOrderState) value;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // The loader may never have been created, so it is hidden only when present.
                    LoadingPopup loader = fragment.loader;
                    if (loader != null) {
                        loader.hide();
                    }
                    Bundle bundle = new Bundle();
                    int index;
                    // A null state is given index -1 so it takes the same unknown-state texts as
                    // any unmapped state.
                    if (state == null) {
                        index = -1;
                    } else {
                        // The states map to 1 to 5. Any other state falls through to the
                        // unknown-state texts.
                        switch (state) {
                            case USER_BLOCKED: index = 1; break;
                            case SALE_CLOSED: index = 2; break;
                            case SOLD_OUT: index = 3; break;
                            case OVER_USER_LIMIT: index = 4; break;
                            case INSUFFICIENT_STOCK: index = 5; break;
                            default: index = -1; break;
                        }
                    }
                    // Each index picks a title and message string pair for the error dialog; for
                    // example SOLD_OUT gives index 3 and the sold-out texts, while a null state
                    // gives -1 and the unknown-state texts.
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    if (index != 5) {
                                        bundle.putInt("title", R.string.reservation_error_title_unknown_state);
                                        bundle.putInt("message", R.string.reservation_error_description_unknown_state);
                                    } else {
                                        bundle.putInt("title", R.string.reservation_error_title_insufficient_stock);
                                        bundle.putInt("message", R.string.reservation_error_description_insufficient_stock);
                                    }
                                } else {
                                    bundle.putInt("title", R.string.reservation_error_title_over_user_limit);
                                    bundle.putInt("message", R.string.reservation_error_description_over_user_limit);
                                }
                            } else {
                                bundle.putInt("title", R.string.reservation_error_title_sold_out);
                                bundle.putInt("message", R.string.reservation_error_description_sold_out);
                            }
                        } else {
                            bundle.putInt("title", R.string.reservation_error_title_sale_closed);
                            bundle.putInt("message", R.string.reservation_error_description_sale_closed);
                            // Only the sale-closed case supplies its own button text; the other
                            // cases leave button_text out of the arguments.
                            bundle.putInt("button_text", R.string.reservation_error_btn_sale_closed);
                        }
                    } else {
                        bundle.putInt("title", R.string.reservation_error_title_user_blocked);
                        bundle.putInt("message", R.string.reservation_error_description_user_blocked);
                    }
                    PaymentErrorDialog dialog = new PaymentErrorDialog();
                    dialog.setArguments(bundle);
                    // The dialog is shown through the child fragment manager under the tag
                    // "error_view", so it is tied to this fragment's lifecycle.
                    dialog.show(fragment.getChildFragmentManager(), "error_view");
                    // After the dialog is shown, the checkout flow is moved to step 1.
                    fragment.animateToStep(1);
                    // Logs the enum name of the failing state, or null when no state was emitted.
                    Analytics.logEvent(AnalyticsEvent.DEBUG_PAY_PRESENTING_ORDER_ERROR, "Reason", state != null ? state.name() : null);
                    return;
                }
            case 4:
                {
                    FilterActivity activity = (FilterActivity) target;
                    StoreFilter filter = (StoreFilter) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null filter throws here before the collection time is touched.
                    Intrinsics.checkNotNullExpressionValue(filter, "filter");
                    activity.updateCollectionTime(filter);
                    return;
                }
            case 5:
                {
                    ItemViewActivity activity = (ItemViewActivity) target;
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null or empty nearby list leaves the nearby section untouched, so it stays
                    // hidden unless an earlier emission made it visible.
                    if (list != null && !list.isEmpty()) {
                        ItemViewBinding binding = activity.binding;
                        if (binding == null) {
                            // Reaching this line means the binding was never set; the intrinsic
                            // throws, and the throw null after it only satisfies the compiler.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        View view = binding.nearByStoresView;
                        Intrinsics.checkNotNullExpressionValue(view, "nearByStoresView");
                        view.setVisibility(View.VISIBLE);
                        NearbyItemsView nearbyView = binding.nearByStoresView;
                        Object o1 = activity.getViewModel().itemLiveData.getValue();
                        // The nearby list is shown against the item currently held by the view
                        // model, which must already be loaded or this check throws.
                        Intrinsics.checkNotNull(o1);
                        Item item = (Item) o1;
                        // The item must be set before setData so the nearby view has its reference
                        // item when the list arrives.
                        Objects.requireNonNull(nearbyView);
                        nearbyView.setItem(item);
                        binding.nearByStoresView.setData(list);
                        binding.nearByStoresView.setOnFavoriteClick(new NearbyItemFavoriteClick(activity));
                    }
                    return;
                }
            case 6:
                {
                    DiscoverFragment fragment = (DiscoverFragment) target;
                    ItemBucket bucket = (ItemBucket) value;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // A null bucket, or a sub-item adapter that does not exist yet, makes this
                    // change a no-op.
                    if (bucket != null) {
                        SubItemAdapter subItemAdapter = fragment.getSubItemAdapter();
                        if (subItemAdapter != null) {
                            subItemAdapter.bind(bucket.getItems(), bucket.getBucketId());
                        }
                    }
                    return;
                }
            case 7:
                {
                    BrowseListFragment fragment = (BrowseListFragment) target;
                    ArrayList list = (ArrayList) value;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Log.d("BrowseList", "itemsObserver, page " + fragment.page);
                    ((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeRefreshLayout)).setRefreshing(false);
                    // The empty state is chosen only when both the new page and the existing
                    // controller content are empty; an empty later page with items already shown
                    // goes to the else branch and appends nothing.
                    if (list.size() == 0 && fragment.controller.count == 0) {
                        LoginStatus status = LoginStatus.instance;
                        // Users who are neither logged in nor guests get the plain empty state;
                        // everyone else gets the with-data state carrying the login action.
                        if (!LoginStatus.session.isLoggedIn() && !LoginStatus.session.isGuest()) {
                            fragment.setState(MapState.MapStateEmpty.instance);
                        } else {
                            fragment.setState(new MapState.MapStateWithData(new BrowseListLoginAction(fragment)));
                        }
                    } else {
                        // Page 1 replaces the list contents; any later page is appended.
                        if (fragment.page == 1) {
                            fragment.controller.adapter.clear();
                            fragment.controller.adapter.addAll(list);
                            // The bucket card goes at index 4, or at the end for shorter lists;
                            // the quick-tip card is then inserted at 0 and shifts it by one, so
                            // with 10 items the bucket card ends at index 5, and with 2 items it
                            // ends at index 3.
                            fragment.controller.insertAt(Math.min(4, list.size()), new BrowsableBucketCard(R.string.item_list_favorite_quicktip, R.drawable.ic_favorite_quicktip));
                            fragment.controller.insertAt(0, new FavoriteQuickTipCard());
                        } else {
                            fragment.controller.adapter.addAll(list);
                        }
                        fragment.getView().findViewById(R.id.rvListItems).setVisibility(View.VISIBLE);
                        FooterAdapter footerAdapter = fragment.footerAdapter;
                        if (footerAdapter == null) {
                            // The footer adapter must be created before this observer fires,
                            // otherwise the intrinsic throws.
                            Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
                            throw null;
                        }
                        footerAdapter.update();
                        fragment.updateLayout();
                    }
                    return;
                }
            case 8:
                {
                    BrowseMapFragment fragment = (BrowseMapFragment) target;
                    Boolean flag = (Boolean) value;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullExpressionValue(flag, "it");
                    // The map is shown only when the flag is true, the fragment is visible and
                    // tabIndex is 1; any other combination hides it.
                    if (flag && fragment.isVisible() && fragment.tabIndex == 1) {
                        fragment.getMapController().show(fragment.listener);
                    } else {
                        fragment.getMapController().hide();
                    }
                    return;
                }
            case 9:
                {
                    Fragment fragment = (FavoritesFragment) target;
                    Boolean flag = (Boolean) value;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Impressions are forwarded only when the host activity implements
                    // ImpressionTracker; for other hosts the flag is ignored.
                    if (fragment.requireActivity() instanceof ImpressionTracker) {
                        ImpressionTracker tracker = (ImpressionTracker) fragment.requireActivity();
                        // A null flag throws here, and only when the host is a tracker.
                        Intrinsics.checkNotNullExpressionValue(flag, "it");
                        tracker.track(flag);
                    }
                    return;
                }
            case 10:
                {
                    OrderActivity activity = (OrderActivity) target;
                    Boolean flag = (Boolean) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    OrderItemsAdapter adapter = activity.orderAdapter;
                    Intrinsics.checkNotNullExpressionValue(flag, "it");
                    // The loading flag is stored even when the adapter is empty; the redraw
                    // happens only when there are rows to redraw.
                    adapter.isLoading = flag;
                    if (adapter.getItemCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            case 11:
                {
                    UpsellStoresActivity activity = (UpsellStoresActivity) target;
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null list skips rebuilding the adapter, but the loading bar below is still
                    // hidden.
                    if (list != null) {
                        ((RecyclerView) activity.findViewById(R.id.rvView)).setAdapter(activity.adapter);
                        ((RecyclerView) activity.findViewById(R.id.rvView)).setLayoutManager(new LinearLayoutManager(activity, 1, false));
                        UpsellAdapter adapter = activity.adapter;
                        ArrayList list1 = new ArrayList();
                        if (!list.isEmpty()) {
                            // Each item becomes a card sharing the same click listener type bound
                            // to this activity.
                            for (Item item : (List<Item>) list) {
                                list1.add(new ItemCard(item, new UpsellStoreClickListener(activity)));
                            }
                        }
                        // The banner is always inserted at index 0, since Math.min(0, size) is 0
                        // for any size.
                        list1.add(Math.min(0, list1.size()), new BrowsableBucketCard(R.string.upsell_star_banner, -1));
                        // The quick-tip card lands at index 3, or at the end of shorter lists;
                        // with 5 items it follows the banner and two items, with none it sits
                        // right after the banner at index 1.
                        list1.add(Math.min(3, list1.size()), new BrowsableBucketCard(R.string.item_list_favorite_quicktip, R.drawable.ic_favorite_quicktip));
                        adapter.listAdapter.setItems(list1);
                    }
                    TGTGLoadingView view = (TGTGLoadingView) activity.findViewById(R.id.loadingProgressBar);
                    Intrinsics.checkNotNullExpressionValue(view, "loadingProgressBar");
                    AppExtensions.setVisible(view, false);
                    return;
                }
            case 12:
                {
                    Activity activity = (NewPhoneExplanationActivity) target;
                    NavigationEvent event = (NavigationEvent) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Only activity navigation events start a screen here, always with the
                    // right-to-left slide and without finishing this activity.
                    if (event instanceof ActivityNavigationEvent) {
                        activity.startActivity(((ActivityNavigationEvent) event).createIntent(activity));
                        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    }
                    return;
                }
            case 13:
                {
                    ComponentActivity activity = (PurchaseSuccessActivity) target;
                    Intent intent = (Intent) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Wraps the emitted intent in a chooser with an empty title and starts it for
                    // a result under request code 123.
                    activity.startActivityForResult(Intent.createChooser(intent, ""), 123);
                    return;
                }
            case 14:
                {
                    PaymentDetailActivity activity = (PaymentDetailActivity) target;
                    String code = (String) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null code stays null and so matches neither error string below, which
                    // shows no popup.
                    String upperCode = null;
                    if (code != null) {
                        // Upper-casing makes the comparison ignore the case of the emitted code,
                        // so "no_payment_methods_available" also matches.
                        upperCode = code.toUpperCase();
                        Intrinsics.checkNotNullExpressionValue(upperCode, "(this as java.lang.String).toUpperCase()");
                    }
                    // Each known code opens an OK-only confirm popup whose dismiss listener runs
                    // the matching action; any other code does nothing.
                    if (Intrinsics.areEqual(upperCode, "USER_COUNTRY_NOT_SUPPORTED")) {
                        UnsupportedCountryAction action = new UnsupportedCountryAction(activity);
                        ConfirmPopupBuilder builder = new ConfirmPopupBuilder(activity);
                        builder.setDescription(R.string.payment_methods_alert_dialog_country_not_supported_description);
                        builder.setPositiveText(android.R.string.ok);
                        builder.setDismissListener(action);
                        builder.show();
                    } else if (Intrinsics.areEqual(upperCode, "NO_PAYMENT_METHODS_AVAILABLE")) {
                        NoPaymentMethodsAction action = new NoPaymentMethodsAction(activity);
                        ConfirmPopupBuilder builder = new ConfirmPopupBuilder(activity);
                        builder.setDescription(R.string.payment_methods_alert_dialog_no_payment_available);
                        builder.setPositiveText(android.R.string.ok);
                        builder.setDismissListener(action);
                        builder.show();
                    }
                    return;
                }
            case 15:
                {
                    HiddenStoresActivity activity = (HiddenStoresActivity) target;
                    Integer mode = (Integer) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Mode 0 shows the pen icon, mode 1 the done icon, mode 2 the empty layout
                    // with the unlock button; other modes leave the views unchanged. In modes 0
                    // and 1 the action button is shown and the loading view hidden.
                    if (mode == null || mode.intValue() != 0) {
                        if (mode == null || mode.intValue() != 1) {
                            if (mode != null && mode.intValue() == 2) {
                                ((ImageButton) activity.findViewById(R.id.ibAction)).setVisibility(View.GONE);
                                ((TGTGLoadingView) activity.findViewById(R.id.loadingView)).setVisibility(View.GONE);
                                ((RecyclerView) activity.findViewById(R.id.itemList)).setVisibility(View.GONE);
                                ((LinearLayout) activity.findViewById(R.id.noItems)).setVisibility(View.VISIBLE);
                                ((Button) activity.findViewById(R.id.btnUnlockStore)).setVisibility(View.VISIBLE);
                            }
                        } else {
                            ((ImageButton) activity.findViewById(R.id.ibAction)).setImageResource(R.drawable.ic_done_24px);
                            ((TGTGLoadingView) activity.findViewById(R.id.loadingView)).setVisibility(View.GONE);
                            ((ImageButton) activity.findViewById(R.id.ibAction)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((ImageButton) activity.findViewById(R.id.ibAction)).setImageResource(R.drawable.ic_pen_light_icon);
                        ((TGTGLoadingView) activity.findViewById(R.id.loadingView)).setVisibility(View.GONE);
                        ((ImageButton) activity.findViewById(R.id.ibAction)).setVisibility(View.VISIBLE);
                    }
                    HiddenStoresAdapter adapter = activity.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        // The adapter must exist before the first emission, otherwise the
                        // intrinsic throws.
                        throw null;
                    }
                    // A null mode passes the branches above without touching any view and then
                    // throws here, before the adapter is updated.
                    Intrinsics.checkNotNullExpressionValue(mode, "it");
                    // The adapter receives the mode and redraws all rows to match it.
                    adapter.status = mode;
                    adapter.notifyDataSetChanged();
                    return;
                }
            case 16:
                {
                    OrdersFragment fragment = (OrdersFragment) target;
                    ArrayList list = (ArrayList) value;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    OrdersAdapter adapter = fragment.adapter;
                    // Unlike the other uninitialised checks, a missing adapter here throws a plain
                    // null-pointer check failure rather than the uninitialised-property exception.
                    Intrinsics.checkNotNull(adapter);
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    // The emitted list replaces the adapter's items by reference and all rows are
                    // redrawn.
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                    fragment.getLoader().hide();
                    SwipeRefreshLayout swipeLayout = fragment.swipeLayout;
                    if (swipeLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                        throw null;
                    }
                    swipeLayout.setRefreshing(false);
                    // An empty order list shows the error view as the no-active-orders message,
                    // and a non-empty list hides it.
                    boolean isEmpty = list.size() == 0;
                    View view4 = fragment.getView();
                    // A fragment without a view skips the error-view updates; the titles are set
                    // on every call even when the view is hidden.
                    if (view4 != null) {
                        LinearLayout layout = (LinearLayout) view4.findViewById(R.id.error_view);
                        if (layout != null) {
                            layout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        }
                        TextView view2 = (TextView) view4.findViewById(R.id.error_title);
                        if (view2 != null) {
                            view2.setText(R.string.orders_list_error_no_active_orders_title);
                        }
                        TextView view3 = (TextView) view4.findViewById(R.id.error_description);
                        if (view3 != null) {
                            view3.setText(R.string.orders_list_error_no_active_orders_description);
                        }
                    }
                    return;
                }
            case 17:
                {
                    WeCareActivity activity = (WeCareActivity) target;
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ItemListAdapter adapter = activity.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // A non-empty page is appended; with 20 existing items and 10 new ones,
                    // positions 20 to 29 are reported as inserted.
                    if (list.size() > 0) {
                        int i = adapter.getItems().size();
                        adapter.getItems().addAll(list);
                        adapter.notifyItemRangeInserted(i, list.size());
                    } else if (adapter.getLoadingMore()) {
                        adapter.setLoadingMore(false);
                        adapter.notifyItemChanged(adapter.getItems().size());
                    }
                    ((TGTGLoadingView) activity.findViewById(R.id.tgtgLoadingView)).setVisibility(View.GONE);
                    ((RecyclerView) activity.findViewById(R.id.itemList)).setVisibility(View.VISIBLE);
                    return;
                }
            default:
                {
                    // Any kind without its own case lands here, so this branch requires a
                    // LocationHeaderView target.
                    LocationHeaderView activity = (LocationHeaderView) target;
                    Long updatedRadius = (Long) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullExpressionValue(updatedRadius, "updatedRadius");
                    // The Long is unboxed and its bits reinterpreted as a double, so the emitted
                    // value must carry a double's raw bit pattern rather than a whole-number
                    // radius.
                    activity.showRadius(Double.longBitsToDouble(updatedRadius));
                    return;
                }
        }
    }
}
