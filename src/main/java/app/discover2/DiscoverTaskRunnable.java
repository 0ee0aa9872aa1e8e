package app.discover2;

import android.app.Activity;

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import com.appboy.Appboy;
import com.appboy.events.IValueCallback;

import java.util.Objects;

/**
 * Mode fixes the types of target and secondary: adapter and carousel row for 0, Appboy with a
 * value callback for 1, Appboy with an Activity otherwise.
 */
public final class DiscoverTaskRunnable implements Runnable {
   public final int mode;
   public final Object secondary;
   public final Object target;

   public DiscoverTaskRunnable(Object target, Object secondary, int mode) {
      this.mode = mode;
      this.target = target;
      this.secondary = secondary;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         // Removes the carousel row from the adapter once it asks to be removed.
         DiscoverAdapter adapter = (DiscoverAdapter)this.target;
         BaseDiscoverView row = (BaseDiscoverView)this.secondary;
         Objects.requireNonNull(adapter);
         int position = adapter.indexOfItem(((CarouselView)row).getBucket());
         // -1 means the row is no longer in the list, so nothing is removed and the update time is
         // kept.
         if (position != -1) {
            adapter.items.remove(position);
            // The removal is notified at the same position right after the list changes, keeping
            // adapter and RecyclerView in step.
            adapter.notifyItemRemoved(position);
            DiscoverViewModel.setLastUpdateMillis(0L);
         }
         break;
      case 1:
         Appboy.M((Appboy)this.target, (IValueCallback)this.secondary);
         break;
      default:
         Appboy.I((Appboy)this.target, (Activity)this.secondary);
      }

   }
}
