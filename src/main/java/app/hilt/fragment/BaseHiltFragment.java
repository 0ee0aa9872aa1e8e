package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import app.discover.ui.BaseFragment;

/**
 * A base class that extends Fragment and injects services using dependency injection.
 */
public abstract class BaseHiltFragment
	extends BaseFragment
	implements GeneratedComponentManager<Object> {

	public ContextWrapper contextWrapper;
	public boolean injected = false;

	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();

	@Override
	public Context getContext() {
		// Null only while nothing is attached and no wrapper exists yet; otherwise the wrapper is
		// built on demand.
		if(super.getContext() == null && contextWrapper == null) {
			return null;
		}
		ensureContextWrapper();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Hilt's view-model factory needs generated code; no screen here has a Hilt view model.
		return super.getDefaultViewModelProviderFactory();
	}

	public final void ensureContextWrapper() {
		if (contextWrapper == null) {
			Context baseContext = super.getContext();
			contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);
		}
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked locking: volatile lets the unlocked read see a fully constructed manager,
		// and the second check under the lock stops two threads from each creating one.
		if (componentManager == null) {
			synchronized(componentLock) {
				if(componentManager == null) {
					componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	public void inject() {
		//Perform the injection, if we haven't already done it
		if(!injected) {
			// Set before injecting, so both onAttach overloads together inject only once.
			injected = true;
			((FragmentInjector)generatedComponent()).inject((InjectableHost)this);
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
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated here get a FragmentContextWrapper bound to this fragment, not just the
		// host's context.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The wrapper is kept across attaches, so a second attach must pass an activity matching
		// the existing wrapper's.
		Preconditions.checkState(contextWrapper == null ||
				FragmentComponentManager.findActivity(contextWrapper) == activity,
			"onAttach called multiple times with different Context! " +
					"Hilt Fragments should not be retained."
		);
		ensureContextWrapper();
		inject();
	}
}
