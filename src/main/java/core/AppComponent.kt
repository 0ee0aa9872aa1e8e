package core

import android.app.Activity
import androidx.fragment.app.Fragment
import app.favorites.FavoritesFragment
import app.hilt.fragment.InjectableHost
import app.landing.LandingFragment
import app.tracking.Analytics
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * The app's one dependency component, written by hand in place of Hilt's generated one. The
 * Application hands it out (App.generatedComponent()), activities through ActivityManager or
 * BaseActivity, fragments through Hilt's own FragmentComponentManager; each Hilt base casts it to
 * its injector interface and calls inject, which sets that screen's @Inject members.
 */
object AppComponent :
    GeneratedComponent,
    ActivityRetainedComponent,
    ActivityComponent,
    FragmentComponent,
    ActivityComponentBuilder,
    FragmentComponentBuilder,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    app.hilt.fragment.FragmentInjector,
    app.favorites.FragmentInjector,
    app.landing.FragmentInjector,
    app.ui.fade.ListInjector,
    app.ui.fade.ListFragmentInjector,
    app.ui.fade.ViewInjector,
    app.discover.ui.Injector,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint {

    // Hilt fragment bases ask for this factory; no view model is Hilt's (empty key set), so every
    // one goes to the default factory. Its constructor is package-private, hence reflection.
    override fun getHiltInternalFactoryFactory() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory::class.java
        .declaredConstructors[0].apply { isAccessible = true }
        .newInstance(emptyMap<Class<*>, Boolean>(), null) as dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory

    // One component serves every scope, so the builders hand back the component itself.
    override fun activityComponentBuilder(): ActivityComponentBuilder = this
    override fun activity(activity: Activity): ActivityComponentBuilder = this
    override fun build(): AppComponent = this
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this
    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

    // Members injection. A screen without @Inject members has nothing to set.
    override fun inject(host: InjectableHost) {}
    override fun injectFragment(favoritesFragment: FavoritesFragment) {}
    override fun inject(browseMapFragment: app.ui.fade.BrowseMapFragment) {}
    override fun inject(discoverFragment: app.discover.ui.DiscoverFragment) {}
    override fun inject(featureFragment: app.ui.fade.FeatureFragment) {}
    override fun injectView(detailFragment: app.ui.fade.DetailFragment) {}
    override fun injectFragment(fragment: LandingFragment) {
        fragment.eventTrackingManager = Analytics
    }

    /**
     * Hilt's activity component manager, answering this component. (Hilt's own path goes through
     * an entry point of a package-private class that only generated code can implement.)
     */
    class ActivityManager(activity: Activity) : ActivityComponentManager(activity) {
        override fun createComponent(): Any = AppComponent
    }
}
