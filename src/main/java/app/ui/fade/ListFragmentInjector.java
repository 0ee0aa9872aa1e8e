/*
 * Component contract HiltFeatureFragment casts to when injecting a FeatureFragment.
 */
package app.ui.fade;

public interface ListFragmentInjector {
    void inject(FeatureFragment featureFragment);
}
