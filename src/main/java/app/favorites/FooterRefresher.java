/*
 * Rebuilds the loading footer of an item list after a change. The current footer is always
 * removed. A new disabled LoadingFooterItem is added back only when more items remain and reason
 * is not 1.
 */
package app.favorites;

import com.app.tgtg.activities.main.fragments.favorites.ItemListView;

import app.adapters.FooterAdapter;
import app.footer.LoadingFooterItem;
import app.items.ListItem;
import kotlin.jvm.internal.Intrinsics;

public final class FooterRefresher implements Runnable {
    public final ItemListView itemList;
    public final int reason;

    @Override
    public final void run() {
        ItemListView itemList = this.itemList;
        int reason = this.reason;
        Intrinsics.checkNotNullParameter(itemList, "this$0");
        FooterAdapter footerAdapter = itemList.footerAdapter;
        if (footerAdapter != null) {
            footerAdapter.removeFooter();
            // Example: with allItemsLoaded false and reason 0, the old footer is removed and a
            // fresh loading item is appended. With reason 1, the list is left with no footer.
            if (itemList.allItemsLoaded || reason == 1) {
                return;
            }
            FooterAdapter footerAdapter2 = itemList.footerAdapter;
            if (footerAdapter2 != null) {
                ListItem[] items = new ListItem[1];
                ListItem footerItem = new LoadingFooterItem();
                footerItem.enabled = false;
                items[0] = footerItem;
                footerAdapter2.addItems(items);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
                throw null;
            }
        }
        // A footerAdapter that has not been set ends in a thrown uninitialized-property exception,
        // not a silent no-op.
        Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
        throw null;
    }

    public FooterRefresher(ItemListView itemListView, int i) {
        this.itemList = itemListView;
        this.reason = i;
    }
}
