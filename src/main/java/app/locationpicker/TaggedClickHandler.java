/*
 * Holds the reaction to one event for one of several unrelated screens, selected by kind, and
 * casts target to that screen's type. The reactions cover a picker action, opening the order list,
 * the post-submit transition of a rating notification card, revealing the low-rating follow-up on
 * a rating card, playing a moment animation, validating entered data, navigating to an item from
 * hidden stores, going back, and revealing a trivia answer. Only kind 6, which expects an Item,
 * and the default branch, which expects a View, use the event argument.
 */
package app.locationpicker;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity;
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView;
import com.app.tgtg.activities.trivia.TriviaActivity;
import com.app.tgtg.model.remote.item.response.Item;

import app.support.AnimatorCallbacks;
import app.support.AppExtensions;
import app.support.ViewUtilsKt;

import app.discover.ui.HelpFragment;

import app.order.notification.CardHeightUpdateListener;
import app.order.notification.NotificationRatingView;
import app.order.notification.TitlePostLayoutListener;

import app.discover2.ContactUsClickListener;
import app.discover2.RatingCardView;
import app.discover2.ShareableMomentView;

import app.profile.country.EditCountryPresenterContract;
import app.profile.country.EditDataView;

import app.navigation.ActivityNavigationEvent;
import app.navigation.LiveEvent;

import androidx.core.util.Consumer;
import app.ui.ClickHolder;
import app.hiddenstores.HiddenStoresPresenter;

import java.util.Iterator;

