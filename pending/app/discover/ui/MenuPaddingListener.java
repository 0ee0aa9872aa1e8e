package app.discover.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;

import app.base.BaseActivity;

/**
 * Implements two unrelated interfaces. owner and target must have the types that the called method
 * casts them to.
 */
public final class MenuPaddingListener implements nk.b_2, kc.a.a_2 {

    public final Object owner;
    public final Object target;

    public MenuPaddingListener(Object owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void accept(Object it) {
        MenuFragment $this$subscribe = (MenuFragment) this.owner;
        MainActivity mainBottomNavigationView = (MainActivity) this.target;
        BaseActivity.Offset margins = (BaseActivity.Offset) it;
        // The fragment must have a view; otherwise reading the padding throws.
        View rootView = (ConstraintLayout) (($this$subscribe.getView() == null) ? null : $this$subscribe.getView().findViewById(R.id.svMenuItems));
        int paddingLeft = ((ConstraintLayout) (($this$subscribe.getView() == null) ? null : $this$subscribe.getView().findViewById(R.id.svMenuItems))).getPaddingLeft();
        int paddingTop = margins.x;
        int paddingRight = ((ConstraintLayout) (($this$subscribe.getView() == null) ? null : $this$subscribe.getView().findViewById(R.id.svMenuItems))).getPaddingRight();
        // Clears the bottom navigation. For example, margins.y 24 and a 56-pixel bar give 80.
        int paddingBottom = margins.y + mainBottomNavigationView.getBottomNavigation().getBottomNavViewHeight();
        // Keeps the left and right padding and replaces only the top and bottom.
        rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public Object b() {
        ic.j_2 $this$doOnSuccess = (ic.j_2) this.owner;
        ec.i_2 mobileVerificationState = (ec.i_2) this.target;
        return $this$doOnSuccess.c.g0(mobileVerificationState);
    }
}
