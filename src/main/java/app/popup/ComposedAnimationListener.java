/*
 * Configures a looping logo animation on a waiting dialog once its Lottie composition has loaded.
 * onResult sets the composition, repeat mode, repeat count and start progress in that order, and
 * then starts playback. Each step reads dialog.binding again. If the binding is null at any step,
 * a Kotlin uninitialized-property exception is thrown and the remaining steps are skipped.
 */
package app.popup;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import app.databinding.WaitThirdPartyBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ComposedAnimationListener implements LottieListener<LottieComposition> {
    public final WaitThirdPartyDialog owner;

    public ComposedAnimationListener(WaitThirdPartyDialog waitThirdPartyDialog) {
        this.owner = waitThirdPartyDialog;
    }

    @Override
    public final void onResult(LottieComposition obj) {
        WaitThirdPartyDialog dialog = owner;
        LottieComposition composedAnimation = (LottieComposition) obj;
        int i = WaitThirdPartyDialog.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(composedAnimation, "composition");
        // The binding belongs to the dialog and may not exist yet when the asynchronous load
        // finishes, which is why every access is checked.
        WaitThirdPartyBinding waitThirdPartyBinding = dialog.binding;
        if (waitThirdPartyBinding == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        waitThirdPartyBinding.animationLogo.setComposition(composedAnimation);
        WaitThirdPartyBinding waitThirdPartyBinding2 = dialog.binding;
        if (waitThirdPartyBinding2 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // 1 matches the animator RESTART mode, so each loop starts again from the beginning rather
        // than playing in reverse.
        waitThirdPartyBinding2.animationLogo.setRepeatMode(1);
        WaitThirdPartyBinding waitThirdPartyBinding3 = dialog.binding;
        if (waitThirdPartyBinding3 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // -1 is the animator INFINITE count, so the animation loops until it is stopped.
        waitThirdPartyBinding3.animationLogo.setRepeatCount(-1);
        WaitThirdPartyBinding waitThirdPartyBinding4 = dialog.binding;
        if (waitThirdPartyBinding4 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // Playback starts from the halfway point of the composition, not from frame zero.
        waitThirdPartyBinding4.animationLogo.setProgress(0.5f);
        WaitThirdPartyBinding waitThirdPartyBinding5 = dialog.binding;
        if (waitThirdPartyBinding5 != null) {
            waitThirdPartyBinding5.animationLogo.playAnimation();
        } else {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
    }
}
