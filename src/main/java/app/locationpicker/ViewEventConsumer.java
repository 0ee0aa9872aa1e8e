/*
 * Holds the reaction to one event for one of eleven cases on different screens, selected by kind,
 * and casts target to that screen's type. Kind 0 reacts to text changes in the location picker's
 * search field. Kinds 2 and 6 use the event as an adapter or a row. The remaining kinds ignore the
 * event and instead dismiss something, navigate, notify a presenter or reset animation state.
 */
package app.locationpicker;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.customview.LocationpickerOverlayHuawei;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.main.push.MainView;

import app.discover.ui.ErrorViewFragment;
import app.discover.ui.HelpFragment;

import app.discover2.SubItemsView;
import app.discover2.items.ItemRow;
import app.discover2.items.SubItemAdapter;

import app.favorites.CompositionCallback;

import app.popup.ServerPicker;

import app.profile.country.EditCountryPresenterContract;
import app.profile.country.EditDataView;

import app.animation.AnimationView;
import androidx.core.util.Consumer;
import androidx.appcompat.content.res.AppCompatResources;
import com.airbnb.lottie.LottieCompositionFactory;
import listeners.ItemClickListener;

public final class ViewEventConsumer implements Consumer {
    /**
     * Chooses the branch, and the target has to be the type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public ViewEventConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object event) {
        switch (kind) {
            case 0:
                {
                    LocationPickerView pickerView = (LocationPickerView) target;
                    Editable editable = (Editable) event;
                    ((ProgressBar) pickerView.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                    BottomSheetBehavior sheetBehavior = pickerView.getSheetBehavior();
                    // The search error is hidden only when the sheet is fully expanded and the
                    // field has become empty. For example, clearing the text while the sheet is
                    // collapsed leaves any shown error in place.
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && editable.toString().length() == 0) {
                        ((TextView) pickerView.findViewById(R.id.searchFieldError)).setVisibility(View.INVISIBLE);
                    }
                    // The sheet state is read again to choose the leading search icon: the active
                    // icon when expanded, the plain one otherwise. Setting the end slot to null
                    // also removes the trailing drawable that the search-field touch handler
                    // checks before it clears the search.
                    BottomSheetBehavior currentBehavior = pickerView.getSheetBehavior();
                    if (currentBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        ((EditText) pickerView.findViewById(R.id.searchField))
                                .setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(pickerView.getContext(),
                                R.drawable.ic_icons_loc_pick_search_active), null, null, null);
                    } else {
                        ((EditText) pickerView.findViewById(R.id.searchField))
                                .setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(pickerView.getContext(),
                                R.drawable.ic_icons_loc_pick_search), null, null, null);
                    }
                    return;
                }
            case 1:
                {
                    // Hides the popup background overlay of the main view.
                    ViewGroup mainView = (MainView) target;
                    ((ConstraintLayout) mainView.findViewById(R.id.clPopupBackground)).setVisibility(View.GONE);
                    return;
                }
            case 2:
                {
                    ErrorViewFragment fragment = (ErrorViewFragment) target;
                    // Stores the adapter passed in as the event on the fragment, replacing any
                    // adapter set before; the event must be a SubItemAdapter.
                    fragment.adapter = (SubItemAdapter) event;
                    return;
                }
            case 3:
                {
                    Fragment fragment = (HelpFragment) target;
                    Activity activity = fragment.requireActivity();
                    // Unlike the order list launch in TaggedClickHandler, no result is requested
                    // here, but the same slide transition is applied.
                    activity.startActivity(new Intent(activity, ChooseTopicActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left);
                    return;
                }
            case 4:
                {
                    OptInView optInView = (OptInView) target;
                    optInView.presenter.onAccept();
                    return;
                }
            case 5:
                {
                    AnimationView animationView = (AnimationView) target;
                    // Loads a Lottie composition from the URL in animationSource. The load runs
                    // asynchronously, and the finished composition reaches the view through a
                    // CompositionCallback of kind 2.
                    LottieCompositionFactory.fromUrl(animationView.getContext(), animationView.animationSource)
                            .addListener(new CompositionCallback(animationView, 2));
                    return;
                }
            case 6:
                {
                    SubItemsView subItemsView = (SubItemsView) target;
                    // The event must be an ItemRow, and it is passed on together with the view's
                    // current adapter.
                    ItemRow row = (ItemRow) event;
                    ItemClickListener<ItemRow, SubItemAdapter> clickListener = subItemsView.itemClickListener;
                    clickListener.onItemClick(row, subItemsView.adapter);
                    return;
                }
            case 7:
                {
                    AddVoucherActivity activity = (AddVoucherActivity) target;
                    activity.onBackPressed();
                    return;
                }
            case 8:
                {
                    EditDataView editView = (EditDataView) target;
                    EditCountryPresenterContract presenter = editView.presenter;
                    presenter.onActionClicked();
                    return;
                }
            case 9:
                {
                    ServerPicker picker = (ServerPicker) target;
                    // Closes the server picker's popup window.
                    PopupWindow popupWindow = picker.getPopup();
                    popupWindow.dismiss();
                    return;
                }
            default:
                {
                    // Resets the overlay's animation state by setting progress back to 0 and
                    // marking the animation as finished.
                    LocationpickerOverlayHuawei overlay = (LocationpickerOverlayHuawei) target;
                    overlay.progress = 0.0F;
                    overlay.animationFinished = true;
                    return;
                }
        }
    }
}
