/*
 * Holds two unrelated click handlers, chosen by the mode given at construction. Mode 0 marks a
 * rating card's button as chosen and records a would-buy-again answer. Any other mode sends a
 * selected contact-us list item to the presenter. The constructor stores an acted-on view and a
 * host, and each branch casts them to its own types, so a mode that does not match its arguments
 * fails with ClassCastException on the first click.
 */
package app.discover2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tgtg.R;

import app.contactus.model.ContactUsEntryType;
import app.contactus.model.Topic;
import app.contactus.support.ContactUsPresenter;
import app.contactus.support.ContactUsView2;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import listitems.ListItem;

public final class DiscoverClickListener implements View.OnClickListener {
   public final Object host;
   public final int mode;
   public final Object view;

   public DiscoverClickListener(Object view, ViewGroup host, int mode) {
      this.mode = mode;
      this.view = view;
      this.host = host;
   }

   @Override
   public final void onClick(View clicked) {
      ContactUsPresenter presenter;
      switch(this.mode) {
      case 0: {
         TextView button = (TextView)this.view;
         RatingCardView ratingCard = (RatingCardView)this.host;
         Intrinsics.checkNotNullParameter(ratingCard, "this$0");
         // The button is restyled green with white text and made unclickable before the animation,
         // so further taps no longer reach this listener and cannot post the answer twice.
         button.setBackground(button.getContext().getDrawable(R.drawable.round_corners_button_green));
         button.setTextColor(ContextCompat.getColor(button.getContext(), android.R.color.white));
         button.setClickable(false);
         ratingCard.animateWouldBuyAgain();
         ratingCard.postWouldBuyAgain(true);
         break;
      }
      default: {
         ListItem item = (ListItem)this.view;
         ContactUsView2 contactUsView = (ContactUsView2)this.host;
         Intrinsics.checkNotNullParameter(item, "$item");
         Intrinsics.checkNotNullParameter(contactUsView, "this$0");
         // Items of neither type are ignored. For the two handled types, an unset presenter throws
         // Kotlin's uninitialized-property exception instead of being skipped.
         if (item instanceof ContactUsEntryType) {
            presenter = contactUsView.presenter;
            if (presenter != null) {
               presenter.onReasonSelected((ContactUsEntryType)item);
               return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
         }

         if (item instanceof Topic) {
            presenter = contactUsView.presenter;
            if (presenter != null) {
               presenter.onTopicSelected((Topic)item);
               return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
         }
      }
      }

   }
}
