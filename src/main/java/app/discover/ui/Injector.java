/*
 * Contract the generated component is cast to so that it can inject a DiscoverFragment.
 */
package app.discover.ui;

public interface Injector {
    void inject(DiscoverFragment discoverFragment);
}
