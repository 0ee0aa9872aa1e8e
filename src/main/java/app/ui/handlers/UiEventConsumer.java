/*
 * Routes one Consumer callback to one of fifteen UI bodies chosen by kind, with obj as the view,
 * fragment, activity or popup the body acts on. Only kinds 0, 1, 9 and 12 use the accepted value:
 * a country list, search text, a discover item and store information. The remaining kinds ignore
 * the value and act on their receiver. They hide banners, tooltips, errors or lists, open the
 * terms page, animate a rating card or save edits. Any kind outside 0 to 13 dismisses a
 * PopupWindow.
 */
package app.ui.handlers;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.postpurchase.email.EmailPromptView;
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;
import com.app.tgtg.model.remote.item.StoreInformation;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.callbacks.DispatchRunnable;
import app.discover.ui.ErrorViewFragment;
import app.discover.ui.TermsFragment;
import app.discover2.DiscoverSectionView;
import app.discover2.RatingCardView;
import app.discover2.StoreInfoView;
import app.discover2.TitleOffsetLayoutListener;
import app.gateway.local.AppConfig;
import app.locationpicker.LocationPickerView;
import app.locationpicker.TouchEventHandler;
import app.locationpicker.TaggedClickHandler;
import app.order.notification.OrderCardAnimatorListener;
import app.profile.country.EditCountryPresenterContract;
import app.profile.country.EditDataView;
import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;
import app.support.ViewUtilsKt;
import app.ui.fade.BrowseMapFragment;
import app.ui.fade.ItemListFragment;

import androidx.core.util.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import locationdetails.LocationDetailsFragment;
import androidx.appcompat.content.res.AppCompatResources;
import app.discover.StoreItem.StoreViewHolder;
import web.WebViewLauncher;

import java.util.Iterator;
import java.util.List;

public final class UiEventConsumer implements Consumer {

    // Selects which callback body accept() runs
    public final int kind;

    /**
     * Receiver of the chosen body. Each case casts it without checking, so its runtime type must
     * match kind.
     */
    public final Object obj;

    public UiEventConsumer(Object obj, int kind) {
        this.kind = kind;
        this.obj  = obj;
    }

