/*
 * Receives a loaded Lottie composition and plays it on the stored view. Mode 0 plays it on the
 * app-icon animation inside an AppIconLayout; any other mode plays it on a TGTGLoadingView.
 */
package app.discover2;

import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingAnimationResultListener implements LottieListener<LottieComposition> {
   public final int mode;
   public final Object target;

   public LoadingAnimationResultListener(View target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onResult(LottieComposition value) {
      switch(this.mode) {
      case 0: {
         // Mode 0 plays once, with a repeat count of 0. The animation view is looked up by id
         // again for each call rather than kept in a variable.
         LinearLayout layout = (AppIconLayout)this.target;
         LottieComposition composition = value;
         Intrinsics.checkNotNullParameter(layout, "this$0");
         ((LottieAnimationView)layout.findViewById(R.id.animationAppIcon)).setComposition(composition);
         ((LottieAnimationView)layout.findViewById(R.id.animationAppIcon)).setRepeatCount(0);
         ((LottieAnimationView)layout.findViewById(R.id.animationAppIcon)).playAnimation();
         ((LottieAnimationView)layout.findViewById(R.id.animationAppIcon)).setProgress(0.0F);
         break;
      }
      default: {
         TGTGLoadingView loadingView = (TGTGLoadingView)this.target;
         LottieComposition composition = value;
         Intrinsics.checkNotNullParameter(loadingView, "this$0");
         Intrinsics.checkNotNull(composition);
         loadingView.setComposition(composition);
         // The loading view loops forever: repeat mode 1 matches ValueAnimator's RESTART, and a
         // count of -1 matches INFINITE. Progress is set to 0.5 first, so resumeAnimation
         // continues from the midpoint instead of the start.
         loadingView.setRepeatMode(1);
         loadingView.setRepeatCount(-1);
         loadingView.setBackground(loadingView.getResources().getDrawable(R.drawable.loading_bg));
         loadingView.setProgress(0.5F);
         loadingView.resumeAnimation();
      }
      }

   }
}
