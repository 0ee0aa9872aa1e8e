package com.app.tgtg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

/** View binding for layout/activity_sign_up_options.xml (written by hand in the form the build's generator uses). */
public final class ActivitySignUpOptionsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final Button btnFacebook;

    @NonNull
    public final Button btnGoogle;

    @NonNull
    public final Button btnEmail;

    @NonNull
    public final TGTGLoadingView loading;

    private ActivitySignUpOptionsBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle, @NonNull Button btnFacebook, @NonNull Button btnGoogle, @NonNull Button btnEmail, @NonNull TGTGLoadingView loading) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.btnFacebook = btnFacebook;
        this.btnGoogle = btnGoogle;
        this.btnEmail = btnEmail;
        this.loading = loading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignUpOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_sign_up_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignUpOptionsBinding bind(@NonNull View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        }
        Button btnFacebook = rootView.findViewById(R.id.btnFacebook);
        if (btnFacebook == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnFacebook));
        }
        Button btnGoogle = rootView.findViewById(R.id.btnGoogle);
        if (btnGoogle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnGoogle));
        }
        Button btnEmail = rootView.findViewById(R.id.btnEmail);
        if (btnEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnEmail));
        }
        TGTGLoadingView loading = rootView.findViewById(R.id.loading);
        if (loading == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loading));
        }
        return new ActivitySignUpOptionsBinding((FrameLayout) rootView, tvTitle, btnFacebook, btnGoogle, btnEmail, loading);
    }
}
