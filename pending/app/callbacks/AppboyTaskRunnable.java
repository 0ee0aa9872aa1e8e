/*
 * Runnable that carries a target, three untyped arguments and a kind. run either passes a
 * broadcast intent with its PendingResult to g0_2.b.a, or passes three strings to Appboy.E.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Intent;

import bo.app.d2_2;
import bo.app.g0_2;

import com.appboy.Appboy;

public final class AppboyTaskRunnable implements Runnable {
    public final int kind;
    /**
     * Receiver of the chosen call. It is a g0_2.b for kind 0 and an Appboy instance otherwise.
     */
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public AppboyTaskRunnable(Object target, Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    // Runs the task selected by kind.
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0 needs, in order, an Intent, a d2_2 and the
                // BroadcastReceiver.PendingResult.
                g0_2.b.a((g0_2.b)target, (Intent)firstArg, (d2_2)secondArg, (BroadcastReceiver.PendingResult)thirdArg);
                return;
            }
            default: {
                // Every other kind requires all three arguments to be Strings. Otherwise the casts
                // throw.
                Appboy.E((Appboy)target, (String)firstArg, (String)secondArg, (String)thirdArg);
                return;
            }
        }
    }
}
