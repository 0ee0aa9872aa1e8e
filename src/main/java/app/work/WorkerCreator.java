package app.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

/**
 * A class that creates instances of {@link ListenableWorker}.
 */
public abstract class WorkerCreator {

    public static final String TAG = Logger.tagWithPrefix("WorkerFactory");

    /**
     * Instantiates {@code workerClassName} through its (Context, WorkerParameters) constructor.
     *
     * @return The new {@link ListenableWorker}, or null if it could not be created.
     */
    public final ListenableWorker createWorker(
            Context appContext,
            String workerClassName,
            WorkerParameters workerParameters) {

        ListenableWorker worker = null;
        Class<? extends ListenableWorker> clazz = null;

        // A missing class, a failing static initializer, or a class that is not a ListenableWorker
        // is logged here. In each case clazz stays null.
        try {
            clazz =
                    Class
                            .forName(workerClassName)
                            .asSubclass(ListenableWorker.class);
        } catch (Throwable e) {
            Logger
                    .get()
                    .error(TAG, "Invalid class: " + workerClassName, e);
        }

        if (clazz != null) {

            try {
                // The class must declare exactly a (Context, WorkerParameters) constructor. A
                // missing, inaccessible or throwing constructor is logged, and worker stays null.
                Constructor<? extends ListenableWorker> constructor = clazz.getDeclaredConstructor(Context.class, WorkerParameters.class);
                worker = constructor.newInstance(appContext, workerParameters);
            } catch (Throwable e) {
                Logger.get().error(TAG, "Could not instantiate " + workerClassName, e);
            }

        }

        // If the new instance is already marked used, this throws instead of returning it.
        if (worker != null && worker.isUsed()) {
            throw new IllegalStateException(String.format("WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which "
                            + "has already been invoked. createWorker() must always return a new instance of a ListenableWorker.",
                    getClass().getName(),
                    workerClassName));
        }

        // Returns null after any lookup or construction failure; those failures never propagate.
        return worker;
    }
}
