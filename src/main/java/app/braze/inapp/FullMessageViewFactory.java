/*
 * Builds the full-screen view for a full in-app message. It inflates one of two layouts depending
 * on whether the image style is graphic, fills the view from the message model, and starts an
 * image download when the message has an image URL. On tablets, when the message fixes an
 * orientation, it also sizes the content box. Text, header and alignment are applied only to the
 * non-graphic layout. A scroll-height adjustment is queued at the end, so it runs after this
 * method has returned the view.
 */
package app.braze.inapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.braze.ui.inappmessage.IInAppMessageViewFactory;

import com.appboy.ui.R;
import com.braze.Braze;
import com.braze.enums.BrazeViewBounds;
import com.braze.enums.inappmessage.ImageStyle;
import com.braze.enums.inappmessage.Orientation;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageFull;
import com.braze.support.StringUtils;
import com.braze.ui.inappmessage.views.InAppMessageFullView;
import com.braze.ui.inappmessage.views.InAppMessageImageView;

public class FullMessageViewFactory implements IInAppMessageViewFactory {
    @Override
    public View createInAppMessageView(Activity activity, IInAppMessage iInAppMessage) {
        Context applicationContext = activity.getApplicationContext();
        // Callers must pass a full message; any other type throws ClassCastException here.
        InAppMessageFull inAppMessageFull = (InAppMessageFull) iInAppMessage;
        // Graphic style picks the graphic layout here and also skips all text setup further down.
        boolean equals = inAppMessageFull.getImageStyle().equals(ImageStyle.GRAPHIC);
        InAppMessageFullView inAppMessageFullView = (InAppMessageFullView) activity.getLayoutInflater().inflate(equals ? R.layout.com_braze_inappmessage_full_graphic : R.layout.com_braze_inappmessage_full, null);
        inAppMessageFullView.createAppropriateViews(activity, inAppMessageFull, equals);
        String appropriateImageUrl = com.braze.ui.inappmessage.views.InAppMessageBaseView.getAppropriateImageUrl(inAppMessageFull);
        // A null or empty URL means no image request is made.
        if (!StringUtils.isNullOrEmpty(appropriateImageUrl)) {
            Braze.getInstance(applicationContext).getImageLoader().renderUrlIntoInAppMessageView(applicationContext, iInAppMessage, appropriateImageUrl, inAppMessageFullView.getMessageImageView(), BrazeViewBounds.NO_BOUNDS);
        }
        // With no frame listener, taps on the surrounding frame do nothing; the modal factory
        // installs a frame click handler instead.
        inAppMessageFullView.getFrameView().setOnClickListener((View.OnClickListener) null);
        inAppMessageFullView.setMessageBackgroundColor(inAppMessageFull.getBackgroundColor());
        inAppMessageFullView.setFrameColor(inAppMessageFull.getFrameColor());
        inAppMessageFullView.setMessageButtons(inAppMessageFull.getMessageButtons());
        inAppMessageFullView.setMessageCloseButtonColor(inAppMessageFull.getCloseButtonColor());
        if (!equals) {
            inAppMessageFullView.setMessage(inAppMessageFull.getMessage());
            inAppMessageFullView.setMessageTextColor(inAppMessageFull.getMessageTextColor());
            inAppMessageFullView.setMessageHeaderText(inAppMessageFull.getHeader());
            inAppMessageFullView.setMessageHeaderTextColor(inAppMessageFull.getHeaderTextColor());
            inAppMessageFullView.setMessageHeaderTextAlignment(inAppMessageFull.getHeaderTextAlign());
            inAppMessageFullView.setMessageTextAlign(inAppMessageFull.getMessageTextAlign());
            inAppMessageFullView.resetMessageMargins(inAppMessageFull.getImageDownloadSuccessful());
            ((InAppMessageImageView) inAppMessageFullView.getMessageImageView()).setToHalfParentHeight(true);
        }
        inAppMessageFullView.setLargerCloseButtonClickArea(inAppMessageFullView.getMessageCloseButtonView());
        // Only tablets with a set orientation other than ANY get a fixed box; a null or ANY
        // orientation keeps the layout's own size.
        if (com.braze.ui.support.ViewUtils.isRunningOnTablet(activity) && inAppMessageFull.getOrientation() != null && inAppMessageFull.getOrientation() != Orientation.ANY) {
            int longEdge = inAppMessageFullView.getLongEdge();
            int shortEdge = inAppMessageFullView.getShortEdge();
            // Zero or negative edges skip resizing. Example: a long edge of 1200 and a short edge
            // of 800 give a 1200x800 box for LANDSCAPE and an 800x1200 box for any other
            // orientation.
            if (longEdge > 0 && shortEdge > 0) {
                RelativeLayout.LayoutParams layoutParams = inAppMessageFull.getOrientation() == Orientation.LANDSCAPE ? new RelativeLayout.LayoutParams(longEdge, shortEdge) : new RelativeLayout.LayoutParams(shortEdge, longEdge);
                // Rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, so the
                // box is centred in its parent.
                layoutParams.addRule(13, -1);
                inAppMessageFullView.getMessageBackgroundObject().setLayoutParams(layoutParams);
            }
        }
        // Focus navigation is built from the button count, so this call must come after
        // setMessageButtons.
        inAppMessageFullView.setupDirectionalNavigation(inAppMessageFull.getMessageButtons().size());
        View findViewById = inAppMessageFullView.findViewById(R.id.com_braze_inappmessage_full_scrollview);
        // The lookup returns null when the inflated layout has no such scroll view; then no
        // adjustment is queued.
        if (findViewById != null) {
            // post defers the adjuster to the view's message queue, so it runs only after
            // inflation and this method have finished.
            findViewById.post(new ScrollViewHeightAdjuster(inAppMessageFullView.findViewById(R.id.com_braze_inappmessage_full_all_content_parent), inAppMessageFullView, inAppMessageFull, applicationContext, findViewById));
        }
        return inAppMessageFullView;
    }
}
