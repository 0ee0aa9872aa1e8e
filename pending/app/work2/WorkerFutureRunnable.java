/*
 * Runnable that, while holding the lock object in the worker's g field, checks the worker's h flag
 * and either calls the worker's h() method or passes the stored future to l on the worker's i
 * field.
 */
package app.work2;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import wf.a;

public class WorkerFutureRunnable implements Runnable {
    public final a future;
    public final ConstraintTrackingWorker worker;

    public WorkerFutureRunnable(ConstraintTrackingWorker worker, a future) {
        this.worker = worker;
        this.future = future;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both branches run under the same lock that the worker's g field holds, so the flag check
        // and the action that follows it happen as one step with respect to other code locking
        // that object.
        synchronized (this.worker.g) {
            if (this.worker.h) {
                this.worker.h();
            } else {
                this.worker.i.l(future);
            }
        }
    }
}
