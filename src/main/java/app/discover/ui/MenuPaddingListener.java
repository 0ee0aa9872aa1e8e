/*
 * Applies an inset offset emitted on a stream as padding on the svMenuItems layout, keeping that
 * layout's current left and right padding.
 */
package app.discover.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;

import app.base.BaseActivity;
import io.reactivex.functions.Consumer;

/**
 * Pads the More menu's items clear of the window insets and the bottom bar. owner must be the
 * MenuFragment and target its MainActivity.
 */
public final class MenuPaddingListener implements Consumer<Object> {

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
        // The fragment's view must exist. Without it the lookup gives null, and reading the
        // padding below throws NullPointerException.
        View rootView = (ConstraintLayout) (($this$subscribe.getView() == null) ? null : $this$subscribe.getView().findViewById(R.id.svMenuItems));
        int paddingLeft = ((ConstraintLayout) (($this$subscribe.getView() == null) ? null : $this$subscribe.getView().findViewById(R.id.svMenuItems))).getPaddingLeft();
        int paddingTop = margins.getX();
        int paddingRight = ((ConstraintLayout) (($this$subscribe.getView() == null) ? null : $this$subscribe.getView().findViewById(R.id.svMenuItems))).getPaddingRight();
        // The offset's x becomes top padding, and its y plus the bottom bar height becomes bottom
        // padding. Example: an offset of (24, 48) with a 56-pixel bar gives top 24 and bottom 104.
        int paddingBottom = margins.getY() + mainBottomNavigationView.getBottomNavigation().getBottomNavViewHeight();
        rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
