/*
 * Deferred UI work shared by several views, with kind choosing the action and the class of target:
 * 0 refreshes the loading footer of a FeatureFragment, 1 pulses one star of a StarRatingView, 2
 * advances a CarouselView, and any other kind refreshes one row of a ListItemAdapter. Depending on
 * kind, position is the footer check value, the star index, the current page or the row index.
 */
package app.ui.fade;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.tgtg.R;

import app.discover2.CarouselView;
import app.footer.LoadingFooterItem;
import app.items.ListItem;
import app.itemview.animations.MultiConsumer;
import app.list.ListItemAdapter;
import app.order.notification.StarRatingView;
import app.order.notification.StarScaleUpdateListener;
import app.support.AnimatorCallbacks;

public final class MultiRunnable implements Runnable {

    public final int kind;
    public final int position;
    public final Object target;

    /**
     * The LinearLayout overload takes position first; both constructors store the same three
     * fields, so only the argument order and the static type of target differ.
     */
    public MultiRunnable(int position, LinearLayout target, int kind) {
        this.kind = kind;
        this.position = position;
        this.target = target;
    }

    public MultiRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FeatureFragment fragment = (FeatureFragment) target;
                // The footer is always removed first, so when the checks below fail, the list is
                // left with no loading footer.
                fragment.footerAdapter.removeFooter();
                View view = fragment.getView();
                // The footer item is added only when the swipe layout exists, is not refreshing,
                // and position is not 1.
                if ((view == null ? null : view.findViewById(R.id.swipeRefreshLayout)) != null) {
                    View refreshView = fragment.getView();
                    if (!((SwipeRefreshLayout) (refreshView == null ? null : refreshView.findViewById(R.id.swipeRefreshLayout))).isRefreshing()
                            && position != 1) {
                        ListItem[] items = new ListItem[1];
                        ListItem progressItem = new LoadingFooterItem();
                        progressItem.enabled = false;
                        items[0] = progressItem;
                        fragment.footerAdapter.addItems(items);
                    }
                }
                break;
            }
            case 1: {
                StarRatingView ratingView = (StarRatingView) target;
                // Grow the star to 1.<position> of its size, then shrink it back.
                float targetScale = Float.parseFloat("1." + position);
                View star = (View) ratingView.stars.get(position);
                // Example: position 2 builds the string "1.2", so the star grows to 1.2; position
                // 12 gives 1.12, a smaller growth than position 9's 1.9.
                ValueAnimator growAnimator = ValueAnimator.ofFloat(1.0F, targetScale);
                growAnimator.setInterpolator(new OvershootInterpolator());
                growAnimator.setDuration(250L);
                growAnimator.addUpdateListener(new StarScaleUpdateListener(star, 1));
                ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(targetScale, 1.0F);
                shrinkAnimator.setInterpolator(new AccelerateInterpolator());
                shrinkAnimator.setDuration(100L);
                shrinkAnimator.addUpdateListener(new StarScaleUpdateListener(star, 0));
                AnimatorSet set = new AnimatorSet();
                // The 250 ms overshooting grow runs first and the 100 ms accelerating shrink
                // starts when it ends, about 350 ms in all; callbacks, holding a MultiConsumer for
                // this star, is attached to the whole set rather than to either animator.
                set.play(growAnimator).before(shrinkAnimator);
                AnimatorCallbacks callbacks = new AnimatorCallbacks();
                callbacks.onEnd = new MultiConsumer(star, 3);
                set.addListener(callbacks);
                set.start();
                break;
            }
            case 2: {
                CarouselView carousel = (CarouselView) target;
                // Nothing moves while the static autoScrollEnabled flag is off, and any exception
                // inside this try, such as a missing carouselList view, is discarded, so one
                // failed step never reaches the caller.
                try {
                    if (CarouselView.autoScrollEnabled) {
                        int next = position + 1;
                        // Example with 4 items: position 2 scrolls to 3; position 3 fails this
                        // check and, being the last index, wraps to 0; a position of 4 or more
                        // does nothing.
                        if (next < carousel.carouselAdapter.items.size()) {
                            ((RecyclerView) carousel.findViewById(R.id.carouselList)).smoothScrollToPosition(next);
                            carousel.selectPage(next);
                        } else if (position == carousel.carouselAdapter.items.size() - 1) {
                            ((RecyclerView) carousel.findViewById(R.id.carouselList)).smoothScrollToPosition(0);
                            carousel.selectPage(0);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            default: {
                RecyclerView.Adapter<?> adapter = (ListItemAdapter) target;
                // Only the row at position is rebound; no other row is notified.
                adapter.notifyItemChanged(position);
                break;
            }
        }
    }
}
