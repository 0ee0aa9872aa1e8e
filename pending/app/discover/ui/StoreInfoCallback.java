package app.discover.ui;

import androidx.fragment.app.FragmentActivity;

import com.app.tgtg.model.remote.item.StoreInformation;

import adapters.SubItemAdapter;
import dialogs.StoreInfoDialog;

import vl.b0_2;
import vl.l0_2;

/**
 * The first argument must be a StoreInformation, and the second a SubItemAdapter that supplies the
 * dialog title.
 */
public final class StoreInfoCallback implements bd.c_2 {
    public final DiscoverFragment fragment;

    @Override
    public final void a(Object item, Object subItemAdapter1) {
        DiscoverFragment $f$ = (DiscoverFragment) this.fragment;
        StoreInformation it = (StoreInformation) item;
        SubItemAdapter subItemAdapter = (SubItemAdapter) subItemAdapter1;
        String itemTitle = subItemAdapter.title;
        // Items with no store id open no dialog.
        if (it.getStore_id() != null) {
            FragmentActivity requireActivity = $f$.requireActivity();
            b0_2 attributes = a2.b_2.d(l0_2.c);
            new StoreInfoDialog(requireActivity, itemTitle, it, attributes).show();
        }
    }

    public StoreInfoCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }
}
