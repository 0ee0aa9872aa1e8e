// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog. There is no Facebook
// app to share to here: show() reports an error to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public final class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(Object content) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook sharing is not available"));
        }
    }
}
