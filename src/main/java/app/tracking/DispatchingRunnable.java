/*
 * One Runnable class carries three unrelated jobs and picks one by the kind code given at
 * construction. The three Object slots are cast to the types that job expects. Kind 0 starts
 * impression tracking for a discover item in its view model's scope. Kind 1 forwards two strings
 * to a static Appboy method. Any other kind hands a key and a container to a listener. Callers
 * must keep the kind and the slot order matched, because a mismatch fails with a
 * ClassCastException only when run() executes.
 */
package app.tracking;

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import com.appboy.Appboy;

import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

import java.util.regex.Pattern;

import wh.h_2;

public final class DispatchingRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 and 1 have their own cases, and every other value, including
     * negatives, falls to the listener branch.
     */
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
                DiscoverItem item = (DiscoverItem) this.second;
                ImpressionTracker impressionTracker = (ImpressionTracker) this.third;
                // The string names are the captured-variable labels reported if a null slips
                // through, so the job fails at once with a named null instead of deeper inside the
                // coroutine.
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                // The coroutine is launched in the view model's own scope, so it is cancelled when
                // that view model is cleared, and it starts at once on that scope's dispatcher.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TrackingCoroutine(viewModel, item, impressionTracker, null));
                return;
            case 1:
                Appboy.K((Appboy) this.first, (String) this.second, (String) this.third);
                return;
            default:
                // Fallback branch: first is the listener, second the key, third the value passed
                // to accept, in that order.
                com.google.android.gms.common.util.BiConsumer listener = (com.google.android.gms.common.util.BiConsumer) this.first;
                String key = (String) this.second;
                wh.e_2 container = (wh.e_2) this.third;
                Pattern pattern = h_2.e;
                listener.accept(key, container);
                return;
        }
    }
}
