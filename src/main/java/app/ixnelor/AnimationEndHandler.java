package app.ixnelor;

import android.animation.Animator;

import androidx.core.util.Consumer;

/**
 * End callback of the first view of a fading pair (FadeInPairConsumer): that view's fade needs
 * no follow-up, only the second view carries the caller's listener.
 */
public final class AnimationEndHandler implements Consumer<Animator> {
    public static final AnimationEndHandler INSTANCE = new AnimationEndHandler();

    private AnimationEndHandler() {
    }

    @Override
    public void accept(Animator animator) {
    }
}
