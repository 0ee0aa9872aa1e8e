/*
 * Supplies DetailFragment with its own Hilt fragment component and injects it through
 * ViewInjector.injectView the first time it attaches. Attaching creates a wrapper over the host
 * context; getContext, onGetLayoutInflater and the default ViewModel factory all go through Hilt's
 * FragmentComponentManager, so inflated views and view models can reach the component.
 * generatedComponent builds the manager lazily under componentLock.
 */
package app.ui.fade;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


public abstract class HiltDetailFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // Wraps the fragment context so that views inflated here can reach the fragment component.
    public ContextWrapper contextWrapper;

    /**
     * Double-checked in generatedComponent: the volatile read lets callers skip the lock once the
     * manager exists.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Flipped before injecting, so the Context and Activity onAttach overloads together inject
     * this fragment only once.
     */
    public boolean injected = false;

    /**
     * Builds the wrapper once from the raw host context; later calls leave an existing wrapper
     * untouched.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
        }
    }

    @Override
    public Context getContext() {
        // Null only while neither a host context nor a wrapper exists; once the wrapper is built,
        // it is returned even after the host context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    final public Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((ViewInjector) generatedComponent()).injectView((DetailFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(
                dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be attached again to a different activity.
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws when a wrapper already exists and its activity differs from the one now
        // attaching.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
