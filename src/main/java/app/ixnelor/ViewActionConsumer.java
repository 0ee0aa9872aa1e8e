/*
 * Runs one UI action against target, chosen by kind, on the thread that calls accept. Both target
 * and the argument are cast to the types the chosen case expects. The cases cover walkthrough
 * steps, location picking and search, discover tracking and loading, order confirmation, voucher
 * submission, hidden store unlocking and switching servers. Most cases finish synchronously. The
 * voucher case instead starts an RxJava request that runs on the io scheduler and delivers its
 * result on the main thread. Every case returns right after its work, so at most one action runs
 * per call.
 */
package app.ixnelor;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.orderview.OrderRedeemer;
import com.app.tgtg.activities.postpurchase.email.EmailPromptView;
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity;
import com.app.tgtg.model.remote.Server;
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.storage.PreferencesStore;
import app.callbacks.MultiResultHandler;
import app.callbacks.ViewActionRunnable;
import app.callbacks2.ActionRunnable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.discover.ui.DiscoverFragment;
import app.discover.ui.ErrorViewFragment;
import app.gateway.local.AppConfig;
import app.gateway.local.LocationPrompter;
import app.tracking.ImpressionTracker;
import androidx.lifecycle.ViewModelKt;
import app.locationpicker.LocationPickerView;
import app.main.push.MainPushCallback;
import com.google.android.gms.maps.GoogleMap;
import app.network.api.ApiClient;
import app.network.api.ApiService;
import app.orderview.CollectionLayoutListener;
import app.orderview.OrderCloseListener;
import app.orderview.OrderDelayedRunnable;
import app.popup.ConfirmPopupBuilder;
import app.popup.DismissPopupAction;
import app.popup.LoadingPopup;
import app.popup.ServerPicker;
import app.popup.ServerSwitchAction;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import androidx.appcompat.content.res.AppCompatResources;
import app.support.AppExtensions;
import kotlin.jvm.internal.Intrinsics;
import app.support.SingletonHolder;
import app.support.ViewUtilsKt;
import app.tracking.TrackingCoroutine;
import app.ui.fade.BrowseMapFragment;
import androidx.core.util.Consumer;
import app.voucher.AddVoucherViewModel;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Callback shared by several screens; {@code kind} selects which screen's action runs on {@code target}.
 */
public final class ViewActionConsumer implements Consumer {
    /**
     * Values 0 to 11 have their own cases; every other value, including negatives, runs the server
     * picker default.
     */
    public final int kind;
    /**
     * The target is kept untyped and cast inside each case, so a kind paired with the wrong target
     * type fails with ClassCastException at that case's first cast.
     */
    public final Object target;

