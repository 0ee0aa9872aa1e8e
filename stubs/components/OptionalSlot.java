// Stand-in for Firebase Components' OptionalProvider (Firebase, not served): a slot that starts EMPTY and
// is given its provider once; pendingHandler waits for that moment.
package components;

import app.providers.ValueProvider;
import inject.DeferredValue;

public class OptionalSlot {
    public DeferredValue.Callback pendingHandler;
    public volatile ValueProvider delegate;

    public OptionalSlot(DeferredValue.Callback pendingHandler) {
        this.pendingHandler = pendingHandler;
        this.delegate = EmptyProviders.EMPTY;
    }

    public Object get() {
        return delegate.get();
    }
}
