/*
 * Acts as one click listener for three screens, chosen by kind. Kind 0 passes an item to the
 * sold-out module's favourite callback. Kind 1 marks a feedback answer button as chosen and posts
 * the answer, and any other kind does the same for the rating card's would-buy-again button. The
 * stored view and owner must match the kind, because each case casts them.
 */
package app.itemview.actions;

import androidx.core.content.ContextCompat;
import kotlin.Unit;

import android.view.View;
import android.widget.TextView;

import app.discover2.RatingCardView;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView;
import com.app.tgtg.model.remote.item.response.Item;

import feedback.FeedbackQuestionView;

import kotlin.jvm.functions.Function1;

public final class ViewClickListener implements View.OnClickListener {

    /**
     * 0 means favourite, 1 means feedback answer, and any other value means rating card.
     */
    public final int kind;
    public final Object view;
    public final Object owner;

    public ViewClickListener(View view, Object owner, int kind) {
        this.kind = kind;
        this.view = view;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SoldOutStateModuleView soldOutStateModuleView = (SoldOutStateModuleView) this.view;
                Item item = (Item) this.owner;
                Function1<Item, Unit> onFavoriteClick = soldOutStateModuleView.getOnFavoriteClick();
                // Without a registered favourite callback the click has no effect.
                if (onFavoriteClick != null) {
                    onFavoriteClick.invoke(item);
                    return;
                }
                return;
            case 1:
                TextView textView = (TextView) this.view;
                FeedbackQuestionView questionView = (FeedbackQuestionView) this.owner;
                textView.setBackground(textView.getContext().getDrawable(R.drawable.round_corners_button_green));
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), android.R.color.white));
                // After the first tap the button stops taking clicks, so the answer is posted only
                // once per listener.
                textView.setClickable(false);
                questionView.animateAnswer();
                // Posts true, whereas the rating card case below posts false.
                questionView.postAnswer(true);
                return;
            default:
                TextView textView2 = (TextView) this.view;
                RatingCardView ratingCardView = (RatingCardView) this.owner;
                textView2.setBackground(textView2.getContext().getDrawable(R.drawable.round_corners_button_green));
                textView2.setTextColor(ContextCompat.getColor(textView2.getContext(), android.R.color.white));
                // The same once-only click rule applies to the rating card button.
                textView2.setClickable(false);
                ratingCardView.animateWouldBuyAgain();
                ratingCardView.postWouldBuyAgain(false);
                return;
        }
    }
}
