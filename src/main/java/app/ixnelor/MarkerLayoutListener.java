/*
 * Global-layout callback that forwards each layout pass to the activity's updateVisibleSteps, the
 * same work the scroll and other layout listeners do.
 */
package app.ixnelor;

import android.view.ViewTreeObserver;

import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MarkerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HowDoesItWorkActivity activity;

  public MarkerLayoutListener(HowDoesItWorkActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
      HowDoesItWorkActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.updateVisibleSteps();
  }
}
