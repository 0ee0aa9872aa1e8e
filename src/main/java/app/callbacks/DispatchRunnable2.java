/*
 * Runnable whose kind selects one of five deferred actions, using a target and one argument. The
 * actions are a static handler call, a logo bitmap delivery, removing a dismissed rating card from
 * the discover list, finishing a scheduler job, and filling a one-shot provider slot. The slot
 * case is the only one with shared state: it reads and swaps the slot's fields under the slot's
 * monitor and then notifies the waiting callback.
 */
package app.callbacks;

import android.app.job.JobParameters;
import android.graphics.drawable.BitmapDrawable;

import bo.app.r1_2;

import com.adyen.checkout.components.api.LogoConnectionTask;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import app.storage.PreferencesStore;
import app.discover2.BaseDiscoverView;
import app.discover2.DiscoverAdapter;
import app.discover2.RatingCardView;
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import components.EmptyProviders;
import components.OptionalSlot;
import discover.DiscoverRow;
import inject.DeferredValue;
import app.providers.ValueProvider;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Runs the task selected by kind.
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                bo.app.e_2.b((bo.app.e_2)this.target, (r1_2)this.argument);
                return;
            }
            case 1: {
                LogoConnectionTask.c((LogoConnectionTask)this.target, (BitmapDrawable)this.argument);
                return;
            }
            case 2: {
                // The argument must be a RatingCardView, because it is cast to that type to read
                // its row.
                DiscoverAdapter discoverAdapter = (DiscoverAdapter)this.target;
                BaseDiscoverView baseDiscoverView = (BaseDiscoverView)this.argument;
                DiscoverRow discoverRow = ((RatingCardView)baseDiscoverView).getBucket();
                // The dismissed flag is saved before the lookup. It therefore stays set even when
                // the row is no longer in the adapter.
                PreferencesStore.setRatingCardDismissed(true);
                // An index of -1 means the row is absent, and in that case nothing else changes.
                // Example: a row at position 3 is removed from items and then reported as removed
                // at 3.
                int n = discoverAdapter.indexOfItem(discoverRow);
                if (n == -1) return;
                discoverAdapter.items.remove(n);
                discoverAdapter.notifyItemRemoved(n);
                // The last-update timestamp is reset only after an actual removal.
                DiscoverViewModel.setLastUpdateMillis(0L);
                return;
            }
            case 3: {
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService)this.target;
                JobParameters jobParameters = (JobParameters)this.argument;
                // Passing false tells JobScheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }
            default: {
                OptionalSlot slot = (OptionalSlot)this.target;
                ValueProvider provider = (ValueProvider)this.argument;
                // A slot accepts only one provider. Once the delegate differs from
                // EmptyProviders.EMPTY, a second call throws.
                if (slot.delegate != EmptyProviders.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                // Swap in the provider and take the waiting callback under the slot's lock.
                DeferredValue.Callback callback;
                synchronized (slot) {
                    callback = slot.pendingHandler;
                    slot.pendingHandler = null;
                    slot.delegate = provider;
                }
                // The callback runs after the synchronized block, so the slot's monitor is not
                // held while it executes.
                callback.onAvailable(provider);
                return;
            }
        }
    }
}
