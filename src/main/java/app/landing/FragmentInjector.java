/*
 * Component contract HiltBaseFragment casts to when injecting a LandingFragment once.
 */
package app.landing;

public interface FragmentInjector {
    void injectFragment(LandingFragment fragment);
}
