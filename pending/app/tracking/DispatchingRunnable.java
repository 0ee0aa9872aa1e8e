package app.tracking;

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import com.appboy.Appboy;

import app.app.discover.list.ItemRow;
import app.app.impressions.ImpressionTracker;

import app.support.x_2;

import java.util.regex.Pattern;

import wh.h_2;

/**
 * One Runnable serves several callers. kind decides how first, second and third are cast; a
 * mismatch fails with ClassCastException.
 */
public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchingRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DiscoverViewModel viewModel = (DiscoverViewModel) this.first;
                ItemRow item = (ItemRow) this.second;
                ImpressionTracker impressionTracker = (ImpressionTracker) this.third;
                x_2.h(viewModel, "this$0");
                x_2.h(item, "$item");
                // Impression work for the item runs inside an ItemImpressionTask, not on the
                // thread that runs this Runnable.
                vl.e_2.c(i.d_2.y(viewModel), null, 0, new ItemImpressionTask(viewModel, item, impressionTracker, null), 3, null);
                return;
            case 1:
                // first must be the Appboy instance; second and third are passed through
                // unchanged.
                Appboy.K((Appboy) this.first, (String) this.second, (String) this.third);
                return;
            default:
                bd.c_2 listener = (bd.c_2) this.first;
                String key = (String) this.second;
                wh.e_2 container = (wh.e_2) this.third;
                Pattern pattern = h_2.e;
                // Passes the key and container to the listener on whichever thread runs this
                // Runnable.
                listener.a(key, container);
                return;
        }
    }
}
