/*
 * Forwards a clicked list row to the adapter's listener and then closes the popup.
 */
package app.popup;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final CountryAdapter owner;

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        CountryAdapter adapter = owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        CountryAdapter.Listener listener = adapter.listener;
        if (listener != null) {
            // The position is used directly as an index into adapter.items, so the list must match
            // the rows shown.
            listener.onItemSelected(adapter.items.get(position));
        }
        // Dismissal happens even when no listener is set.
        adapter.dismiss();
    }

    public PopupItemClickListener(CountryAdapter countryAdapter) {
        this.owner = countryAdapter;
    }
}