    @Override
    public final void accept(Object x) {
        switch (kind) {
            case 0: {
                CountryListView self = (CountryListView) obj;
                List            arg0 = (List) x;

                Intrinsics.checkNotNullParameter(self, "this$0");

                // The list is stored before a DispatchRunnable tagged 1 is queued on the main
                // looper. That runnable runs after this call returns, by which time the field
                // already holds the new list.
                self.countries = arg0;

                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(self, 1));

                break;
            }
            case 1: {
                LocationPickerView self = (LocationPickerView) obj;
                Editable arg0            = (Editable) x;

                Intrinsics.checkNotNullParameter(self, "this$0");
                Intrinsics.checkNotNullParameter(arg0, "s");

                BottomSheetBehavior sheetBehavior = self.getSheetBehavior();
                Intrinsics.checkNotNull(sheetBehavior);

                // Searching needs an expanded sheet and at least 3 characters. For example, "abc"
                // (length 3) searches, while "ab" falls to the else branch.
                if (
                    (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) &&
                    (arg0.length() > 2)
                ) {
                    // An unset presenter throws UninitializedPropertyAccessException here instead
                    // of searching.
                    LocationPickerView.Presenter presenter = self.presenter;
                    if (presenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }

                    presenter.search(arg0.toString());

                    ((ProgressBar) self.findViewById(R.id.progress))
                        .setVisibility(View.GONE);

                    ((TextView) self.findViewById(R.id.searchFieldError))
                        .setVisibility(View.INVISIBLE);

                    ((EditText) self.findViewById(R.id.searchField))
                        .setPadding(
                            ((EditText) self.findViewById(R.id.searchField)).getPaddingLeft(),
                            ((EditText) self.findViewById(R.id.searchField)).getPaddingTop(),
                            ViewUtilsKt.dpToPx(10),
                            ((EditText) self.findViewById(R.id.searchField)).getPaddingBottom());

                    ((EditText) self.findViewById(R.id.searchField))
                        .setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(self.getContext(), R.drawable.ic_icons_loc_pick_search_active),
                            null,
                            AppCompatResources.getDrawable(self.getContext(), R.drawable.ic_icons_loc_pick_x_close),
                            null);

                    ((EditText) self.findViewById(R.id.searchField))
                        .setOnTouchListener(new TouchEventHandler(self, 0));
                } else {
                    ((EditText) self.findViewById(R.id.searchField))
                        .setPadding(
                            ((EditText) self.findViewById(R.id.searchField)).getPaddingLeft(),
                            ((EditText) self.findViewById(R.id.searchField)).getPaddingTop(),
                            ViewUtilsKt.dpToPx(30),
                            ((EditText) self.findViewById(R.id.searchField)).getPaddingBottom());

                    // This branch sets the right padding to 30 dp instead of the 10 dp used while
                    // searching. It sets no end drawable, which removes the close icon and the
                    // touch listener added in the search branch. The start icon still uses the
                    // active variant when the sheet is expanded.
                    BottomSheetBehavior sheetBehavior1 = self.getSheetBehavior();
                    Intrinsics.checkNotNull(sheetBehavior1);

                    if (sheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        ((EditText) self.findViewById(R.id.searchField))
                            .setCompoundDrawablesWithIntrinsicBounds(
                                AppCompatResources.getDrawable(self.getContext(), R.drawable.ic_icons_loc_pick_search_active),
                                null,
                                null,
                                null);
                    } else {
                        ((EditText) self.findViewById(R.id.searchField))
                            .setCompoundDrawablesWithIntrinsicBounds(
                                AppCompatResources.getDrawable(self.getContext(), R.drawable.ic_icons_loc_pick_search),
                                null,
                                null,
                                null);
                    }

                    ((EditText) self.findViewById(R.id.searchField))
                        .setOnTouchListener(null);

                    // Previous results are cleared whenever no search runs, including for text of
                    // 1 or 2 characters.
                    self.clearResults();

                    ((ProgressBar) self.findViewById(R.id.progress))
                        .setVisibility(View.GONE);

                    BottomSheetBehavior sheetBehavior2 = self.getSheetBehavior();
                    Intrinsics.checkNotNull(sheetBehavior2);

                    // The error shows only for 1 or 2 characters while the sheet is expanded, and
                    // empty text skips it. For example, "a" shows the error, while "" goes to the
                    // cleared path below.
                    if (
                        (sheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED) &&
                        (arg0.length() < 3) &&
                        (arg0.toString().length() > 0)
                    ) {
                        ((TextView) self.findViewById(R.id.searchFieldError))
                            .setVisibility(View.VISIBLE);
                    } else {
                        BottomSheetBehavior sheetBehavior3 = self.getSheetBehavior();
                        Intrinsics.checkNotNull(sheetBehavior3);

                        // Reaching this point with an expanded sheet means the text is empty,
                        // because 1–2 characters were handled above and 3 or more would have
                        // searched. With a collapsed sheet, nothing more happens.
                        if (sheetBehavior3.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            LocationPickerView.Presenter presenter = self.presenter;
                            if (presenter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                                throw null;
                            }

                            presenter.onSearchCleared();

                            ((TextView) self.findViewById(R.id.searchFieldError))
                                .setVisibility(View.INVISIBLE);
                        }
                    }
                }

                break;
            }
            case 2: {
                LocationDetailsFragment self = (LocationDetailsFragment) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                // The keyboard is hidden before submit, and editing mode is switched off only
                // after submit returns.
                ViewUtilsKt.hideKeyboard(self.pendingInput);

                self.submit();

                self.setEditing(false);

                break;
            }
            case 3: {
                ErrorViewFragment self = (ErrorViewFragment) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                View root = self.getView();

                ((ConstraintLayout) root.findViewById(R.id.verifyEmailBanner))
                    .setVisibility(View.GONE);

                break;
            }
            case 4: {
                TermsFragment self = (TermsFragment) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                // The terms page opens in a web view only when a network is connected. Otherwise a
                // connection error message is shown and nothing opens.
                if (ViewUtilsKt.isNetworkConnected(self.requireContext())) {
                    String termsUrl = AppConfig.instance.getSettings().getTermsUrl();
                    FragmentActivity activity = self.requireActivity();
                    WebViewLauncher.open(activity, "termsAndConditions", termsUrl, R.string.webview_terms_and_condition_title);
                } else {
                    self.showMessage(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
                }

                break;
            }
            case 5: {
                BrowseMapFragment self = (BrowseMapFragment) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                View root = self.getView();

                // getView() is null when the fragment has no view, so each lookup is guarded and
                // the body then changes nothing.
                RelativeLayout layout = (RelativeLayout) (root == null ? null : root.findViewById(R.id.locationLayout));
                if (layout != null) {
                    // Alpha is set to 0 before the layout is made visible, so it appears fully
                    // transparent rather than flashing at full opacity.
                    layout.setAlpha(0F);
                }

                View root1 = self.getView();

                RelativeLayout layout1 = (RelativeLayout) (root1 == null ? null : root1.findViewById(R.id.locationLayout));
                if (layout1 != null) {
                    layout1.setVisibility(View.VISIBLE);
                }

                break;
            }
            case 6: {
                ItemListFragment self = (ItemListFragment) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                // The list is hidden and its alpha reset to 1, so a later show starts opaque.
                // Afterwards loading is cleared and listHidden is set to true for observers of the
                // view model.
                View root = self.getView();
                RecyclerView list = (RecyclerView) (root == null ? null : root.findViewById(R.id.itemList));
                if (list != null) {
                    list.setVisibility(View.GONE);
                }

                View root1 = self.getView();
                RecyclerView list1 = (RecyclerView) (root1 == null ? null : root1.findViewById(R.id.itemList));
                if (list1 != null) {
                    list1.setAlpha(1F);
                }

                self.loading = false;

                self.getViewModel().listHidden.setValue(Boolean.TRUE);

                break;
            }
            case 7: {
                OrderActivity self = (OrderActivity) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                ((LinearLayout) self.findViewById(R.id.tooltip))
                    .setVisibility(View.GONE);

                break;
            }
            // The accepted value is ignored; only the error text is hidden.
            case 8: {
                EmailPromptView self = (EmailPromptView) obj;

                self.tvError.setVisibility(View.GONE);

                break;
            }
            case 9: {
                DiscoverSectionView self = (DiscoverSectionView) obj;
                DiscoverItem        arg0 = (DiscoverItem) x;

                Intrinsics.checkNotNullParameter(self, "this$0");

                // The callback must be set before items are delivered; checkNotNull throws
                // NullPointerException otherwise.
                Consumer<DiscoverItem> callback = self.callback;
                Intrinsics.checkNotNull(callback);
                callback.accept(arg0);

                break;
            }
            case 10: {
                // Here obj is a plain View rather than an outer instance, and it is given the
                // selected star background.
                View self = (View) obj;

                Intrinsics.checkNotNullParameter(self, "$view");

                self.setBackgroundResource(R.drawable.star_selected);

                break;
            }
            case 11: {
                RatingCardView self = (RatingCardView) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                ((Button) self.findViewById(R.id.btnSubmit))
                    .animate()
                    .alpha(0F)
                    .setDuration(500);

                ((Button) self.findViewById(R.id.btnSubmit))
                    .setEnabled(false);

                ((TextView) self.findViewById(R.id.title))
                    .animate()
                    .alpha(0F)
                    .setDuration(500);

                // titlePost becomes visible at alpha 0 so it takes part in layout while staying
                // unseen. The fades above have no start() call; ViewPropertyAnimator starts them
                // on its own on the next frame.
                TextView titlePost = (TextView) self.findViewById(R.id.titlePost);
                titlePost.setAlpha(0F);
                titlePost.setVisibility(View.VISIBLE);

                Iterator<View> iterator = self.starViews.iterator();
                while (iterator.hasNext())
                    iterator.next()
                    .animate()
                    .alpha(0F)
                    .setDuration(500);

                TextView view = (TextView) self.findViewById(R.id.titlePost);
                Intrinsics.checkNotNullExpressionValue(view, "titlePost");
                ViewTreeObserver observer2 = view.getViewTreeObserver();
                observer2.addOnGlobalLayoutListener(new TitleOffsetLayoutListener(view, self));

                // The card animates from its current height to the sum of the storeName,
                // collectedInfo, title and ratingHelperText heights plus dpToPx(206). For example,
                // heights of 40, 30, 50 and 20 px give 140 px plus dpToPx(206) as the end value.
                int cardView              = ((CardView) self.findViewById(R.id.cardView)).getHeight();
                int distance1           = ((TextView) self.findViewById(R.id.storeName)).getHeight();
                int distance2           = distance1 + ((TextView) self.findViewById(R.id.collectedInfo)).getHeight();
                int distance3           = distance2 + ((TextView) self.findViewById(R.id.title)).getHeight();
                int distance4           = distance3 + ((TextView) self.findViewById(R.id.ratingHelperText)).getHeight();
                int totalDistance     = distance4 + ViewUtilsKt.dpToPx(206);

                // Runs for 250 ms after a 500 ms delay, starting as the 500 ms fades above end.
                // Each frame goes to an OrderCardAnimatorListener tagged 2, and the end goes to a
                // TaggedClickHandler tagged 3.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(cardView, totalDistance);

                AnimatorCallbacks animatorListener = new AnimatorCallbacks(null, null);
                animatorListener.onEnd = new TaggedClickHandler(self, 3);
                valueAnimator.addListener(animatorListener);
                valueAnimator.addUpdateListener(new OrderCardAnimatorListener(self, 2));
                valueAnimator.setDuration(250);
                valueAnimator.setStartDelay(500);
                valueAnimator.start();

                break;
            }
            case 12: {
                StoreInfoView self = (StoreInfoView) obj;
                StoreInformation    storeInformation = (StoreInformation) x;

                Intrinsics.checkNotNullParameter(self, "this$0");

                // Both the listener and the view holder must be set, or checkNotNull throws before
                // the listener is invoked with the store information.
                Function2<StoreInformation, StoreViewHolder, Unit> itemClickListener = self.itemClickListener;
                Intrinsics.checkNotNull(itemClickListener);

                StoreViewHolder storeViewHolder = self.storeViewHolder;
                Intrinsics.checkNotNull(storeViewHolder);

                itemClickListener.invoke(storeInformation, storeViewHolder);

                break;
            }
            case 13: {
                EditDataView self = (EditDataView) obj;

                Intrinsics.checkNotNullParameter(self, "this$0");

                // The save click is forwarded to the presenter, which must be non-null here.
                EditCountryPresenterContract presenter = self.presenter;
                Intrinsics.checkNotNull(presenter);
                presenter.onSaveClicked();

                break;
            }
            default: {
                // Every kind outside 0 to 13 lands here and dismisses the popup held in obj.
                PopupWindow popupWindow = (PopupWindow) obj;

                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");

                popupWindow.dismiss();

                break;
            }
        }
    }
}
