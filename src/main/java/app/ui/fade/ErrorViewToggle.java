/*
 * Toggles the browse map's error view: kind 0 hides it, and any other kind shows it fully
 * transparent. Each step looks the view up again and does nothing when the fragment has no view or
 * the layout has no errorView, so a call after the view is destroyed has no effect. The accepted
 * value is ignored.
 */
package app.ui.fade;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.app.tgtg.R;

public final class ErrorViewToggle implements androidx.core.util.Consumer {

    public final int kind;
    public final BrowseMapFragment fragment;

    public ErrorViewToggle(BrowseMapFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                Fragment fragment = this.fragment;
                View view = fragment.getView();
                LinearLayout linearLayout = (LinearLayout) (view == null ? null : view.findViewById(R.id.errorView));
                if (linearLayout != null) {
                    // Hiding leaves alpha at 1 and uses GONE, so the error view also gives up its
                    // layout space.
                    linearLayout.setAlpha(1.0F);
                }

                View view2 = fragment.getView();
                LinearLayout linearLayout2 = (LinearLayout) (view2 == null ? null : view2.findViewById(R.id.errorView));
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.GONE);
                }
            break;
            default:
                Fragment fragment2 = this.fragment;
                View view3 = fragment2.getView();
                LinearLayout linearLayout3 = (LinearLayout) (view3 == null ? null : view3.findViewById(R.id.errorView));
                if (linearLayout3 != null) {
                    // Shown at alpha 0, the error view takes its layout space but stays invisible
                    // until something raises its alpha.
                    linearLayout3.setAlpha(0.0F);
                }

                View view4 = fragment2.getView();
                LinearLayout linearLayout4 = (LinearLayout) (view4 == null ? null : view4.findViewById(R.id.errorView));
                if (linearLayout4 != null) {
                    linearLayout4.setVisibility(View.VISIBLE);
                }
            break;
        }
    }
}
