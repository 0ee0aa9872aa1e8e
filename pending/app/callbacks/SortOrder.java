/*
 * Comparator that either delegates ordering to a6_2.a for v2_2 values or orders sortable items by
 * their sort keys. Two shared instances cover both kinds.
 */
package app.callbacks;

import bo.app.a6_2;
import bo.app.v2_2;

import java.util.Comparator;

import sorting.SortableItems;

public final class SortOrder implements Comparator {
    /**
     * Shared instances, so callers can reuse them instead of constructing new ones. Kind 0
     * delegates and kind 1 compares sort keys.
     */
    static public final SortOrder defaultOrder = new SortOrder(0);
    static public final SortOrder nameOrder = new SortOrder(1);
    public final int kind;

    public SortOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object object, Object object2) {
        switch (kind) {
            case 0: {
                return a6_2.a((v2_2)object, (v2_2)object2);
            }
            default: {
                SortableItems.Item first = (SortableItems.Item) object;
                SortableItems.Item second = (SortableItems.Item) object2;
                // Uses the sort key's own compareTo, so items end up in the key type's natural
                // order.
                return first.getSortKey().compareTo(second.getSortKey());
            }
        }
    }
}
