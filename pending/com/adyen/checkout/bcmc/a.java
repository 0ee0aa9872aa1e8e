/*
 * Routes focus changes for three view types through one listener: the kind given to the
 * constructor picks the branch, and the stored view is cast to match that branch. Kinds 0 and 1
 * forward to static handlers on BcmcView and CardView. Every other kind restyles a
 * LocationSearchView's search field.
 */
package com.adyen.checkout.bcmc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.adyen.checkout.card.CardView;
import com.app.tgtg.R;

import app.support.x_2;

import locationsearch.LocationSearchView;

public final class a implements View.OnFocusChangeListener {
    // Selects which focus handler runs; b is the view it acts on.
    public final int a_4;
    public final Object b;

    /**
     * The target is held as Object so one class can serve all three view types; the cast only
     * happens when a focus event arrives.
     */
    public a(ViewGroup target, int kind) {
        this.a_4 = kind;
        this.b = target;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (a_4) {
            case 0:
                BcmcView.b((BcmcView) this.b, view, z);
                return;
            case 1:
                CardView.e((CardView) this.b, view, z);
                return;
            default:
                LocationSearchView searchView = (LocationSearchView) this.b;
                x_2.h(searchView, "this$0");
                // On gaining focus the view is notified, the hint is shown, the active icon is set
                // and the error text is indented by the field's total left padding. On losing
                // focus the hint is hidden and gravity and the plain icon are restored, but that
                // padding is left as it is.
                if (z) {
                    searchView.onSearchFieldFocused();
                    ((EditText) searchView.findViewById(R.id.searchField)).setGravity(8388627);
                    ((TextView) searchView.findViewById(R.id.searchFieldError)).setPadding(((EditText) searchView.findViewById(R.id.searchField)).getTotalPaddingLeft(), 0, 0, 0);
                    ((TextView) searchView.findViewById(R.id.tvHintText)).setVisibility(0);
                    ((EditText) searchView.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(k.a.b(searchView.getContext(), R.drawable.ic_icons_loc_pick_search_active), null, null, null);
                    return;
                }
                ((TextView) searchView.findViewById(R.id.tvHintText)).setVisibility(8);
                ((EditText) searchView.findViewById(R.id.searchField)).setGravity(17);
                ((EditText) searchView.findViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(k.a.b(searchView.getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
                return;
        }
    }
}
