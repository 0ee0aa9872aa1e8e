/*
 * Builds the view for a modal in-app message. It picks the graphic or standard modal layout from
 * the image style, applies the message parameters, and requests the image with modal bounds when a
 * URL exists. It then sets colours, buttons and the close button. Header, body text, icon and
 * alignment are applied only to the standard layout, whose image is held to a fixed aspect ratio.
 * Taps on the surrounding frame go to a shared frame click listener.
 */
package app.braze.inapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.popup.SharedClickListeners;

import com.braze.ui.inappmessage.IInAppMessageViewFactory;

import com.appboy.ui.R;
import com.braze.Braze;
import com.braze.enums.BrazeViewBounds;
import com.braze.enums.inappmessage.ImageStyle;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.support.BrazeLogger;
import com.braze.support.StringUtils;
import com.braze.ui.inappmessage.views.InAppMessageImageView;
import com.braze.ui.inappmessage.views.InAppMessageModalView;

public class ModalMessageViewFactory implements IInAppMessageViewFactory {
    public static final int DEFAULT_VALUE = 0;

    static {
        BrazeLogger.getBrazeLogTag(ModalMessageViewFactory.class);
    }

    @Override
    public View createInAppMessageView(Activity activity, IInAppMessage iInAppMessage) {
        Context applicationContext = activity.getApplicationContext();
        // Callers must pass a modal message; other types throw ClassCastException here.
        InAppMessageModal inAppMessageModal = (InAppMessageModal) iInAppMessage;
        // Graphic style decides both the layout inflated below and whether the text and icon setup
        // runs.
        boolean equals = inAppMessageModal.getImageStyle().equals(ImageStyle.GRAPHIC);
        InAppMessageModalView inAppMessageModalView = (InAppMessageModalView) activity.getLayoutInflater().inflate(equals ? R.layout.com_braze_inappmessage_modal_graphic : R.layout.com_braze_inappmessage_modal, null);
        inAppMessageModalView.applyInAppMessageParameters(applicationContext, inAppMessageModal);
        String appropriateImageUrl = com.braze.ui.inappmessage.views.InAppMessageBaseView.getAppropriateImageUrl(inAppMessageModal);
        // A null or empty URL skips the image request.
        if (!StringUtils.isNullOrEmpty(appropriateImageUrl)) {
            // Modal bounds are passed to the image loader here, where the full-screen factory
            // passes no bounds.
            Braze.getInstance(applicationContext).getImageLoader().renderUrlIntoInAppMessageView(applicationContext, iInAppMessage, appropriateImageUrl, inAppMessageModalView.getMessageImageView(), BrazeViewBounds.IN_APP_MESSAGE_MODAL);
        }
        inAppMessageModalView.getFrameView().setOnClickListener(SharedClickListeners.MODAL_FRAME_CLICK);
        inAppMessageModalView.setMessageBackgroundColor(iInAppMessage.getBackgroundColor());
        inAppMessageModalView.setFrameColor(inAppMessageModal.getFrameColor());
        inAppMessageModalView.setMessageButtons(inAppMessageModal.getMessageButtons());
        inAppMessageModalView.setMessageCloseButtonColor(inAppMessageModal.getCloseButtonColor());
        // Header, text, icon and alignment are set only for the non-graphic layout; the graphic
        // layout gets only colours and buttons.
        if (!equals) {
            inAppMessageModalView.setMessage(iInAppMessage.getMessage());
            inAppMessageModalView.setMessageTextColor(iInAppMessage.getMessageTextColor());
            inAppMessageModalView.setMessageHeaderText(inAppMessageModal.getHeader());
            inAppMessageModalView.setMessageHeaderTextColor(inAppMessageModal.getHeaderTextColor());
            inAppMessageModalView.setMessageIcon(iInAppMessage.getIcon(), iInAppMessage.getIconColor(), iInAppMessage.getIconBackgroundColor());
            inAppMessageModalView.setMessageHeaderTextAlignment(inAppMessageModal.getHeaderTextAlign());
            inAppMessageModalView.setMessageTextAlign(inAppMessageModal.getMessageTextAlign());
            // Margins are chosen from whether the image download has succeeded.
            inAppMessageModalView.resetMessageMargins(inAppMessageModal.getImageDownloadSuccessful());
            ((InAppMessageImageView) inAppMessageModalView.getMessageImageView()).setAspectRatio(2.9f);
        }
        inAppMessageModalView.setLargerCloseButtonClickArea(inAppMessageModalView.getMessageCloseButtonView());
        // Directional navigation is built from the button count, so it must come after
        // setMessageButtons.
        inAppMessageModalView.setupDirectionalNavigation(inAppMessageModal.getMessageButtons().size());
        return inAppMessageModalView;
    }
}
