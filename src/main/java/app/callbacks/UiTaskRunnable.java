/*
 * Runnable for UI work, selected by a kind from 0 to 14 over a single target. Most cases change
 * one view, show a message or toast, or call a static SDK or payment handler. A few do more: the
 * would-buy-again card fades out and animates its height, and the trivia share marks the view
 * model as sharing, launches a share job on the IO dispatcher and logs the share.
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import bo.app.j6_2;

import com.adyen.checkout.components.base.BasePaymentComponent;
import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.UpsellStoresActivity;
import com.app.tgtg.activities.trivia.ShareableTriviaActivity;
import com.app.tgtg.customview.MessageBarView;
import com.appboy.Appboy;
import com.braze.ui.contentcards.ContentCardsFragment;

import app.contactus.support.ContactUsPresenter;
import app.contactus.support.ContactUsView2;
import app.discover2.ShareableMomentView;
import app.order.notification.ShareContainerAnimatorListener;
import app.order.notification.WouldBuyAgainCardView;
import app.popup.SnackbarBuilder;
import app.support.ViewUtilsKt;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import schedule.ScheduledAction;
import tasks.PendingCallback;
import trivia.ShareableTriviaViewModel;
import trivia.TriviaShareJob;

public final class UiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Runs the UI task selected by kind.
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                j6_2.a((j6_2)this.target);
                return;
            }
            case 1: {
                BasePaymentComponent.m((BasePaymentComponent)this.target);
                return;
            }
            case 2: {
                View view = (View)this.target;
                // GONE also removes the view from layout, unlike the INVISIBLE used for the
                // message bar in case 9.
                view.setVisibility(View.GONE);
                return;
            }
            case 3: {
                UpsellStoresActivity upsellStoresActivity = (UpsellStoresActivity)this.target;
                MessageBarView messageBarView = (MessageBarView)upsellStoresActivity.findViewById(R.id.message_bar);
                // findViewById can return null when the activity's layout has no message bar. In
                // that case the confirmation is skipped.
                if (messageBarView == null) return;
                messageBarView.show(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small);
                return;
            }
            case 4: {
                WouldBuyAgainCardView cardLayout = (WouldBuyAgainCardView)this.target;
                ((RelativeLayout)cardLayout.findViewById(R.id.wouldBuyAgainLayout)).animate().alpha(0.0f).setDuration(350L);
                int cardHeight = ((CardView)cardLayout.findViewById(R.id.cardView)).getHeight();
                int nameHeight = ((TextView)cardLayout.findViewById(R.id.cardName)).getHeight();
                int titleHeight = ((TextView)cardLayout.findViewById(R.id.title)).getHeight();
                // Animates from the card's current height down to title plus name plus
                // dpToPx(114). Example: with card 600, name 30, title 40 and dpToPx returning 228,
                // the value runs from 600 to 298.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(cardHeight, titleHeight + nameHeight + ViewUtilsKt.dpToPx(114));
                // The listener receives each animated value for the card. The animation starts 500
                // ms late and lasts 500 ms.
                valueAnimator.addUpdateListener(new ShareContainerAnimatorListener(cardLayout, 0));
                valueAnimator.setStartDelay(500L);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }
            case 5: {
                ScheduledAction scheduledAction = (ScheduledAction)this.target;
                scheduledAction.perform();
                return;
            }
            case 6: {
                ShareableMomentView shareableMomentView = (ShareableMomentView)this.target;
                // Restores both scales to 1, the view's normal size.
                shareableMomentView.setScaleX(1.0f);
                shareableMomentView.setScaleY(1.0f);
                return;
            }
            case 7: {
                ContactUsView2 contactUsView2 = (ContactUsView2)this.target;
                ContactUsPresenter contactUsPresenter = contactUsView2.presenter;
                // Calls the presenter held by the view, which must already be set.
                contactUsPresenter.onViewCreated();
                return;
            }
            case 8: {
                ShareableTriviaActivity shareableTriviaActivity = (ShareableTriviaActivity)this.target;
                ShareableTriviaViewModel viewModel = shareableTriviaActivity.getViewModel();
                // The share-started hook runs before the flag update and before the job launches.
                viewModel.onShareStarted();
                // The flag becomes TRUE when it is null or false. If it is already true, it is not
                // written again, so observers see no repeated value.
                if (viewModel.isSharing.getValue() == null) {
                    viewModel.isSharing.setValue(Boolean.TRUE);
                } else {
                    Object object = viewModel.isSharing.getValue();
                    if (!((Boolean)object).booleanValue()) {
                        viewModel.isSharing.setValue(Boolean.TRUE);
                    }
                }
                // The share job runs in the view model's scope on the IO dispatcher. Cancelling
                // that scope therefore stops it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new TriviaShareJob(viewModel, null));
                // The share is logged right after launch, without waiting for the job to finish.
                viewModel.logShare("Instagram");
                return;
            }
            case 9: {
                MessageBarView messageBarView = (MessageBarView)this.target;
                messageBarView.setVisibility(View.INVISIBLE);
                return;
            }
            case 10: {
                SnackbarBuilder snackbarBuilder = (SnackbarBuilder)this.target;
                snackbarBuilder.showSnackbar();
                return;
            }
            case 11: {
                Context context = (Context)this.target;
                // Shows the servers-busy message as a toast in the given context.
                Toast.makeText(context, R.string.generic_error_servers_are_busy, 0).show();
                return;
            }
            case 12: {
                Appboy.x((Appboy)this.target);
                return;
            }
            case 13: {
                ContentCardsFragment.j((ContentCardsFragment)this.target);
                return;
            }
            default: {
                PendingCallback pendingCallback = (PendingCallback)this.target;
                // Every kind of 14 or higher posts a new runnable, built with the callback and 14,
                // to the callback's own dispatcher instead of running it here.
                pendingCallback.dispatcher.post(new com.adyen.checkout.card.e_2(pendingCallback, 14));
                return;
            }
        }
    }
}
