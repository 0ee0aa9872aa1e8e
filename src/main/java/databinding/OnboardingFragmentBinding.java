/*
 * Binds the onboarding screen's layout: a view pager with its tab strip, four buttons (next, back,
 * skip, got it) and a back arrow, held as final fields under a LinearLayout root. inflate builds
 * the views and hands the root to bind. bind looks up each view by id in the order listed and
 * stops at the first missing one with a NullPointerException naming its id. Only then does it
 * build the binding, so a binding never holds a null view. The root must be a LinearLayout, or the
 * cast in bind throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.app.tgtg.R;
import com.google.android.material.tabs.TabLayout;

/** View binding for layout/onboarding_fragment.xml (written by hand in the form the build's generator uses). */
public final class OnboardingFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 onboardingViewPager;

    @NonNull
    public final TabLayout onboardingTabLayout;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final Button btnBack;

    @NonNull
    public final Button btnSkip;

    @NonNull
    public final Button btnGotIt;

    @NonNull
    public final ImageView ivBackArrow;

    /**
     * Private, so every binding comes from bind, which checks each argument for null first.
     */
    private OnboardingFragmentBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 onboardingViewPager, @NonNull TabLayout onboardingTabLayout, @NonNull Button btnNext, @NonNull Button btnBack, @NonNull Button btnSkip, @NonNull Button btnGotIt, @NonNull ImageView ivBackArrow) {
        this.rootView = rootView;
        this.onboardingViewPager = onboardingViewPager;
        this.onboardingTabLayout = onboardingTabLayout;
        this.btnNext = btnNext;
        this.btnBack = btnBack;
        this.btnSkip = btnSkip;
        this.btnGotIt = btnGotIt;
        this.ivBackArrow = ivBackArrow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; the view is added below when asked. A null
        // parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingFragmentBinding bind(@NonNull View rootView) {
        // findViewById searches the whole tree under rootView, so these views may sit at any
        // depth, not only as direct children of the root.
        ViewPager2 onboardingViewPager = rootView.findViewById(R.id.onboardingViewPager);
        if (onboardingViewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.onboardingViewPager));
        }
        TabLayout onboardingTabLayout = rootView.findViewById(R.id.onboardingTabLayout);
        if (onboardingTabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.onboardingTabLayout));
        }
        Button btnNext = rootView.findViewById(R.id.btnNext);
        if (btnNext == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnNext));
        }
        Button btnBack = rootView.findViewById(R.id.btnBack);
        if (btnBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnBack));
        }
        Button btnSkip = rootView.findViewById(R.id.btnSkip);
        if (btnSkip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSkip));
        }
        Button btnGotIt = rootView.findViewById(R.id.btnGotIt);
        if (btnGotIt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnGotIt));
        }
        ImageView ivBackArrow = rootView.findViewById(R.id.ivBackArrow);
        if (ivBackArrow == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivBackArrow));
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
        // all seven views were found.
        return new OnboardingFragmentBinding((LinearLayout) rootView, onboardingViewPager, onboardingTabLayout, btnNext, btnBack, btnSkip, btnGotIt, ivBackArrow);
    }
}
