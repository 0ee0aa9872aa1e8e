/*
 * Activity base class that provides a lazily created Hilt activity component. The constructor
 * registers a listener that runs once a context is available. The component manager is created on
 * first request behind double-checked locking over a volatile field. The manager itself is built
 * from an AppComponent nested type. View-model factories fall back to the plain AndroidX default.
 */
package dallevia;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltBaseActivity() {
        // Registering in the constructor ensures the listener is in place before onCreate delivers
        // the context-available callback.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new InjectingContextListener(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's view-model factory needs generated code; no screen here has a Hilt view model.
        return super.getDefaultViewModelProviderFactory();
    }

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check under componentLock stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new core.AppComponent.ActivityManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
}