    public ViewActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // After revealing the first step, the activity is asked to start step animation 1;
                // unlike the third-step handling in AnimationStepConsumer, isAnimating and
                // currentStep are left unchanged here.
                HowDoesItWorkActivity ixneLorActivity = (HowDoesItWorkActivity) this.target;
                Animator animator = (Animator) obj;
                Intrinsics.checkNotNullParameter(ixneLorActivity, "this$0");
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ixneLorActivity.findViewById(R.id.firstStepDottedAnimation);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "firstStepDottedAnimation");
                LinearLayout linearLayout = (LinearLayout) ixneLorActivity.findViewById(R.id.firstStepView);
                Intrinsics.checkNotNullExpressionValue(linearLayout, "firstStepView");
                TextView textView = (TextView) ixneLorActivity.findViewById(R.id.firstStepNumber);
                Intrinsics.checkNotNullExpressionValue(textView, "firstStepNumber");
                ixneLorActivity.showStep(lottieAnimationView, linearLayout, textView);
                ixneLorActivity.startStepAnimation(1);
                return;
            case 1:
                LocationPickerView locationPickerFragment = (LocationPickerView) this.target;

                Intrinsics.checkNotNullParameter(locationPickerFragment, "this$0");
                // The argument is ignored, and nothing is saved unless the marked-location button
                // is currently clickable.
                if (locationPickerFragment.getMarkedLocationBtnClickable()) {
                    Context context = locationPickerFragment.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    LocationPrompter localGateway = LocationPrompter.getInstance(context);
                    GoogleMap markerCollection = locationPickerFragment.getMap();
                    // checkNotNull throws if the map has not been set, so this case relies on the
                    // map being ready before the button can be used.
                    Intrinsics.checkNotNull(markerCollection);
                    LatLng latLng = markerCollection.getCameraPosition().target;
                    Intrinsics.checkNotNullExpressionValue(latLng, "map!!.cameraPosition.target");
                    // The camera target, the point the map is centred on, is saved as the selected
                    // location.
                    localGateway.saveSelectedLocation(AppExtensions.toLatLngInfo(latLng));
                    Double selectedRadius = locationPickerFragment.getSelectedRadius();
                    // A radius is written only when it is non-null and greater than 0; for
                    // example, null or 0.0 leaves the stored radius untouched.
                    if (selectedRadius != null && selectedRadius > 0) {
                        Intrinsics.checkNotNull(selectedRadius);
                        PreferencesStore.setSelectedRadius(selectedRadius);
                    }
                    LocationPickerView.Presenter locationPresenter = locationPickerFragment.presenter;
                    // The presenter is a late-initialised property: if it is unset, the Kotlin
                    // helper throws UninitializedPropertyAccessException, so the following throw
                    // is never reached.
                    if (locationPresenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    GoogleMap markerCollection2 = locationPickerFragment.getMap();
                    Intrinsics.checkNotNull(markerCollection2);
                    // The camera target is read from the map a second time and passed to the
                    // presenter together with the marked name as text.
                    LatLng latLng2 = markerCollection2.getCameraPosition().target;
                    Intrinsics.checkNotNullExpressionValue(latLng2, "map!!.cameraPosition.target");
                    locationPresenter.onLocationSelected(latLng2, String.valueOf(locationPickerFragment.getMarkedName()));
                    return;
                }
                return;
            case 2:
                final LocationPickerView locationSearchFragment = (LocationPickerView) this.target;
                // This case runs on each change to the search text, and it shows the progress
                // spinner every time.
                Editable editable = (Editable) obj;
                Intrinsics.checkNotNullParameter(locationSearchFragment, "this$0");
                Intrinsics.checkNotNullParameter(editable, "s");
                ((ProgressBar) locationSearchFragment.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                BottomSheetBehavior sheetBehavior = locationSearchFragment.getSheetBehavior();
                Intrinsics.checkNotNull(sheetBehavior);
                int state = sheetBehavior.getState();
                boolean z = true;
                // State 3 is BottomSheetBehavior.STATE_EXPANDED; z becomes false only when the
                // sheet is expanded and the text is empty. In that case the error label is hidden,
                // while a collapsed sheet leaves the label as it was.
                if (state == 3 && editable.toString().length() == 0) {
                    z = false;
                }
                if (!z) {
                    ((TextView) locationSearchFragment.findViewById(R.id.searchFieldError)).setVisibility(View.INVISIBLE);
                }
                BottomSheetBehavior sheetBehavior2 = locationSearchFragment.getSheetBehavior();
                Intrinsics.checkNotNull(sheetBehavior2);
                // The leading search icon depends on the sheet state alone: the active icon when
                // the sheet is expanded, the plain one otherwise.
                if (sheetBehavior2.getState() == 3) {
                    ((EditText) locationSearchFragment.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(locationSearchFragment.getContext(), R.drawable.ic_icons_loc_pick_search_active), null, null, null);
                    return;
                } else {
                    ((EditText) locationSearchFragment.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(locationSearchFragment.getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
                    return;
                }
            case 3:
                View view = (View) this.target;
                Animator animator2 = (Animator) obj;
                // GONE, unlike INVISIBLE, also removes the view from layout, so the surrounding
                // views close the gap.
                view.setVisibility(View.GONE);
                return;
            case 4:
                ErrorViewFragment errorViewFragment = (ErrorViewFragment) this.target;
                // The argument is the DiscoverItem to track; the coroutine is launched in
                // viewModelScope, which ties its lifetime to the view model.
                DiscoverItem item = (DiscoverItem) obj;
                Intrinsics.checkNotNullParameter(errorViewFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(item, "item");
                DiscoverViewModel viewModel = errorViewFragment.getViewModel();
                ImpressionTracker impressionTracker = errorViewFragment.impressionTracker;
                // This throws NullPointerException if the fragment has no view model.
                Objects.requireNonNull(viewModel);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TrackingCoroutine(viewModel, item, impressionTracker, null));
                return;
            case 5:
                DiscoverFragment discoverLoadingFragment = (DiscoverFragment) this.target;
                Intrinsics.checkNotNullParameter(discoverLoadingFragment, "this$0");
                // The popup is created on the first call and reused afterwards; it is shown
                // anchored to the fragment's root view.
                if (discoverLoadingFragment.loadingPopup == null) {
                    discoverLoadingFragment.loadingPopup = new LoadingPopup(discoverLoadingFragment.getContext());
                }
                LoadingPopup loadingPopup = discoverLoadingFragment.loadingPopup;
                if (loadingPopup != null) {
                    loadingPopup.showAt(discoverLoadingFragment.getView());
                }
                // Two follow-ups are queued on the main thread: ViewActionRunnable with code 2
                // after 500 ms, and ActionRunnable with code 6 after 1 second.
                AndroidSchedulers.mainThread().scheduleDirect(new ViewActionRunnable(discoverLoadingFragment, 2), 500L, TimeUnit.MILLISECONDS);
                AndroidSchedulers.mainThread().scheduleDirect(new ActionRunnable(discoverLoadingFragment, 6), 1L, TimeUnit.SECONDS);
                return;
            case 6:
                BrowseMapFragment browseMapFragment = (BrowseMapFragment) this.target;
                Animator animator3 = (Animator) obj;
                Intrinsics.checkNotNullParameter(browseMapFragment, "this$0");
                // The argument is the finished Animator; the view model's animationRunning flag is
                // set to false once the map animation ends.
                browseMapFragment.getViewModel().animationRunning.setValue(Boolean.FALSE);
                return;
            case 7:
                ((OptInView) this.target).presenter.start();
                return;
            case 8:
                final OrderActivity orderActivity = (OrderActivity) this.target;
                Animator animator4 = (Animator) obj;
                Intrinsics.checkNotNullParameter(orderActivity, "this$0");
                // Order matters here: the close button is wired up first, then the redeemer is
                // hidden, then the confirmation layout is faded in.
                ImageView imageView = (ImageView) orderActivity.findViewById(R.id.imClose);
                Intrinsics.checkNotNullExpressionValue(imageView, "imClose");
                AppExtensions.setOnClick(imageView, new OrderCloseListener(orderActivity));
                ((OrderRedeemer) orderActivity.findViewById(R.id.orderRedeemer)).setVisibility(View.GONE);
                final LinearLayout linearLayout2 = (LinearLayout) orderActivity.findViewById(R.id.collectionConfirmedLayout);
                // Setting alpha to 0 before VISIBLE keeps the layout from appearing fully opaque
                // for a frame before the 250 ms fade begins.
                linearLayout2.setAlpha(0.0f);
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout2.animate().alpha(1.0f).setDuration(250).start();
                linearLayout2.getViewTreeObserver().addOnGlobalLayoutListener(new CollectionLayoutListener(linearLayout2, orderActivity, linearLayout2));
                // 180000 ms is 3 minutes; the no-argument Handler binds to the calling thread's
                // Looper, so this must run on a thread that has one, such as the main thread.
                new Handler().postDelayed(new OrderDelayedRunnable(orderActivity, 1), 180000);
                return;
            case 9:
                ((EmailPromptView) this.target).presenter.submit();
                return;
            case 10:
                AddVoucherActivity addVoucherActivity = (AddVoucherActivity) this.target;
                Intrinsics.checkNotNullParameter(addVoucherActivity, "this$0");
                EditText editText = (EditText) addVoucherActivity.findViewById(R.id.textField);
                Intrinsics.checkNotNull(editText);
                // The voucher code is read straight from the text field. An empty code shows the
                // invalid-voucher error and sends no request.
                String voucherCode = editText.getText().toString();
                Intrinsics.checkNotNullParameter(voucherCode, "voucherCode");
                if (ViewUtilsKt.isEmptyOrNull(voucherCode)) {
                    addVoucherActivity.showError(R.string.voucher_add_error_invalid_voucher);
                    return;
                } else {
                    AddVoucherViewModel addVoucherViewModel = (AddVoucherViewModel) addVoucherActivity.viewModel.getValue();
                    MultiResultHandler successHandler = new MultiResultHandler(addVoucherActivity, 3);
                    Objects.requireNonNull(addVoucherViewModel);
                    // The shared ApiClient is created with (true, true) only if none exists yet;
                    // later calls reuse it.
                    if (ApiClient.instance == null) {
                        ApiClient.instance = new ApiClient(true, true);
                    }
                    ApiClient apiClient = ApiClient.instance;
                    Intrinsics.checkNotNull(apiClient);
                    ApiService apiService = apiClient.getService();
                    String userId = AppConfig.instance.getUser().getUserId();
                    // The request carries the current user's id and the entered code.
                    Maybe source = apiService.addVoucher(new AddVoucherRequest(userId, voucherCode));
                    Intrinsics.checkNotNullParameter(source, "maybe");
                    // onErrorResumeNext passes any request error to MainPushCallback, and the
                    // Maybe that callback returns replaces the failed source.
                    MainPushCallback sourceCallback = new MainPushCallback(source, addVoucherActivity, 2);
                    // Runs the request in the background and delivers the result on the main thread.
                    Maybe stream = source.onErrorResumeNext(sourceCallback).subscribeOn(Schedulers.io());
                    Scheduler mainScheduler = AndroidSchedulers.mainThread();
                    MultiResultHandler errorHandler = new MultiResultHandler(addVoucherActivity, 5);
                    Action completeAction = Functions.EMPTY_ACTION;
                    // A value goes to MultiResultHandler code 3 and an error to code 5; an empty
                    // completion does nothing. The subscription is handed to the activity through
                    // addDisposable.
                    Disposable observer = stream.observeOn(mainScheduler).subscribe(successHandler, errorHandler, completeAction);
                    addVoucherActivity.addDisposable(observer);
                    return;
                }
            case 11:
                UnlockHiddenStoreActivity unlockHiddenStoreActivity = (UnlockHiddenStoreActivity) this.target;
                // The argument is the unlock result; a null result throws at checkNotNull.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(unlockHiddenStoreActivity, "this$0");
                Intrinsics.checkNotNull(bool);
                if (bool.booleanValue()) {
                    // If this activity is the root of its task, it opens HiddenStoresActivity with
                    // SHOW_UNLOCK_SUCCESS set to true. Otherwise it returns RESULT_OK (-1) to the
                    // activity that started it.
                    if (unlockHiddenStoreActivity.isTaskRoot()) {
                        Intent intent = new Intent(unlockHiddenStoreActivity, HiddenStoresActivity.class);
                        intent.putExtra("SHOW_UNLOCK_SUCCESS", true);
                        unlockHiddenStoreActivity.startActivity(intent);
                        unlockHiddenStoreActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    } else {
                        unlockHiddenStoreActivity.setResult(-1);
                    }
                    // This left-to-right transition is applied on success in both branches; in the
                    // task-root branch it comes after the right-to-left one.
                    unlockHiddenStoreActivity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
                    ViewUtilsKt.hideKeyboard(unlockHiddenStoreActivity);
                    unlockHiddenStoreActivity.finish();
                    return;
                }
                // A false result shows the error and keeps the screen open.
                unlockHiddenStoreActivity.showError(R.string.unlock_hidden_store_error);
                return;
            default:
                ServerPicker serverPicker = (ServerPicker) this.target;
                // The argument is the clicked View; the code builds a message of the form "You are
                // changing from A to B".
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(serverPicker, "this$0");
                StringBuilder builder = new StringBuilder().append("You are changing from ");
                // When no current server is set, a default Server is created and stored, so the
                // "from" name is always read from a non-null server.
                if (ApiClient.currentServer == null) {
                    ApiClient.currentServer = new Server();
                }
                Server server = ApiClient.currentServer;
                Intrinsics.checkNotNull(server);
                builder.append(server.getName());
                builder.append(" to ");
                Server selectedServer = serverPicker.selectedServer();
                // If no server is selected, a null String is appended, which StringBuilder writes
                // as "null".
                builder.append(selectedServer != null ? selectedServer.getName() : null);
                String message = builder.toString();
                Activity activity = serverPicker.getActivity();
                ConfirmPopupBuilder confirmPopupBuilder = new ConfirmPopupBuilder(activity);
                confirmPopupBuilder.setTitle("Are you sure ?");
                confirmPopupBuilder.setDescription(message);
                confirmPopupBuilder.setPositiveText(android.R.string.yes);
                // Yes runs ServerSwitchAction and No runs DismissPopupAction; the popup is built
                // on and shown over the picker's activity.
                confirmPopupBuilder.setPositiveAction(new ServerSwitchAction(serverPicker));
                confirmPopupBuilder.setNegativeText(android.R.string.no);
                confirmPopupBuilder.setNegativeAction(new DismissPopupAction(serverPicker));
                confirmPopupBuilder.show();
                return;
        }
    }
}
