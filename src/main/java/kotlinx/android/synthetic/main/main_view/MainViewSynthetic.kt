/*
 * Extension properties that reach the main screen's views by id: the navigation bar and drawer,
 * the loader, the message bar, the alert banner, the tooltips, and a popup box with top and bottom
 * icon-and-text parts. Each getter runs findViewById on the receiver, so it must be called on a
 * view whose subtree holds that id. Repeated reads repeat the search.
 */
package kotlinx.android.synthetic.main.main_view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.app.tgtg.R
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.customview.BottomFadingScrollView
import com.app.tgtg.customview.MessageBarView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

// View accessors of layout main_view, as used by MainView.
val View.clPopupBackground: ConstraintLayout get() = findViewById(R.id.clPopupBackground)
val View.ivClose: ImageView get() = findViewById(R.id.ivClose)
/**
 * Typed only as View, so callers need a cast for anything beyond plain View methods.
 */
val View.favoritesForSaleTooltip: View get() = findViewById(R.id.favoritesForSaleTooltip)
val View.bottomNavigationBar: BottomNavigationView get() = findViewById(R.id.bottomNavigationBar)
val View.navigationDrawer: NavigationView get() = findViewById(R.id.navigationDrawer)
val View.drawerLayout: DrawerLayout get() = findViewById(R.id.drawerLayout)
val View.loaderContainer: View get() = findViewById(R.id.loaderContainer)
val View.messageBar: MessageBarView get() = findViewById(R.id.messageBar)
val View.alertBanner: AlertBanner get() = findViewById(R.id.alertBanner)
/**
 * The popup's scrolling body, typed as this app's BottomFadingScrollView so callers get its own
 * methods without a cast.
 */
val View.svPopupBox: BottomFadingScrollView get() = findViewById(R.id.svPopupBox)
val View.ivTriangle: ImageView get() = findViewById(R.id.ivTriangle)
val View.tvBottomText: TextView get() = findViewById(R.id.tvBottomText)
val View.ivBottomIcon: ImageView get() = findViewById(R.id.ivBottomIcon)
val View.ivTopIcon: ImageView get() = findViewById(R.id.ivTopIcon)
val View.tvBottomTitle: TextView get() = findViewById(R.id.tvBottomTitle)
val View.tvPopupTitle: TextView get() = findViewById(R.id.tvPopupTitle)
val View.tvTopText: TextView get() = findViewById(R.id.tvTopText)
val View.moreMenuRecommendationTooltip: View get() = findViewById(R.id.moreMenuRecommendationTooltip)
