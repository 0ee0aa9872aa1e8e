/*
 * Event subscriber whose kind picks one of five reactions. Four of them forward the target and the
 * event to static handlers. The fallback directly resets an in-app message controller's state.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.g0_2;
import bo.app.g6_2;
import bo.app.x4_2;
import bo.app.y4_2;

import com.appboy.events.IEventSubscriber;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.SdkDataWipeEvent;
import com.braze.ui.contentcards.ContentCardsFragment;

import inappmessage.InAppMessageController;

public final class ActionSubscriberThree implements IEventSubscriber {
    public final int kind;
    public final Object target;

    public ActionSubscriberThree(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Forwards the event to the handler selected by kind.
    @Override
    public final void trigger(Object object) {
        // Kinds 0 to 3 each map to one handler. A kind of 4 or higher, or a negative one, falls
        // through to the controller reset.
        switch (kind) {
            case 0: {
                a1_2.g((a1_2)this.target, (g6_2)object);
                return;
            }
            case 1: {
                g0_2.c((g0_2)this.target, (x4_2)object);
                return;
            }
            case 2: {
                bo.app.n_2.a((bo.app.n_2)this.target, (y4_2)object);
                return;
            }
            case 3: {
                // The event must be a ContentCardsUpdatedEvent for the fragment handler.
                ContentCardsFragment.k((ContentCardsFragment)this.target, (ContentCardsUpdatedEvent)object);
                return;
            }
            default: {
                InAppMessageController controller = (InAppMessageController)this.target;
                SdkDataWipeEvent sdkDataWipeEvent = (SdkDataWipeEvent)object;
                // Clearing the queue first and then the current message and its data leaves the
                // controller holding nothing, whatever it held before.
                controller.pendingMessages.clear();
                controller.currentMessage = null;
                controller.currentMessageData = null;
                return;
            }
        }
    }

}
