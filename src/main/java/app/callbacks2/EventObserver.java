/*
 * Reacts to LiveData from several screens in one class, with actionId choosing the branch and
 * target cast to the screen that branch serves. Branch 0 starts embedded checkout with the default
 * or first payment method, or moves to step 2 when embedded payment is unavailable. Branch 1
 * closes an item view after a store load, with a toast on failure, and branch 2 shows a map error
 * state. Branch 3 feeds pages of stores into StoreMapFragment, collecting cluster items across
 * calls in mapFragment.clusterItems and requesting the next page while pages come back full. The
 * default branch applies recommendation preferences.
 */
package app.callbacks2;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.discover.ui.ErrorViewFragment;
import app.gateway.local.LoginStatus;
import app.map.StoreClusterItem;
import app.popup.LoadingPopup;
import app.map.MapState;
import app.ui.fade.MapSetupTask;
import app.ui.fade.RetryAction;
import app.ui.fade.StoreMapFragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.customview.GenericErrorView;
import com.app.tgtg.model.remote.UserItemPreferences;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class EventObserver implements Observer {

    public final int actionId;
    public final Object target;

    public EventObserver(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.actionId) {
            case 0: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) this.target;
                Boolean available = (Boolean) obj;
                // Unboxed directly, so a null value would throw a NullPointerException.
                if (available) {
                    PaymentMethods paymentMethod = fragment.getViewModel().getDefaultPaymentMethod();
                    if (paymentMethod == null) {
                        // Fallback when there is no default method; with an empty list, get(0)
                        // throws IndexOutOfBoundsException.
                        paymentMethod = (PaymentMethods) fragment.getViewModel().getPaymentMethods().get(0);
                    }
                    fragment.paymentStartTime = System.currentTimeMillis();
                    fragment.getViewModel().setSelectedPaymentMethod(paymentMethod);
                    fragment.startEmbeddedPayment(paymentMethod);
                } else {
                    LoadingPopup loadingPopup = fragment.loader;
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    fragment.paymentStartTime = System.currentTimeMillis();
                    fragment.animateToStep(2);
                }
                return;
            }
            case 1: {
                ItemViewActivity activity = (ItemViewActivity) this.target;
                Boolean loaded = (Boolean) obj;
                // A null value is ignored; both true and false close the activity, and false shows
                // a toast first.
                if (loaded != null) {
                    if (!loaded) {
                        Toast.makeText(activity, activity.getString(R.string.item_view_error_on_load_store), Toast.LENGTH_SHORT).show();
                    }
                    if (!activity.isFinishing()) {
                        // As the task root, the activity is closed through finishAfterTransition rather than
                        // finish().
                        if (activity.isTaskRoot()) {
                            androidx.core.app.ActivityCompat.finishAfterTransition(activity);
                        } else {
                            activity.finish();
                        }
                    }
                }
                return;
            }
            case 2: {
                ErrorViewFragment errorViewFragment = (ErrorViewFragment) this.target;
                MapState state = (MapState) obj;
                // Null states are ignored; otherwise the loading indicator and the list are
                // hidden, and the state goes to the error view, which must be present in the
                // layout.
                if (state != null) {
                    errorViewFragment.hideLoading();
                    errorViewFragment.hideList();
                    View root = errorViewFragment.getView();
                    ((GenericErrorView) (root != null ? root.findViewById(R.id.errorView) : null)).showError(state);
                }
                return;
            }
            case 3: {
                StoreMapFragment mapFragment = (StoreMapFragment) this.target;
                ArrayList items = (ArrayList) obj;
                // Each received Item is wrapped in a StoreClusterItem, in a list presized to the
                // number of received items.
                ArrayList clusterItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                for (Item item : (ArrayList<Item>) items) {
                    clusterItems.add(new StoreClusterItem(item));
                }
                List newClusterItems = kotlin.collections.CollectionsKt.toList(clusterItems);
                // The map setup task is launched only while no render job exists and the map view
                // is present; any failure to launch it is swallowed.
                if (mapFragment.renderJob == null && mapFragment.mapView != null) {
                    try {
                        kotlinx.coroutines.BuildersKt.launch(mapFragment, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new MapSetupTask(mapFragment, null));
                    } catch (Throwable e) {}
                }
                // With no stores known and none received, logged-out non-guest users get
                // MapStateEmpty and everyone else MapStateWithData with a retry. Loading then ends
                // and all markers are cleared.
                if (mapFragment.clusterItems.isEmpty() && ((ArrayList) newClusterItems).isEmpty()) {
                    if (!LoginStatus.current.isLoggedIn() && !LoginStatus.current.isGuest()) {
                        mapFragment.showErrorState(MapState.MapStateEmpty.INSTANCE);
                    } else {
                        mapFragment.showErrorState(new MapState.MapStateWithData(RetryAction.INSTANCE));
                    }
                    mapFragment.getMapViewModel().isLoading.setValue(Boolean.FALSE);
                    GoogleMap map = mapFragment.map;
                    if (map != null) {
                        Iterable markers = mapFragment.markerDataSet.values();
                        for (Marker marker : (Iterable<Marker>) markers) {
                            try {
                                marker.remove();
                            } catch (Throwable e) {}
                        }
                        mapFragment.markerDataSet.clear();
                        mapFragment.selectedMarker = null;
                        map.clear();
                    }
                } else {
                    // Reached whenever either earlier or newly received stores exist, including a
                    // call that brings an empty page after earlier ones.
                    if (mapFragment.shouldRecenter) {
                        mapFragment.recenter();
                    }
                    // Only the first call that reaches this branch adds items to the cluster
                    // manager and clusters them; later pages go into clusterItems and updateItems
                    // but are not added to the cluster manager here.
                    if (mapFragment.isFirstLoad) {
                        mapFragment.isFirstLoad = false;
                        com.google.maps.android.clustering.ClusterManager clusterManager = mapFragment.mClusterManager;
                        clusterManager.addItems(newClusterItems);
                        com.google.maps.android.clustering.ClusterManager<StoreClusterItem> clusterManagerToRender = mapFragment.mClusterManager;
                        clusterManagerToRender.cluster();
                    }
                    // clusterItems grows across calls, so updateItems always receives every store
                    // loaded so far and not just this page.
                    mapFragment.clusterItems.addAll(newClusterItems);
                    Iterable allClusterItems = mapFragment.clusterItems;
                    ArrayList storeItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(allClusterItems, 10));
                    for (StoreClusterItem clusterItem : (Iterable<StoreClusterItem>) allClusterItems) {
                        storeItems.add(clusterItem.item);
                    }
                    List allStoreItems = kotlin.collections.CollectionsKt.toList(storeItems);
                    mapFragment.updateItems(new ArrayList<>(allStoreItems));
                    // A full page of 400 stores means the next page is requested
                    if (items.size() == 400) {
                        // The page number is incremented before the request, so page 0 becomes 1
                        // and loadPage(1) runs.
                        mapFragment.loadPage(++mapFragment.page);
                    } else if (!mapFragment.clusterItems.isEmpty() && mapFragment.visibleBounds != null) {
                        // If no loaded store lies inside the visible bounds, the camera moves to
                        // the user's location. Without a known location, the camera stays where it is.
                        boolean anyVisible = false;
                        for (StoreClusterItem clusterItem : mapFragment.clusterItems) {
                            LatLngBounds bounds = mapFragment.visibleBounds;
                            if (bounds.contains(clusterItem.getPosition())) {
                                anyVisible = true;
                            }
                        }
                        if (!anyVisible) {
                            LatLng userLocation = mapFragment.userLocation;
                            if (userLocation != null) {
                                mapFragment.moveCamera(userLocation);
                            }
                        }
                    }
                    // A full page leaves isLoading true while the next page loads, and any shorter
                    // page ends loading; 400 items keep it true, 399 clear it.
                    if (items.size() < 400) {
                        mapFragment.getMapViewModel().isLoading.setValue(Boolean.FALSE);
                    }
                }
                return;
            }
            default: {
                RecommendationActivity activity = (RecommendationActivity) this.target;
                UserItemPreferences preferences = (UserItemPreferences) obj;
                // The emitted preferences are applied as the recommendation filter as they are.
                activity.applyFilter(preferences);
                return;
            }
        }
    }
}
