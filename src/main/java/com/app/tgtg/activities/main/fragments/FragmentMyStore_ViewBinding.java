/*
 * Ties FragmentMyStore's two view fields to views found by id. unbind() clears those fields and
 * the link to the fragment, so the fragment no longer holds the views.
 */
package com.app.tgtg.activities.main.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

/** ButterKnife's view binding for FragmentMyStore: sets its @BindView fields from webview_container_template. */
public class FragmentMyStore_ViewBinding implements Unbinder {
    private FragmentMyStore target;

    @UiThread
    public FragmentMyStore_ViewBinding(FragmentMyStore target, View source) {
        this.target = target;
        // findViewById returns null when the id is missing, and the field is then null.
        target.webView = (WebView) source.findViewById(R.id.webView);
        target.loadingAnimation = (TGTGLoadingView) source.findViewById(R.id.loadingAnimation);
    }

    @Override
    public void unbind() {
        FragmentMyStore target = this.target;
        // The target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.webView = null;
        target.loadingAnimation = null;
    }
}
