/*
 * Routes one Consumer callback to one of two bodies chosen by kind, with obj as the receiver and
 * arg as a captured extra value. With kind 0 it passes the accepted LatLngInfo to a
 * LocationSelectionHandler, then sends a CameraUpdate built from that location to the captured
 * consumer. Any other kind treats the accepted value as an Animator. It fades in and scales the
 * EmailPromptView's controls, then detaches the captured AnimatorCallbacks from that Animator.
 */
package app.ui.handlers;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

import com.app.tgtg.activities.postpurchase.email.EmailPromptView;
import com.app.tgtg.model.remote.item.LatLngInfo;

import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;

import camera.CameraUpdate;
import androidx.core.util.Consumer;
import prompt.EmailPromptEndAction;

public final class CallbackDispatcher implements Consumer {

    // Selects which callback body accept() runs
    public final int kind;

    /**
     * Receiver of the chosen body. Each body casts it without checking, so it must be a
     * LocationSelectionHandler for kind 0 and an EmailPromptView otherwise, or accept throws
     * ClassCastException.
     */
    public final Object obj;
    /**
     * Captured extra value: the camera-update Consumer for kind 0, or the AnimatorCallbacks to
     * detach for every other kind.
     */
    public final Object arg;

    public CallbackDispatcher(Object obj, Object arg, int kind) {
        this.kind     = kind;
        this.obj      = obj;
        this.arg      = arg;
    }

    @Override
    public final void accept(Object x) {
        switch (kind) {
            case 0: {
                LocationSelectionHandler self   = (LocationSelectionHandler) obj;
                Consumer                 arg0   = (Consumer) arg;
                LatLngInfo               arg1   = (LatLngInfo) x;

                Intrinsics.checkNotNullParameter(self, "this$0");
                Intrinsics.checkNotNullParameter(arg0, "$cameraUpdateConsumer");
                Intrinsics.checkNotNullParameter(arg1, "location");

                // The handler is notified first, and the camera consumer receives the update only
                // after onLocationSelected returns.
                self.onLocationSelected(arg1);
                arg0.accept(new CameraUpdate(arg1));

                break;
            }
            // Every kind other than 0 lands here, so any unexpected kind value runs the email
            // prompt animation.
            default: {
                EmailPromptView   self   = (EmailPromptView) obj;
                AnimatorCallbacks arg0   = (AnimatorCallbacks) arg;
                Animator          arg1   = (Animator) x;

                // Buttons and hint fade in over 800 ms after an 800 ms delay. The email field's
                // fade (200 ms delay plus 200 ms) and scale (400 ms) have both finished by then.
                self.btnNegative        .animate()
                                        .alpha(1F)
                                        .setDuration(800)
                                        .setStartDelay(800)
                                        .start();

                self.btnPositive        .animate()
                                        .alpha(1F)
                                        .setDuration(800)
                                        .setStartDelay(800)
                                        .start();

                self.tvHint             .animate()
                                        .alpha(1F)
                                        .setDuration(800)
                                        .setStartDelay(800)
                                        .start();

                self.logo               .setMaxProgress(0.5f);

                AnimatorCallbacks cb = new AnimatorCallbacks();

                self.tfEmail            .animate()
                                        .alpha(1F)
                                        .setDuration(200)
                                        .setStartDelay(200)
                                        .start();

                ViewPropertyAnimator scaleAnimator = self.tfEmail
                                        .animate()
                                        .scaleX(1F)
                                        .setDuration(400);

                // The end action is given both the prompt view and cb itself.
                cb.onEnd = new EmailPromptEndAction(self, cb, 0);

                scaleAnimator           .setListener(cb)
                                        .start();

                // Detaches arg from the animator that delivered this callback, so that animator
                // stops notifying it.
                arg1.removeListener(arg0);

                break;
            }
        }
    }
}
