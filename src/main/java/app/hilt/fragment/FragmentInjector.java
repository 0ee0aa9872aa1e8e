/*
 * BaseHiltFragment casts its generated component to this to inject itself.
 */
package app.hilt.fragment;

public interface FragmentInjector {
	void inject(InjectableHost host);
}
