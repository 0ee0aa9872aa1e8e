/*
 * Adapts an event-bus subscriber to one of two static handlers. The int given at construction
 * picks the handler, and trigger casts the stored target and the incoming event to that handler's
 * parameter types.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.f5_2;
import bo.app.g0_2;
import bo.app.m4_2;

import com.appboy.events.IEventSubscriber;

public final class ActionSubscriber implements IEventSubscriber {
    /**
     * 0 routes to a1_2.h. Every other value routes to g0_2.e, so unknown kinds are never rejected.
     */
    public final int kind;
    public final Object target;

    public ActionSubscriber(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Forwards the event to the handler selected by kind.
    @Override
    public final void trigger(Object object) {
        switch (kind) {
            case 0: {
                a1_2.h((a1_2)target, (f5_2)object);
                return;
            }
            default: {
                g0_2.e((g0_2)target, (m4_2)object);
                return;
            }
        }
    }
}
