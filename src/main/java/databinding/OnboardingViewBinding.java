/*
 * Binds one onboarding page: a Lottie animation view, a title and a body text under a LinearLayout
 * root. inflate creates the page's views and passes the root to bind. bind looks up the three
 * views by id, throws a NullPointerException naming the first id it cannot find, and wraps the
 * views with the root cast to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

/** View binding for layout/onboarding_view.xml (written by hand in the form the build's generator uses). */
public final class OnboardingViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView lottieAnimationView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvBody;

    private OnboardingViewBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView tvTitle, @NonNull TextView tvBody) {
        this.rootView = rootView;
        this.lottieAnimationView = lottieAnimationView;
        this.tvTitle = tvTitle;
        this.tvBody = tvBody;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only. Adding the view to it happens below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.onboarding_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingViewBinding bind(@NonNull View rootView) {
        // The views are checked in the order animation, title, body. If both the animation and the
        // body are missing, for example, the error names lottieAnimationView.
        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.lottieAnimationView);
        if (lottieAnimationView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lottieAnimationView));
        }
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        }
        TextView tvBody = rootView.findViewById(R.id.tvBody);
        if (tvBody == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvBody));
        }
        // getRoot returns this same view, so it is the view a caller places to show the page.
        return new OnboardingViewBinding((LinearLayout) rootView, lottieAnimationView, tvTitle, tvBody);
    }
}
