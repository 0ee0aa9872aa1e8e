/*
 * Runs one of four unrelated actions, picked by the mode given at construction. It can remove a
 * no-recommendation row from the Discover adapter, store a phone number and country code on the
 * app's user, forward edited text to a watcher's consumer, or pass a string to a static Appboy
 * helper. target and secondary are cast separately in each branch, so their types must match the
 * mode.
 */
package app.discover2;

import android.text.Editable;

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import com.appboy.Appboy;

import java.util.Objects;

import app.gateway.local.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import textinput.TextChangeWatcher;

public final class MultiTaskRunnable implements Runnable {
   public final int mode;
   public final Object secondary;
   public final Object target;

   public MultiTaskRunnable(Object target, Object secondary, int mode) {
      this.mode = mode;
      this.target = target;
      this.secondary = secondary;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0: {
         // Removes the no-recommendation row from the adapter once it asks to be removed.
         DiscoverAdapter adapter = (DiscoverAdapter)this.target;
         BaseDiscoverView row = (BaseDiscoverView)this.secondary;
         Objects.requireNonNull(adapter);
         // The row must be a NoRecommendationView, and -1 means its row is no longer in the list.
         int position = adapter.indexOfItem(((NoRecommendationView)row).getBucket());
         if (position != -1) {
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
            // Only a successful removal resets the view model's last-update time to 0; a row that
            // is no longer in the list changes nothing.
            DiscoverViewModel.setLastUpdateMillis(0L);
         }
         break;
      }
      case 1: {
         String phoneNumber = (String)this.target;
         String countryCode = (String)this.secondary;
         AppConfig config = AppConfig.instance;
         // Mode 1 expects target to be the number and secondary the country code; both are written
         // to the same user from AppConfig.instance.
         config.getUser().setPhoneNumber(phoneNumber);
         config.getUser().setPhoneCountryCode(countryCode);
         break;
      }
      case 2: {
         TextChangeWatcher watcher = (TextChangeWatcher)this.target;
         Editable text = (Editable)this.secondary;
         Intrinsics.checkNotNullParameter(watcher, "this$0");
         Intrinsics.checkNotNullParameter(text, "$s");
         androidx.core.util.Consumer<Editable> consumer = watcher.onTextChanged;
         // A watcher without a consumer drops the text silently, whereas a null watcher or null
         // text throws earlier in the null checks.
         if (consumer != null) {
            consumer.accept(text);
         }
         break;
      }
      default:
         Appboy.q((Appboy)this.target, (String)this.secondary);
      }

   }
}
