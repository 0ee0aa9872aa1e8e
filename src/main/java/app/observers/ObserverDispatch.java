/*
 * Routes a changed observed value to one of eleven screen handlers, chosen by the integer fixed at
 * construction together with the object that handler acts on. onChanged casts both the target and
 * the new value to the types that branch expects, so a target or value of the wrong type fails
 * with a ClassCastException on first delivery. Each branch works only through its target's own
 * fields and methods, and returns without producing a value. Only the map branch builds up state
 * across deliveries: it keeps adding to the fragment's store list, page counter and cluster flags,
 * so its pages must arrive in order.
 */
package app.observers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.itemview.animations.ScrollLayoutListener;

import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails;
import com.adyen.checkout.components.status.model.StatusResponse;
import com.adyen.checkout.core.model.ModelObject;
import com.adyen.checkout.googlepay.GooglePayComponentState;
import com.adyen.checkout.qrcode.QRCodeComponent;
import com.app.tgtg.R;
import com.app.tgtg.activities.access.TermsAccessActivity;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.main.fragments.favorites.ItemListView;
import com.app.tgtg.activities.storesignup.StoreSignupCountryFragment;
import com.app.tgtg.activities.trivia.ShareableTriviaActivity;
import com.app.tgtg.customview.LocationHeaderView;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.Country;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.order.AuthorizationPayload;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.analytics.ItemOrigin;
import items.ItemNavigator;

import app.support.AppExtensions;
import kotlin.jvm.internal.Intrinsics;
import app.support.SingletonHolder;
import app.support.ViewUtilsKt;

import app.discover.ui.ErrorViewFragment;

import app.storage.PreferencesStore;

import app.callbacks.DispatchRunnable;

import app.callbacks2.ActionRunnable;
import app.callbacks2.AdyenPaymentFragment;

import app.ui.fade.BrowseMapFragment;
import app.ui.fade.MapDataCoroutine;
import app.ui.fade.NoFiltersState;

import app.discover2.DiscoverAdapter;

import app.favorites.FavoritesFragment;

import app.popup.CountryAdapter;
import app.popup.LoadingPopup;

import app.payment.PaymentViewModel;

import bindings.ItemViewBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.gateway.local.AppConfig;
import app.gateway.local.LoginStatus;

import app.map.MapState;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

import signup.CountrySelectListener;
import signup.TextChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// Shared observer; the branch picks which screen's callback runs.
public final class ObserverDispatch implements Observer {
    /**
     * Branch selector: 0 to 9 pick the numbered cases, and any other value, negative ones
     * included, falls through to the location header handler in default.
     */
    public final int branch;
    /**
     * The receiver of the chosen handler; its runtime type must match the branch, because
     * onChanged casts it without checking first.
     */
    public final Object target;

