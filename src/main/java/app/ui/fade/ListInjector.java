/*
 * Component contract HiltListFragment casts to when injecting a BrowseMapFragment.
 */
package app.ui.fade;

public interface ListInjector {
    void inject(BrowseMapFragment browseMapFragment);
}
