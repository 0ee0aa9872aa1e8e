/*
 * Base fragment that builds its dependency component lazily, wraps the fragment's context, and
 * injects the FavoritesFragment subclass on attach. Either onAttach overload creates the context
 * wrapper and then calls injectIfNecessary, which fetches the component through generatedComponent
 * and casts it to FragmentInjector. The state shared across these calls is contextWrapper, the
 * volatile componentManager guarded by componentLock, and the injected flag that keeps injection
 * to a single run.
 */
package app.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.discover.ui.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Created once from the host context and then kept; getContext returns it even after
     * super.getContext() becomes null.
     */
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injection runs, so a second onAttach call does not inject again, and an injection
     * that throws is not retried.
     */
    public boolean injected = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Returns null only before attachment, when there is neither a host context nor a wrapper
        // built from one.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the default factory to Hilt's fragment factory, which wraps it for view models
        // created for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Lazily creates the component manager using double-checked locking
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((FavoritesFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a context wrapped by FragmentComponentManager,
        // not the plain inflater context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws IllegalStateException when a wrapper already exists but belongs to a different
        // activity, which happens if the fragment instance is reattached to a new activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNecessary();
    }
}
