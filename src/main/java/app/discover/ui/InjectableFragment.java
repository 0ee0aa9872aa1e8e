/*
 * Hilt base fragment that builds its dependency component lazily and injects itself once, on the
 * first attach. getContext and onGetLayoutInflater both return a component-aware wrapper around
 * the real context, so inflated views see that same context. generatedComponent creates the
 * FragmentComponentManager at most once under lock. inject casts that component to Injector and
 * this fragment to DiscoverFragment, so a subclass that is not a DiscoverFragment fails with
 * ClassCastException on attach.
 */
package app.discover.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class InjectableFragment extends BaseFragment
        implements
        GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    /**
     * volatile is required so the double-checked lock in generatedComponent() publishes a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null before attach, when neither a base context nor a wrapper exists. Once the
        // wrapper is built, it keeps being returned.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach((Activity)activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach must be to the same activity; otherwise checkState throws
        // IllegalStateException before anything is rewrapped.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Runs on every attach, but the injected flag makes only the first call do any work.
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's, so view models created for this fragment can
        // receive injected dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContextWrapper() {
        // The wrapper is built only once, so later attaches reuse the first one.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
        }
    }

    // Creates the component manager lazily with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public void inject() {
        // The flag is set before injecting, so if inject throws it will not be tried again.
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent()).inject((DiscoverFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
