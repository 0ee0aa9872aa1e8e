/*
 * Component contract HiltDetailFragment casts to when injecting a DetailFragment through
 * injectView.
 */
package app.ui.fade;

public interface ViewInjector {
    void injectView(DetailFragment detailFragment);
}
