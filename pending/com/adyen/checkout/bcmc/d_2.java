/*
 * Implements several callback interfaces in one class that forwards each event to a stored target
 * object. Only accept() branches on the kind given to the constructor: most kinds apply
 * window-inset margins to a screen's toolbar, buttons or list, and kind 9 turns a hidden-store
 * unlock reply into a boolean. The other callbacks ignore the kind and cast the target directly.
 * An instance is therefore only usable for the callback whose target type it was built with:
 * Crashlytics analytics-listener registration, remote-config activation, map camera moves,
 * favorites pull-to-refresh, or BCMC text input.
 */
package com.adyen.checkout.bcmc;

import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;
import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.main.fragments.favorites.ItemListView;
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets;
import com.app.tgtg.customview.LocationpickerOverlayHuawei;
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse;
import com.google.firebase.abt.AbtException;
import com.huawei.hms.maps.HuaweiMap;

import databinding.ActivityRecommendationBinding;

import ee.j_2;

import app.favorites.FavoritesFragment;

import app.support.x_2;
import app.support.y_2;

import hiddenstores.HiddenStoreTracker;

import huaweimap.HuaweiMapPickerView;

import insets.InsetsObserver;

import j.g_2;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lf.f_2;

import listscreen.ListScreen;

import nk.b_2;

import org.json.JSONArray;
import org.json.JSONException;

import ul.i_2;

import wh.e_2;

public final class d_2 implements AdyenTextInputEditText.Listener, b_2, ud.c_2.e_2, HuaweiMap.OnCameraMoveListener, pm.c_2.f_2, SwipeRefreshLayout.OnRefreshListener, mh.a.a_2, ee.a {
    // Selects which accept() body runs; b is the object the callbacks act on.
    public final int a_4;
    public final Object b;

    /**
     * The kind is stored unchecked. accept() gives 1, 6, 7, 8 and 9 their own branches and sends
     * every other value to the ListScreen branch.
     */
    public d_2(Object target, int kind) {
        this.a_4 = kind;
        this.b = target;
    }

    @Override
    public void accept(Object o) {
        // z stays false and serves only as the fallback value of the unlock result in case 9.
        boolean z = false;

        switch (a_4) {
            case 1: {
                g_2 activity = (FilterActivity) b;
                InsetsObserver.Margins margins = (InsetsObserver.Margins) o;
                x_2.h(activity, "this$0");
                LinearLayout toolbar = (LinearLayout) activity.findViewById(R.id.toolbar);
                x_2.g(toolbar, "toolbar");
                h7.g_2.a(toolbar, 0, margins.top, 0, 0, 13);
                Button btnPositive = (Button) activity.findViewById(R.id.btnPositive);
                x_2.g(btnPositive, "btnPositive");
                y_2.a(btnPositive, margins.buttonMargin);
                return;
            }
            case 6: {
                g_2 activity = (NewPhoneExplanationActivity) b;
                InsetsObserver.Margins margins = (InsetsObserver.Margins) o;
                x_2.h(activity, "this$0");
                LottieAnimationView animation = (LottieAnimationView) activity.findViewById(R.id.animation);
                x_2.g(animation, "animation");
                y_2.b(animation, margins.top);
                Button btnNegative = (Button) activity.findViewById(R.id.btnNegative);
                x_2.g(btnNegative, "btnNegative");
                y_2.a(btnNegative, margins.buttonMargin);
                return;
            }
            case 7: {
                RecommendationActivity activity = (RecommendationActivity) b;
                InsetsObserver.Margins margins = (InsetsObserver.Margins) o;
                x_2.h(activity, "this$0");
                ActivityRecommendationBinding binding = activity.binding;
                // The binding is checked before each use, and a missing binding ends in a thrown
                // exception rather than a silent no-op. It is read again before the button, so
                // both reads go through the same check.
                if (binding == null) {
                    x_2.v("binding");
                    throw null;
                }
                LinearLayout toolbar = (LinearLayout) binding.toolbar.toolbar;
                x_2.g(toolbar, "binding.toolbar.toolbar");
                h7.g_2.a(toolbar, 0, margins.top, 0, 0, 13);
                ActivityRecommendationBinding currentBinding = activity.binding;
                if (currentBinding == null) {
                    x_2.v("binding");
                    throw null;
                }
                Button btnPositive = currentBinding.btnPositive;
                x_2.g(btnPositive, "binding.btnPositive");
                y_2.a(btnPositive, margins.buttonMargin);
                return;
            }
            case 8: {
                g_2 activity = (BrowseBuckets) b;
                InsetsObserver.Margins margins = (InsetsObserver.Margins) o;
                x_2.h(activity, "this$0");
                x_2.h(margins, "margins");
                ((RecyclerView) activity.findViewById(R.id.rvView)).setPadding(((RecyclerView) activity.findViewById(R.id.rvView)).getPaddingLeft(), 0, ((RecyclerView) activity.findViewById(R.id.rvView)).getPaddingRight(), margins.bottom);
                return;
            }
            case 9: {
                q0.a consumer = (q0.a) b;
                String status = ((UnlockHiddenStoreResponse) o).component1();
                HiddenStoreTracker.Companion companion = HiddenStoreTracker.Companion;
                Objects.requireNonNull(HiddenStoreTracker.tracker);
                // The tracker's last-attempt value is cleared before the result is reported,
                // whether the unlock succeeded or not.
                HiddenStoreTracker.lastAttempt = 0L;
                x_2.f(consumer);
                // The consumer receives true if i_2.B returns true for status against "OK" or
                // against "ALREADY_UNLOCKED", and false otherwise.
                consumer.accept(i_2.B(status, "OK", true) || i_2.B(status, "ALREADY_UNLOCKED", true) ? true : z);
                return;
            }
            default: {
                ListScreen screen = (ListScreen) b;
                InsetsObserver.Margins margins = (InsetsObserver.Margins) o;
                x_2.h(screen, "this$0");
                RecyclerView recyclerView = screen.recyclerView;
                // A null recyclerView is skipped, so an inset arriving before the list exists is
                // dropped. Otherwise the bottom padding becomes the bottom inset plus y_2.g(8).
                if (recyclerView != null) {
                    int bottom = margins.bottom;
                    h7.g_2.a(recyclerView, 0, 0, 0, y_2.g(8) + bottom, 7);
                }
                return;
            }
        }
    }

