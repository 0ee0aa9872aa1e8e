package dallevia;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import hk.b_2;

public abstract class HiltBaseActivity extends BaseActivity implements b_2 {
    public volatile dagger.hilt.android.internal.managers.a componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltBaseActivity() {
        // Registered in the constructor, so the listener is in place before the activity's context
        // becomes available.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new InjectingContextListener(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return fk.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the volatile field plus componentLock ensure only one component
     * manager is ever built, even with concurrent callers.
     */
    @Override // hk.b_2
    public final Object i() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a(this);
                }
            }
        }
        return this.componentManager.i();
    }
}
