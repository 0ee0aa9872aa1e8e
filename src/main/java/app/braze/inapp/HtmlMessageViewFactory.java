/*
 * Builds the view for an HTML full-screen in-app message. It inflates the HTML layout, loads the
 * message HTML with its local asset directory, and attaches a web view client that reports to the
 * listener given at construction. It also exposes a JavaScript bridge to the page. When the
 * configuration requires touch mode and the device is not in it, the method logs a warning and
 * returns null instead of a view.
 */
package app.braze.inapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.braze.ui.inappmessage.IInAppMessageViewFactory;

import com.appboy.ui.R;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageHtmlFull;
import com.braze.support.BrazeLogger;
import com.braze.ui.inappmessage.views.InAppMessageHtmlFullView;

public class HtmlMessageViewFactory implements IInAppMessageViewFactory {
    public static final String TAG = BrazeLogger.getBrazeLogTag((Class<?>) HtmlMessageViewFactory.class);
    /**
     * Listener handed to every web view client this factory creates; set once in the constructor.
     */
    public final com.braze.ui.inappmessage.listeners.IInAppMessageWebViewClientListener bridgeFactory;

    public HtmlMessageViewFactory(com.braze.ui.inappmessage.listeners.IInAppMessageWebViewClientListener listener) {
        this.bridgeFactory = listener;
    }

    @Override
    @SuppressLint({"AddJavascriptInterface"})
    public View createInAppMessageView(Activity activity, IInAppMessage iInAppMessage) {
        InAppMessageHtmlFullView inAppMessageHtmlFullView = (InAppMessageHtmlFullView) activity.getLayoutInflater().inflate(R.layout.com_braze_inappmessage_html_full, null);
        // Proceeds when touch mode is not required, or when it is required and the device is in
        // touch mode; only the remaining case reaches the warning and the null return.
        if (!new BrazeConfigurationProvider(activity.getApplicationContext()).getIsTouchModeRequiredForHtmlInAppMessages() || !com.braze.ui.support.ViewUtils.isDeviceNotInTouchMode(inAppMessageHtmlFullView)) {
            Context applicationContext = activity.getApplicationContext();
            // The cast requires an HTML full message; other types throw ClassCastException.
            InAppMessageHtmlFull inAppMessageHtmlFull = (InAppMessageHtmlFull) iInAppMessage;
            com.braze.ui.inappmessage.jsinterface.InAppMessageJavascriptInterface aVar = new com.braze.ui.inappmessage.jsinterface.InAppMessageJavascriptInterface(applicationContext, inAppMessageHtmlFull);
            inAppMessageHtmlFullView.setWebViewContent(iInAppMessage.getMessage(), inAppMessageHtmlFull.getLocalAssetsDirectoryUrl());
            inAppMessageHtmlFullView.setInAppMessageWebViewClient(new com.braze.ui.inappmessage.utils.InAppMessageWebViewClient(applicationContext, iInAppMessage, this.bridgeFactory));
            // Scripts in the page reach the interface under the name brazeInternalBridge.
            inAppMessageHtmlFullView.getMessageWebView().addJavascriptInterface(aVar, "brazeInternalBridge");
            return inAppMessageHtmlFullView;
        }
        BrazeLogger.w(TAG, "The device is not currently in touch mode. This message requires user touch interaction to display properly.");
        return null;
    }
}
