package app.work;

import android.annotation.SuppressLint;

import app.workimpl.WorkChain;
import app.workimpl.WorkEngine;

import java.util.Collections;
import java.util.List;

/**
 * Base class for objects capable of enqueuing work
 */
@SuppressLint("AddedAbstractMethod")
public abstract class WorkEnqueuer {
    /**
     * Enqueue a unit of work described by {@code workRequest}.
     * @param workRequest The work to enqueue
     * @return The resulting WorkOperation
     */
    public WorkOperation enqueue(WorkItem workRequest) {
        // A singleton list always holds exactly one element, even when workRequest is null.
        List list = Collections.singletonList(workRequest);
        // Every subclass must also be a WorkEngine, or this cast throws ClassCastException.
        WorkEngine engine = (WorkEngine) this;
        if (list.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        // Unnamed work is always built with a null name and policy 2.
        return new WorkChain(engine, null, 2, list, null).enqueue();
    }

    /**
     * Enqueues a uniquely identified unit of work described by {@code work}
     * @param workName Work name to identify the work
     * @param existingWorkPolicy Policy to apply when the work name is already in use
     * @param work Work described by a {@link OneOffWorkItem}.
     * @return The resulting WorkOperation
     */
    public WorkOperation enqueueNamed(String workName,
                                     int existingWorkPolicy,
                                     OneOffWorkItem work) {
        // The single item goes into a one-element chain, with the caller's name and policy passed
        // through unchanged.
        List list = Collections.singletonList(work);
        WorkEngine engine = (WorkEngine) this;
        return new WorkChain(engine, workName, existingWorkPolicy, list, null).enqueue();
    }
}
