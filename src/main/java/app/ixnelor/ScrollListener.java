/*
 * Scroll-change callback: every scroll of the observed tree makes the held activity rerun
 * updateVisibleSteps, so visibility is recomputed at each offset.
 */
package app.ixnelor;

import android.view.ViewTreeObserver;

import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final HowDoesItWorkActivity activity;

  public ScrollListener(HowDoesItWorkActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollChanged() {
      HowDoesItWorkActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.updateVisibleSteps();
  }
}
