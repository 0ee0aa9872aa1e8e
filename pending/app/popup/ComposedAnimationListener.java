package app.popup;

import app.animation.AnimationComposition;
import app.animation.CompositionListener;
import app.databinding.WaitThirdPartyBinding;
import app.support.Preconditions;

/**
 * Starts the waiting dialog's animation once its composition has loaded.
 */
public final class ComposedAnimationListener implements CompositionListener {
    public final WaitThirdPartyDialog owner;

    public ComposedAnimationListener(WaitThirdPartyDialog waitThirdPartyDialog) {
        this.owner = waitThirdPartyDialog;
    }

    @Override
    public final void onResult(Object obj) {
        WaitThirdPartyDialog dialog = owner;
        AnimationComposition composedAnimation = (AnimationComposition) obj;
        int i = WaitThirdPartyDialog.DEFAULT_VALUE;
        Preconditions.checkNotNullParameter(dialog, "this$0");
        Preconditions.checkNotNullParameter(composedAnimation, "composition");
        // binding is read again before every step. If it is null at any point, an
        // uninitialized-property error is thrown and the remaining steps are skipped.
        WaitThirdPartyBinding waitThirdPartyBinding = dialog.binding;
        if (waitThirdPartyBinding == null) {
            Preconditions.throwUninitializedProperty("binding");
            throw null;
        }
        waitThirdPartyBinding.animationView.setComposition(composedAnimation);
        WaitThirdPartyBinding waitThirdPartyBinding2 = dialog.binding;
        if (waitThirdPartyBinding2 == null) {
            Preconditions.throwUninitializedProperty("binding");
            throw null;
        }
        // Mode 1 restarts from the beginning on each loop, and a count of -1 repeats without end.
        waitThirdPartyBinding2.animationView.setRepeatMode(1);
        WaitThirdPartyBinding waitThirdPartyBinding3 = dialog.binding;
        if (waitThirdPartyBinding3 == null) {
            Preconditions.throwUninitializedProperty("binding");
            throw null;
        }
        waitThirdPartyBinding3.animationView.setRepeatCount(-1);
        WaitThirdPartyBinding waitThirdPartyBinding4 = dialog.binding;
        if (waitThirdPartyBinding4 == null) {
            Preconditions.throwUninitializedProperty("binding");
            throw null;
        }
        // Playback begins halfway through the animation instead of at its first frame.
        waitThirdPartyBinding4.animationView.setProgress(0.5f);
        WaitThirdPartyBinding waitThirdPartyBinding5 = dialog.binding;
        if (waitThirdPartyBinding5 != null) {
            waitThirdPartyBinding5.animationView.g();
        } else {
            Preconditions.throwUninitializedProperty("binding");
            throw null;
        }
    }
}
