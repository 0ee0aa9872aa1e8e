/*
 * When a store item in DiscoverFragment's list is clicked, opens a StoreInfoDialog titled with the
 * holder's title, but only if the store has an id.
 */
package app.discover.ui;

import androidx.fragment.app.FragmentActivity;

import com.app.tgtg.model.remote.item.StoreInformation;

import discoverlist.StoreItemHolder;
import dialogs.StoreInfoDialog;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import listeners.ItemClickListener;

public final class StoreInfoCallback implements ItemClickListener<StoreInformation, StoreItemHolder> {
    public final DiscoverFragment fragment;

    @Override
    public final void onItemClick(StoreInformation item, StoreItemHolder subItemAdapter1) {
        DiscoverFragment $f$ = (DiscoverFragment) this.fragment;
        StoreInformation it = (StoreInformation) item;
        StoreItemHolder subItemAdapter = subItemAdapter1;
        String itemTitle = subItemAdapter.getTitle();
        // Items whose store id is null are ignored with no feedback.
        if (it.getStore_id() != null) {
            FragmentActivity requireActivity = $f$.requireActivity();
            // A new main-thread coroutine scope is created for each dialog rather than reusing one
            // from the fragment.
            CoroutineScope attributes = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
            new StoreInfoDialog(requireActivity, itemTitle, it, attributes).show();
        }
    }

    public StoreInfoCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }
}