public final class TaggedClickHandler implements Consumer {
    /**
     * Selects the branch in accept. The target must be the type that branch casts to, or the cast
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public TaggedClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object event) {
        switch (kind) {
            case 0:
                {
                    LocationPickerView pickerView = (LocationPickerView) target;
                    pickerView.pickerListener.onPickerAction();
                    return;
                }
            case 1:
                {
                    Fragment fragment = (HelpFragment) target;
                    Activity activity = fragment.requireActivity();
                    // Request code 1000 lets the activity recognise the order list's result when
                    // it comes back.
                    activity.startActivityForResult(new Intent(activity, OrderListView.class), 1000);
                    // The slide transition replaces the default activity animation, and it has to
                    // be called right after the launch to take effect.
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left);
                    return;
                }
            case 2:
                {
                    // Fades out the submit button, the title and every view in fadingViews over
                    // 500 ms. Submit is disabled so it cannot be pressed again, and titlePost is
                    // prepared for a later reveal.
                    NotificationRatingView ratingView = (NotificationRatingView) target;
                    ((Button) ratingView.findViewById(R.id.btnSubmit)).animate().alpha(0.0F).setDuration(500L);
                    ((Button) ratingView.findViewById(R.id.btnSubmit)).setEnabled(false);
                    ((TextView) ratingView.findViewById(R.id.title)).animate().alpha(0.0F).setDuration(500L);
                    TextView titlePost = (TextView) ratingView.findViewById(R.id.titlePost);
                    // titlePost is made visible at alpha 0, so it takes part in layout and gets a
                    // measured size before it is shown.
                    titlePost.setAlpha(0.0F);
                    titlePost.setVisibility(View.VISIBLE);
                    Iterator<View> iterator = ratingView.fadingViews.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().animate().alpha(0.0F).setDuration(500L);
                    }
                    View titlePostView = (TextView) ratingView.findViewById(R.id.titlePost);
                    titlePostView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new TitlePostLayoutListener(titlePostView, ratingView));
                    // Shrink the card so it wraps the remaining texts plus a fixed margin
                    int cardHeight = ((CardView) ratingView.findViewById(R.id.cardView)).getHeight();
                    int nameHeight = ((TextView) ratingView.findViewById(R.id.cardName)).getHeight();
                    int titleHeight = ((TextView) ratingView.findViewById(R.id.title)).getHeight() + nameHeight;
                    int contentHeight = ((TextView) ratingView.findViewById(R.id.ratingHelperText)).getHeight() + titleHeight;
                    // The target height is 206 dp plus the heights of cardName, title and
                    // ratingHelperText. For example, if dpToPx(206) returns 618 and the texts are
                    // 60, 90 and 120 px, the card animates from its current height to 888 px.
                    ValueAnimator heightAnimator = ValueAnimator.ofInt(cardHeight, ViewUtilsKt.dpToPx(206) + contentHeight);
                    AnimatorCallbacks callbacks = new AnimatorCallbacks();
                    // When the height animation ends, a TaggedActionConsumer of kind 5 runs on the
                    // rating view.
                    callbacks.onEnd = new TaggedActionConsumer(ratingView, 5);
                    heightAnimator.addListener(callbacks);
                    heightAnimator.addUpdateListener(new CardHeightUpdateListener(ratingView, 0));
                    heightAnimator.setDuration(250L);
                    // The 500 ms delay lets the fade-outs above finish before the card starts to
                    // shrink, and the resize itself then takes 250 ms.
                    heightAnimator.setStartDelay(500L);
                    heightAnimator.start();
                    return;
                }
            case 3:
                {
                    // Reveals the low-rating follow-up. The helper text switches to the
                    // post-low-rating message and fades in together with the card's animated views
                    // and titlePost, and the negative button appears with a contact-us listener.
                    RatingCardView cardView = (RatingCardView) target;
                    TextView helperText = (TextView) cardView.findViewById(R.id.ratingHelperText);
                    helperText.setAlpha(0.0F);
                    helperText.setVisibility(View.VISIBLE);
                    helperText.setText(helperText.getContext().getText(R.string.order_rating_overall_helptext_post_low_rating));
                    helperText.animate().alpha(1.0F).setDuration(500L);
                    Iterator<View> iterator = cardView.getAnimatedViews().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().animate().alpha(1.0F).setDuration(500L);
                    }
                    ((TextView) cardView.findViewById(R.id.titlePost)).animate().alpha(1.0F).setDuration(500L);
                    Button negativeButton = (Button) cardView.findViewById(R.id.btnNegative);
                    // Alpha is set to zero before the button is made visible, so it fades in
                    // rather than appearing all at once.
                    negativeButton.setAlpha(0.0F);
                    negativeButton.setVisibility(View.VISIBLE);
                    AppExtensions.setOnClick(negativeButton, new ContactUsClickListener(negativeButton, cardView));
                    negativeButton.animate().alpha(1.0F).setDuration(500L);
                    return;
                }
            case 4:
                {
                    ShareableMomentView momentView = (ShareableMomentView) target;
                    // Plays one of two Lottie animations, depending on whether the numbers state
                    // reports that they were already shown.
                    if (momentView.numbersState.hasBeenShown()) {
                        ((LottieAnimationView) momentView.findViewById(R.id.numbersHasBeenShownAnimation)).playAnimation();
                    } else {
                        ((LottieAnimationView) momentView.findViewById(R.id.lottieAnimation)).playAnimation();
                    }
                    return;
                }
            case 5:
                {
                    // Re-checks the input on every event. The error text is hidden first, and the
                    // action button is shown only when the presenter accepts the entered text
                    // together with the country code, dial code and validation mode.
                    EditDataView editView = (EditDataView) target;
                    TextView errorView = (TextView) editView.findViewById(R.id.tvError);
                    errorView.setVisibility(View.GONE);
                    EditCountryPresenterContract presenter = editView.presenter;
                    if (presenter.isInputValid(editView.getEnteredText(), editView.countryCode,
                            editView.getDialCode(), editView.validationMode)) {
                        ImageButton actionButton = (ImageButton) editView.findViewById(R.id.ibAction);
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        ImageButton actionButton = (ImageButton) editView.findViewById(R.id.ibAction);
                        actionButton.setVisibility(View.GONE);
                    }
                    return;
                }
            case 6:
                {
                    HiddenStoresActivity activity = (HiddenStoresActivity) target;
                    // For this kind the event must be an Item. Its id is also stored on its own
                    // under item_id, so the item screen receives both the parcel and the id.
                    Item item = (Item) event;
                    HiddenStoresPresenter presenter = activity.getPresenter();
                    LiveEvent navigationEvent = presenter.navigationEvent;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", item);
                    bundle.putString("item_id", item.getInformation().getItemId());
                    // Navigation is sent through the presenter's LiveEvent, so whichever code
                    // observes that event performs the actual launch.
                    navigationEvent.send(new ActivityNavigationEvent(ItemViewActivity.class, bundle));
                    return;
                }
            case 7:
                {
                    UnlockHiddenStoreActivity activity = (UnlockHiddenStoreActivity) target;
                    // Treats the event as a back press on the unlock screen.
                    activity.onBackPressed();
                    return;
                }
            case 8:
                {
                    // Hides the question, then shows the description and the positive button and
                    // fades both to full opacity over 300 ms.
                    TriviaActivity activity = (TriviaActivity) target;
                    ((TextView) activity.findViewById(R.id.questionBlock)).setVisibility(View.INVISIBLE);
                    ((TextView) activity.findViewById(R.id.description)).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.description)).animate().alpha(1.0F).setDuration(300L);
                    ((Button) activity.findViewById(R.id.btnPositive)).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnPositive)).animate().alpha(1.0F).setDuration(300L);
                    return;
                }
            // Any other kind passes the event, which must be a View, to a
            // ClickHolder.ClickListener target.
            default:
                ((ClickHolder.ClickListener) target).onClick((View) event);
                return;
        }
    }
}
