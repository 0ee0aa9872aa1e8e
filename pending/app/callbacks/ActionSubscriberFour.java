/*
 * Event subscriber that routes each event by a constructor-supplied kind. Kinds 0 and 1 call fixed
 * static handlers. Any other kind treats the target as the in-app message controller.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.u4_2;

import com.appboy.events.IEventSubscriber;
import com.braze.events.InAppMessageEvent;
import com.braze.events.SdkDataWipeEvent;
import com.braze.ui.contentcards.ContentCardsFragment;

import inappmessage.InAppMessageController;

public final class ActionSubscriberFour implements IEventSubscriber {
    public final int kind;
    public final Object target;

    public ActionSubscriberFour(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    // Forwards the event to the handler selected by kind.
    @Override
    public final void trigger(Object object) {
        // The order of the checks matters: only 0 and 1 are matched explicitly, so 2 or any other
        // number reaches the controller branch.
        switch (kind) {
            case 0: {
                a1_2.k((a1_2)this.target, (u4_2)object);
                return;
            }
            case 1: {
                // The event must be an SDK data-wipe event for the content cards fragment to
                // accept it.
                ContentCardsFragment.l((ContentCardsFragment)this.target, (SdkDataWipeEvent)object);
                return;
            }
            default: {
                // The event is cast to InAppMessageEvent, and only the message it carries is
                // queued on the controller.
                InAppMessageController controller = (InAppMessageController) this.target;
                InAppMessageEvent inAppMessageEvent = (InAppMessageEvent)object;
                controller.addInAppMessage(inAppMessageEvent.getInAppMessage());
                return;
            }
        }
    }
}
