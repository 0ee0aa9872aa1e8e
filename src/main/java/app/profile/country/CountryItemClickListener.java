/*
 * Handles the choice of the country at a fixed list position. It records that country's ISO code
 * as the adapter's selection, redraws the whole list, and shows or hides the view's action button
 * by comparing that selection with the initial ISO code.
 */
package app.profile.country;

import android.view.View;
import android.widget.ImageButton;

import com.app.tgtg.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

public final class CountryItemClickListener implements Consumer {

    public final EditDataView.CountryAdapter adapter;

    public final int position;

    public final EditDataView view;

    public CountryItemClickListener(EditDataView.CountryAdapter countryAdapter, int position, EditDataView editDataView) {
        this.adapter = countryAdapter;
        this.position = position;
        this.view = editDataView;
    }

    @Override
    public final void accept(Object obj) {
        EditDataView.CountryAdapter countryAdapter = this.adapter;
        int index = this.position;
        EditDataView editDataView = this.view;
        Intrinsics.checkNotNullParameter(countryAdapter, "this$0");
        Intrinsics.checkNotNullParameter(editDataView, "this$1");
        // The position was captured when the listener was built, so it must still index the
        // countries list, or get throws.
        countryAdapter.selectedIso = countryAdapter.countries.get(index).getIso();
        // Every row is rebound, so both the previously selected row and the new one redraw.
        countryAdapter.notifyDataSetChanged();
        ImageButton button = (ImageButton) editDataView.findViewById(R.id.ibAction);
        Intrinsics.checkNotNull(button);
        // the action is only offered when the selection differs from the initial country
        button.setVisibility(Intrinsics.areEqual(countryAdapter.selectedIso, editDataView.initialIso) ? View.GONE : View.VISIBLE);
    }
}
