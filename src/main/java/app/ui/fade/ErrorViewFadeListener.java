/*
 * Runs as an animator callback that resets the fragment's error view around a fade. On each call
 * it looks the view up in the fragment's current layout, sets its alpha and then its visibility.
 * The mode chooses the direction; the Animator argument is cast but never read.
 */
package app.ui.fade;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.app.tgtg.R;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorViewFadeListener implements androidx.core.util.Consumer {
   public final int mode;
   /**
    * Typed as ItemListFragment but used only through Fragment.getView.
    */
   public final ItemListFragment fragment;

   public ErrorViewFadeListener(ItemListFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   // Mode 0 hides the error view at full alpha, any other mode shows it at zero alpha.
   @Override
   public final void accept(Object value) {
      switch(this.mode) {
      case 0: {
         Fragment host = this.fragment;
         Animator animator = (Animator)value;
         Intrinsics.checkNotNullParameter(host, "this$0");
         View root = host.getView();
         LinearLayout errorView;
         // If the fragment has no view or the layout lacks errorView, both branches do nothing, so
         // they can still run after the layout is torn down.
         if (root == null) {
            errorView = null;
         } else {
            errorView = (LinearLayout)root.findViewById(R.id.errorView);
         }

         if (errorView != null) {
            // The alpha is reset to 1 before hiding, so the hidden view keeps no leftover
            // transparency from the fade.
            errorView.setAlpha(1.0F);
         }

         // The view is looked up again instead of reused, which finds the same element unless the
         // layout changed between the two lookups.
         View rootAgain = host.getView();
         View found;
         if (rootAgain == null) {
            found = null;
         } else {
            found = rootAgain.findViewById(R.id.errorView);
         }

         errorView = (LinearLayout)found;
         if (errorView != null) {
            errorView.setVisibility(View.GONE);
         }
         break;
      }
      default: {
         Fragment host = this.fragment;
         Animator animator = (Animator)value;
         Intrinsics.checkNotNullParameter(host, "this$0");
         View root = host.getView();
         LinearLayout errorView;
         if (root == null) {
            errorView = null;
         } else {
            errorView = (LinearLayout)root.findViewById(R.id.errorView);
         }

         if (errorView != null) {
            // Shown at alpha 0, the view takes its place in the layout but stays transparent until
            // another animation raises its alpha.
            errorView.setAlpha(0.0F);
         }

         View rootAgain = host.getView();
         View found;
         if (rootAgain == null) {
            found = null;
         } else {
            found = rootAgain.findViewById(R.id.errorView);
         }

         errorView = (LinearLayout)found;
         if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
         }
      }
      }

   }
}
