package com.app.tgtg.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.tgtg.R;

/** View binding for layout/landing_testing_c_fragment.xml (written by hand in the form the build's generator uses). */
public final class LandingTestingCFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextureView introVideoTextureView;

    @NonNull
    public final Button btnStart;

    @NonNull
    public final Button btnHaveAccount;

    private LandingTestingCFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextureView introVideoTextureView, @NonNull Button btnStart, @NonNull Button btnHaveAccount) {
        this.rootView = rootView;
        this.introVideoTextureView = introVideoTextureView;
        this.btnStart = btnStart;
        this.btnHaveAccount = btnHaveAccount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LandingTestingCFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LandingTestingCFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.landing_testing_c_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LandingTestingCFragmentBinding bind(@NonNull View rootView) {
        TextureView introVideoTextureView = rootView.findViewById(R.id.introVideoTextureView);
        if (introVideoTextureView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.introVideoTextureView));
        }
        Button btnStart = rootView.findViewById(R.id.btnStart);
        if (btnStart == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnStart));
        }
        Button btnHaveAccount = rootView.findViewById(R.id.btnHaveAccount);
        if (btnHaveAccount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnHaveAccount));
        }
        return new LandingTestingCFragmentBinding((FrameLayout) rootView, introVideoTextureView, btnStart, btnHaveAccount);
    }
}