    /**
     * Neither argument is checked here, so a wrong branch and target pairing only shows up when
     * the first value arrives.
     */
    public ObserverDispatch(Object obj, int i) {
        this.branch = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        RelativeLayout relativeLayout;
        int i = this.branch;
        // Stays null; case 7 uses it as the lookup result when the fragment has no view.
        View view = null;
        // Set to 1 only in case 6, when the fragment has shown no stores yet and the new page is
        // also empty.
        int noStores = 0;
        switch (i) {
            case 0:
                QRCodeComponent.n((QRCodeComponent) this.target, (StatusResponse) obj);
                return;
            case 1:
                TermsAccessActivity termsAccessActivity = (TermsAccessActivity) this.target;
                app.navigation.NavigationEvent navigationEvent = (app.navigation.NavigationEvent) obj;
                // Throws if the target is null; every case opens with this same check before
                // touching its target.
                Intrinsics.checkNotNullParameter(termsAccessActivity, "this$0");
                // Only activity navigation events act; any other event type is dropped without
                // effect.
                if (navigationEvent instanceof app.navigation.ActivityNavigationEvent) {
                    app.navigation.ActivityNavigationEvent activityNavigationEvent = (app.navigation.ActivityNavigationEvent) navigationEvent;
                    termsAccessActivity.startActivity(activityNavigationEvent.createIntent(termsAccessActivity));
                    // Must follow startActivity so the slide animation applies to that launch.
                    termsAccessActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    // When the event asks for it, finishAffinity also closes the activities
                    // beneath this one in the task, so back does not return to the terms screen.
                    if (activityNavigationEvent.finishAffinity) {
                        termsAccessActivity.finishAffinity();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                AdyenPaymentFragment adyenPaymentFragment = (AdyenPaymentFragment) this.target;
                GooglePayComponentState googlePayComponentState = (GooglePayComponentState) obj;
                Intrinsics.checkNotNullParameter(adyenPaymentFragment, "this$0");
                // A null or invalid state is ignored, so the loading indicator stays up until a
                // valid state arrives.
                if (googlePayComponentState != null && googlePayComponentState.isValid()) {
                    adyenPaymentFragment.dismissLoading();
                    ModelObject.Serializer<PaymentMethodDetails> serializer = PaymentMethodDetails.SERIALIZER;
                    PaymentMethodDetails paymentMethod = googlePayComponentState.getData().getPaymentMethod();
                    Intrinsics.checkNotNull(paymentMethod);
                    // The payment method details become a JSON string, which is placed inside the
                    // authorization payload below.
                    String paymentMethodJson = serializer.serialize(paymentMethod).toString();
                    Intrinsics.checkNotNullExpressionValue(paymentMethodJson, "SERIALIZER.serialize(it.\u2026              .toString()");
                    PaymentMethods paymentMethods = adyenPaymentFragment.getPaymentSession().paymentMethods;
                    Intrinsics.checkNotNull(paymentMethods);
                    PaymentType paymentType = paymentMethods.getPaymentType();
                    Intrinsics.checkNotNull(paymentType);
                    // Only three positional arguments carry data: the payment type's enum name, a
                    // fixed label string and the serialized method JSON; the others are null or
                    // false.
                    AuthorizationPayload authorizationPayload = new AuthorizationPayload(null, null, false, paymentType.name(), "adyenAuthorizationPayload", paymentMethodJson, null, null, null, null, null);
                    PaymentViewModel paymentViewModel = adyenPaymentFragment.paymentViewModel;
                    // With no view model set, the payment is not submitted and an
                    // UninitializedPropertyAccessException naming paymentViewModel is thrown.
                    if (paymentViewModel != null) {
                        // The session's payment methods are read again here and must still be
                        // non-null.
                        PaymentMethods currentPaymentMethods = adyenPaymentFragment.getPaymentSession().paymentMethods;
                        Intrinsics.checkNotNull(currentPaymentMethods);
                        paymentViewModel.submitPayment(authorizationPayload, currentPaymentMethods, adyenPaymentFragment.paymentAmount, adyenPaymentFragment.getPaymentSession().getSessionData());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                    throw null;
                }
                return;
            case 3:
                FilterActivity filterActivity = (FilterActivity) this.target;
                StoreFilter storeFilter = (StoreFilter) obj;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                // A null filter throws here before the diet views are updated.
                Intrinsics.checkNotNullExpressionValue(storeFilter, "filter");
                filterActivity.updateDietViews(storeFilter);
                return;
            case 4:
                ItemViewActivity itemViewActivity = (ItemViewActivity) this.target;
                Boolean changed = (Boolean) obj;
                Intrinsics.checkNotNullParameter(itemViewActivity, "this$0");
                // The item is read fresh from the view model on each emission and must be present,
                // otherwise this throws.
                Object value = itemViewActivity.getViewModel().itemLiveData.getValue();
                Intrinsics.checkNotNull(value);
                Item item = (Item) value;
                // Items in stock get the bottom bar layout listener; the rest may get the
                // favorites tooltip. Every path ends by opening the item through the navigator.
                if (ViewUtilsKt.hasStock(item)) {
                    ItemViewBinding binding = itemViewActivity.binding;
                    if (binding != null) {
                        relativeLayout = binding.bottomNav;
                        Intrinsics.checkNotNullExpressionValue(relativeLayout, "bottomNav");
                        // The listener receives the bottom bar, the binding and the activity, and
                        // runs on the next global layout pass.
                        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(relativeLayout, binding, itemViewActivity));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // The tooltip is considered only for items the user has not favorited.
                    boolean notFavorite = !item.getFavorite();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (notFavorite) {
                        SharedPreferences usersettings = PreferencesStore.INSTANCE.getUsersettings();
                        if (usersettings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("usersettings");
                            throw null;
                        }
                        AppConfig appConfig = AppConfig.instance;
                        // The key is the user id plus a fixed suffix, and a missing entry reads as
                        // 0, so the first check always passes. Seven days is 604,800,000 ms: shown
                        // at T, a check at T plus 8 days passes, while exactly T plus 7 days does
                        // not, since the test is strict.
                        if (currentTimeMillis - usersettings.getLong(Intrinsics.stringPlus(appConfig.getUser().getUserId(), "_addToFavoritesToolTipShownItemView"), 0L) > TimeUnit.DAYS.toMillis(7L)) {
                            long currentTimeMillis2 = System.currentTimeMillis();
                            SharedPreferences updatedSettings = PreferencesStore.INSTANCE.getUsersettings();
                            if (updatedSettings == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("usersettings");
                                throw null;
                            }
                            // The new time is stored before the animation starts, so another
                            // emission within seven days skips the tooltip; apply writes the
                            // change in the background.
                            updatedSettings.edit().putLong(Intrinsics.stringPlus(appConfig.getUser().getUserId(), "_addToFavoritesToolTipShownItemView"), currentTimeMillis2).apply();
                            ItemViewBinding tooltipBinding = itemViewActivity.binding;
                            if (tooltipBinding != null) {
                                ConstraintLayout constraintLayout2 = tooltipBinding.favoriteTooltip.toolTip;
                                // The tooltip starts fully transparent and 20 px above its place,
                                // then after a 1 s delay fades in and slides down over 400 ms.
                                constraintLayout2.setAlpha(0.0f);
                                constraintLayout2.setTranslationY(-20.0f);
                                constraintLayout2.setVisibility(View.VISIBLE);
                                ViewPropertyAnimator animate = constraintLayout2.animate();
                                animate.setDuration(400L);
                                animate.alpha(1.0f);
                                animate.translationY(0.0f);
                                animate.setStartDelay(1000L);
                                animate.withEndAction(new ActionRunnable(constraintLayout2, 2));
                                animate.start();
                                // This path returns early, so it has to repeat the navigator call
                                // that the other paths reach at the end of the case.
                                String shownDeeplinkId = (String) itemViewActivity.getViewModel().deeplinkParams.params.get("deeplink_id");
                                ItemNavigator.navigatorHolder.getInstance(itemViewActivity).open(item, ItemOrigin.DETAIL, null, 0, 0, shownDeeplinkId);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    }
                    // Favorited items, and items whose tooltip was shown within the last seven
                    // days, have the tooltip hidden.
                    ItemViewBinding hiddenBinding = itemViewActivity.binding;
                    if (hiddenBinding != null) {
                        ConstraintLayout constraintLayout = hiddenBinding.favoriteTooltip.toolTip;
                        Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.favoriteTooltip.toolTip");
                        constraintLayout.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // The deeplink id may be absent from the params map; a missing entry is passed on
                // as null.
                String deeplinkId = (String) itemViewActivity.getViewModel().deeplinkParams.params.get("deeplink_id");
                ItemNavigator.navigatorHolder.getInstance(itemViewActivity).open(item, ItemOrigin.DETAIL, null, 0, 0, deeplinkId);
                return;
            case 5:
                ErrorViewFragment errorViewFragment = (ErrorViewFragment) this.target;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(errorViewFragment, "this$0");
                // A null list is ignored, and the adapter keeps its current rows.
                if (list != null) {
                    SingletonHolder holder = ItemNavigator.navigatorHolder;
                    Context requireContext = errorViewFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    ((ItemNavigator) holder.getInstance(requireContext)).backStack.clear();
                    DiscoverAdapter discoverAdapter = errorViewFragment.adapter;
                    if (discoverAdapter != null) {
                        // The adapter's own list is cleared and refilled in place, and
                        // notifyDataSetChanged then redraws every row.
                        discoverAdapter.items.clear();
                        discoverAdapter.items.addAll(list);
                        discoverAdapter.notifyDataSetChanged();
                        Looper mainLooper = Looper.getMainLooper();
                        // DispatchRunnable runs on the main thread one second later, and keeps a
                        // reference to the fragment until it runs.
                        new Handler(mainLooper).postDelayed(new DispatchRunnable(errorViewFragment, 2), 1000L);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                return;
            case 6:
                BrowseMapFragment browseMapFragment = (BrowseMapFragment) this.target;
                ArrayList arrayList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(browseMapFragment, "this$0");
                // Map data loading starts only when no job exists and the map is ready; anything
                // thrown by the launch is swallowed so the page handling below still runs.
                if (browseMapFragment.job == null && browseMapFragment.map != null) {
                    try {
                        BuildersKt.launch(browseMapFragment, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MapDataCoroutine(browseMapFragment, null));
                    } catch (Throwable ignored) {
                    }
                }
                // Example: no stores shown so far and an empty page arriving gives noStores = 1;
                // either list being non-empty keeps it 0.
                if (browseMapFragment.shownStores.isEmpty() && arrayList.isEmpty()) {
                    noStores = 1;
                }
                if (noStores != 0) {
                    // A user who is neither signed in nor a guest gets the empty state; anyone
                    // else gets the data state with no filters.
                    if (!LoginStatus.session.isSignedIn() && !LoginStatus.session.isGuest()) {
                        browseMapFragment.setState(MapState.MapStateEmpty.INSTANCE);
                    } else {
                        browseMapFragment.setState(new MapState.MapStateWithData(NoFiltersState.INSTANCE));
                    }
                    browseMapFragment.getViewModel().loading.setValue(Boolean.FALSE);
                    // Markers are removed one at a time and each failure is ignored, so one bad
                    // marker does not stop the rest. Then the marker map, the selection and the
                    // map are cleared. With no map, the markers and the selection stay as they
                    // are.
                    GoogleMap markerCollection = browseMapFragment.markerCollection;
                    if (markerCollection != null) {
                        Iterable markers = browseMapFragment.markerDataSet.values();
                        Intrinsics.checkNotNullExpressionValue(markers, "markerDataSet.values");
                        for (Marker marker : (Iterable<Marker>) markers) {
                            try {
                                marker.remove();
                            } catch (Throwable ignored) {
                            }
                        }
                        browseMapFragment.markerDataSet.clear();
                        browseMapFragment.selectedMarker = null;
                        markerCollection.clear();
                        return;
                    }
                } else {
                    // Clusters are refreshed before the new page is merged into the shown stores.
                    if (browseMapFragment.needsRefresh) {
                        browseMapFragment.refreshClusters();
                    }
                    // Cluster setup runs once. The flag is cleared before the first page is handed
                    // to the cluster manager.
                    // Without a map (no maps runtime) there are no clusters: the list alone shows
                    // the stores instead of the page failing on the missing cluster manager.
                    if (browseMapFragment.needsClusterInit && browseMapFragment.clusterManager != null) {
                        browseMapFragment.needsClusterInit = false;
                        ClusterManager clusterManager = browseMapFragment.clusterManager;
                        if (clusterManager != null) {
                            // Only the page that arrives during setup goes into the cluster
                            // manager here; later pages are not added in this case.
                            clusterManager.addItems(arrayList);
                            // The field is read again, and a null value at this point throws,
                            // naming mClusterManager.
                            ClusterManager<Item> currentClusterManager = browseMapFragment.clusterManager;
                            if (currentClusterManager != null) {
                                currentClusterManager.cluster();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mClusterManager");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mClusterManager");
                            throw null;
                        }
                    }
                    // Each page is appended, so shownStores keeps growing across pages and
                    // showStores always gets the full set so far.
                    browseMapFragment.shownStores.addAll(arrayList);
                    Log.d("BrowseMapGoogle", Intrinsics.stringPlus("shownStores ", Integer.valueOf(browseMapFragment.shownStores.size())));
                    browseMapFragment.showStores(browseMapFragment.shownStores);
                    // A page of exactly 400 stores is treated as possibly not the last, so the
                    // next page is requested at once: if a page holds 400, page n is followed by
                    // n+1; a page of 150 stops paging.
                    if (arrayList.size() == 400) {
                        browseMapFragment.loadPage(++browseMapFragment.page);
                    } else if (!browseMapFragment.shownStores.isEmpty() && browseMapFragment.bounds != null) {
                        // If no shown store lies inside the current bounds, the camera moves to
                        // the pending location. With no pending location, the camera stays put.
                        boolean found = false;
                        // The scan covers every shown store, even after a match is found.
                        for (Item store : browseMapFragment.shownStores) {
                            LatLngBounds latLngBounds = browseMapFragment.bounds;
                            Intrinsics.checkNotNull(latLngBounds);
                            if (latLngBounds.contains(store.getPosition())) {
                                found = true;
                            }
                        }
                        if (!found) {
                            LatLng latLng = browseMapFragment.pendingLocation;
                            if (latLng != null) {
                                browseMapFragment.moveCamera(latLng);
                            }
                        }
                    }
                    // Loading is cleared only after a short final page; after a full page it stays
                    // on while the next page loads.
                    if (arrayList.size() < 400) {
                        browseMapFragment.getViewModel().loading.setValue(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
                Boolean show = (Boolean) obj;
                Intrinsics.checkNotNullParameter(favoritesFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(show, "show");
                // The popup shows only when show is true, the fragment is visible and the list is
                // on page 1; every other combination hides it.
                if (show.booleanValue() && favoritesFragment.isVisible()) {
                    View fragmentView = favoritesFragment.getView();
                    // When the fragment has no view, the null from view is used as the list view.
                    Integer currentPage = ((ItemListView) (fragmentView != null ? fragmentView.findViewById(R.id.itemListView) : view)).getCurrentPage();
                    if (currentPage != null && currentPage.intValue() == 1) {
                        ((LoadingPopup) favoritesFragment.getLocationHelper()).showAt(favoritesFragment.getView());
                        return;
                    }
                }
                ((LoadingPopup) favoritesFragment.getLocationHelper()).hide();
                return;
            case 8:
                StoreSignupCountryFragment storeSignupCountryFragment = (StoreSignupCountryFragment) this.target;
                ArrayList countries = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(storeSignupCountryFragment, "this$0");
                Context context = storeSignupCountryFragment.getContext();
                // A null country list throws before any adapter is built.
                Intrinsics.checkNotNullExpressionValue(countries, "countries");
                CountrySelectListener countrySelectListener = new CountrySelectListener(storeSignupCountryFragment);
                // Each emission builds a new adapter that replaces the previous one; a country
                // selection reaches the fragment through CountrySelectListener.
                storeSignupCountryFragment.adapter = new CountryAdapter(context, countries, countrySelectListener);
                TextView textView = storeSignupCountryFragment.countryText;
                if (textView != null) {
                    // The click handler is attached only when the country text view exists.
                    AppExtensions.setOnClick(textView, new TextChangeListener(storeSignupCountryFragment));
                }
                // The text shows the view model's selected country; when none is selected, the
                // text is left as it was.
                Country country = storeSignupCountryFragment.getViewModel().selectedCountry;
                if (country != null) {
                    TextView textView2 = storeSignupCountryFragment.countryText;
                    if (textView2 != null) {
                        textView2.setText(country.getDisplayName());
                        return;
                    }
                    return;
                }
                return;
            case 9:
                ShareableTriviaActivity shareableTriviaActivity = (ShareableTriviaActivity) this.target;
                Boolean visible = (Boolean) obj;
                Intrinsics.checkNotNullParameter(shareableTriviaActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                // True shows the share controller inside the shareContainer layout; false hides
                // it.
                if (visible.booleanValue()) {
                    shareableTriviaActivity.getShareController().show((RelativeLayout) shareableTriviaActivity.findViewById(R.id.shareContainer));
                    return;
                }
                shareableTriviaActivity.getShareController().hide();
                return;
            default:
                // Any branch outside 0 to 9 ends up here and treats the target as the location
                // header.
                LocationHeaderView locationHeaderView = (LocationHeaderView) this.target;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(locationHeaderView, "this$0");
                // The city name must be non-null, otherwise this throws before the title is
                // updated.
                Intrinsics.checkNotNullExpressionValue(str, "updatedCityName");
                locationHeaderView.updateLocationTitle(str);
                return;
        }
    }
}
