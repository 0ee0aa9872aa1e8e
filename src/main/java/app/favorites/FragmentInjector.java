/*
 * Injection entry point; BaseHiltFragment casts its generated component to this type.
 */
package app.favorites;

public interface FragmentInjector {
    void injectFragment(FavoritesFragment favoritesFragment);
}
