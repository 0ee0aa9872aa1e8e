/*
 * Event subscriber that keeps two captured objects and a selector int. trigger passes both
 * captured objects, together with the event, to one of three static handlers. Kinds 0 and 1 each
 * have their own handler, and every other value goes to the feed fragment's handler. If an object
 * does not match the types its kind expects, the casts throw a ClassCastException.
 */
package app.callbacks;

import android.widget.ListView;

import bo.app.a1_2;
import bo.app.d2_2;
import bo.app.n0_2;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.ui.AppboyXamarinFormsFeedFragment;

import java.util.concurrent.Semaphore;

public final class ActionSubscriberFive implements IEventSubscriber {
    public final int kind;
    public final Object target;
    /**
     * Its required type depends on kind: a Semaphore for 0, a d2_2 for 1, and a ListView
     * otherwise.
     */
    public final Object secondTarget;

    public ActionSubscriberFive(Object target, Object secondTarget, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondTarget = secondTarget;
    }

    // Forwards the event to the handler selected by kind.
    @Override
    public final void trigger(Object object) {
        switch (kind) {
            case 0: {
                // In this case the event itself is a Throwable, handed over with the semaphore.
                a1_2.f((a1_2)this.target, (Semaphore)this.secondTarget, (Throwable)object);
                return;
            }
            case 1: {
                bo.app.f_2.a((bo.app.f_2)this.target, (d2_2) this.secondTarget, (n0_2)object);
                return;
            }
            default: {
                AppboyXamarinFormsFeedFragment.e((AppboyXamarinFormsFeedFragment)this.target, (ListView)this.secondTarget, (FeedUpdatedEvent)object);
                return;
            }
        }
    }
}
