/*
 * Forwards touch events according to the mode. Mode 0 passes them to the owning carousel's gesture
 * detector and returns whether the detector consumed them. Any other mode delegates to a static
 * helper on AppboyFeedFragment, passing the touched view and the event.
 */
package app.discover2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.appboy.ui.AppboyFeedFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FeedTouchListener implements View.OnTouchListener {
   public final int mode;
   public final Object owner;

   public FeedTouchListener(Object owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final boolean onTouch(View touched, MotionEvent event) {
      boolean handled;
      GestureDetector detector;
      switch(this.mode) {
      case 0:
         CarouselView carousel = (CarouselView)this.owner;
         Intrinsics.checkNotNullParameter(carousel, "this$0");
         detector = carousel.gestureDetector;
         // The detector is a late-initialized field, so a touch that arrives before it is set
         // throws instead of returning false.
         if (detector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDetector");
            throw null;
         }

         handled = detector.onTouchEvent(event);
         break;
      default:
         handled = AppboyFeedFragment.l((AppboyFeedFragment)this.owner, touched, event);
      }

      return handled;
   }
}
