/*
 * Prepares a view of the item-list fragment for a fade-in when an animation calls back. It sets
 * the view's alpha to 0 and then makes it VISIBLE, so the view enters the layout fully
 * transparent. The Animator argument is cast but never read; a following animation must raise the
 * alpha for the view to be seen.
 */
package app.ui.fade;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;

import kotlin.jvm.internal.Intrinsics;

public final class LocationViewFadeListener implements androidx.core.util.Consumer {
   public final int mode;
   /**
    * Typed as ItemListFragment but used only through Fragment.getView.
    */
   public final ItemListFragment fragment;

   public LocationViewFadeListener(ItemListFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   // Mode 0 prepares the location layout, any other mode prepares the item list.
   @Override
   public final void accept(Object value) {
      switch(this.mode) {
      case 0: {
         Fragment host = this.fragment;
         Animator animator = (Animator)value;
         Intrinsics.checkNotNullParameter(host, "this$0");
         View root = host.getView();
         RelativeLayout locationLayout;
         View found;
         // Mode 0 accepts a missing fragment view or a missing locationLayout and then does
         // nothing.
         if (root == null) {
            found = null;
         } else {
            found = root.findViewById(R.id.locationLayout);
         }

         locationLayout = (RelativeLayout)found;
         if (locationLayout != null) {
            // Alpha is set to 0 before VISIBLE, so the layout is transparent at the moment it
            // becomes visible.
            locationLayout.setAlpha(0.0F);
         }

         View rootAgain = host.getView();
         if (rootAgain == null) {
            found = null;
         } else {
            found = rootAgain.findViewById(R.id.locationLayout);
         }

         locationLayout = (RelativeLayout)found;
         if (locationLayout != null) {
            locationLayout.setVisibility(View.VISIBLE);
         }
         break;
      }
      default: {
         Fragment host = this.fragment;
         Animator animator = (Animator)value;
         Intrinsics.checkNotNullParameter(host, "this$0");
         View root = host.getView();
         RecyclerView itemList;
         View found;
         // This branch needs the fragment's view to contain itemList when it runs; a missing view
         // or list throws NullPointerException on the first use.
         if (root == null) {
            found = null;
         } else {
            found = root.findViewById(R.id.itemList);
         }

         ((RecyclerView)found).setAlpha(0.0F);
         root = host.getView();
         if (root == null) {
            found = null;
         } else {
            found = root.findViewById(R.id.itemList);
         }

         itemList = (RecyclerView)found;
         itemList.setVisibility(View.VISIBLE);
      }
      }

   }
}
