/*
 * Event subscriber with three routes chosen by kind. Kinds 0 and 1 both call handlers on an a1_2
 * target, and anything else calls a g0_2 handler.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.b5_2;
import bo.app.g0_2;
import bo.app.q0_2;
import bo.app.x5_2;

import com.appboy.events.IEventSubscriber;

public final class ActionSubscriberTwo implements IEventSubscriber {
    public final int kind;
    public final Object target;

    public ActionSubscriberTwo(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Forwards the event to the handler selected by kind.
    @Override
    public final void trigger(Object object) {
        // Kind 0 expects a q0_2 event and kind 1 an x5_2 event, both for a1_2. The default expects
        // a b5_2 event.
        switch (kind) {
            case 0: {
                a1_2.a((a1_2)target, (q0_2)object);
                return;
            }
            case 1: {
                a1_2.n((a1_2)target, (x5_2)object);
                return;
            }
            default: {
                g0_2.a((g0_2)target, (b5_2)object);
                return;
            }
        }
    }
}