    @Override
    public void c(mh.b_2 task) {
        og.a connector = (og.a) b;
        Objects.requireNonNull(connector);

        lg.a firebaseApp = (lg.a) task.get();
        final f_2 wrapper = new f_2(firebaseApp);
        og.b_2 listener = new og.b_2();
        // Registration is tried first under the "clx" origin and, if that returns null, under
        // "crash". Success under "crash" only adds an upgrade warning to the log. If both fail,
        // the connector is left untouched and the log says a listener is already registered.
        lg.a.a_2 registerAnalyticsConnectorListener = firebaseApp.e("clx", listener);
        if (registerAnalyticsConnectorListener == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            registerAnalyticsConnectorListener = firebaseApp.e("crash", listener);
            if (registerAnalyticsConnectorListener != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (registerAnalyticsConnectorListener != null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Registered Firebase Analytics listener.", null);
            }
            qg.d_2 receiver = new qg.d_2();
            qg.c_2 logger = new qg.c_2(wrapper, 500, TimeUnit.MILLISECONDS);
            // Under the connector's lock, every handler already in its d collection is handed to
            // the new receiver before the receiver and logger are published on both the listener
            // and the connector. The copy and the swap therefore happen as one step with respect
            // to other code that locks the connector.
            synchronized (connector) {
                for (rg.a handler : connector.d) {
                    receiver.a(handler);
                }
                listener.b = receiver;
                listener.a = logger;
                connector.c = receiver;
                connector.b = logger;
            }
        } else {
            Log.w("FirebaseCrashlytics", "Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public Object d(ee.g_2 task) {
        vh.c_2 remoteConfig = (vh.c_2) b;
        Objects.requireNonNull(remoteConfig);

        boolean z = true;

        if (task.o()) {
            wh.d_2 activatedConfigs = remoteConfig.d;
            // The in-memory activated value is replaced with j_2.e(null) and the backing file is
            // deleted, each under its own object's lock, before experiments are updated.
            synchronized (activatedConfigs) {
                activatedConfigs.c = j_2.e(null);
            }
            wh.i_2 storage = activatedConfigs.b;
            synchronized (storage) {
                storage.a.deleteFile(storage.b);
            }
            if (task.k() != null) {
                JSONArray jSONArray = ((e_2) task.k()).d;
                // Experiments are only pushed when the b field is set. JSON parse errors and ABT
                // errors are logged and swallowed, so they never change the returned value.
                if (remoteConfig.b != null) {
                    try {
                        List<Map<String, String>> experiments = vh.c_2.c(jSONArray);
                        remoteConfig.b.c(experiments);
                    } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                    } catch (AbtException e2) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }

    @Override
    public void onCameraMove() {
        // The overlay radius is recomputed on every camera move callback, so this runs repeatedly
        // while the map is being dragged.
        ViewGroup pickerView = (HuaweiMapPickerView) b;
        x_2.h(pickerView, "this$0");
        ((LocationpickerOverlayHuawei) pickerView.findViewById(R.id.locationOverLayHuawei)).updateRadius();
    }

    @Override
    public void onRefresh() {
        FavoritesFragment favoritesFragment = (FavoritesFragment) b;

        x_2.h(favoritesFragment, "this$0");

        View view = favoritesFragment.getView();
        // The list view is looked up through the fragment's root view, and refreshing is set
        // before either branch starts.
        ItemListView itemListView = (ItemListView) (view != null ? view.findViewById(R.id.itemListView) : null);
        itemListView.refreshing = true;
        // An empty adapter triggers a full reload. Otherwise the adapter's o.g() is called and
        // then paginator.f is called with 1.
        if (itemListView.itemAdapter.p() == 0) {
            itemListView.reload();
        } else {
            itemListView.itemAdapter.o.g();
            bk.a paginator = itemListView.paginator;
            x_2.f(paginator);
            paginator.f(1);
        }
    }

    @Override
    public void onTextChanged(Editable editable) {
        // Text changes go to BcmcView's static handler, with the target cast to BcmcView
        // regardless of the kind.
        BcmcView.d((BcmcView) b, editable);
    }
}
