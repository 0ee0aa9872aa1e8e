/*
 * Collects the top-level helpers the screens call for Glide image loading, view visibility and
 * margins, item status text and icons, the soft keyboard, network, memory and accessibility
 * checks, and phone and email validation. Most helpers read a system service from the given
 * Context and return at once. They keep no state of their own and fetch singletons such as
 * AppConfig, AppSettings and Glide on each call. Item helpers branch on ItemState and
 * itemsAvailable, and hasStock feeds the stock icon and the stock label. The country checks build
 * on getNetworkCountryCode, and the JvmName declarations at the end expose the same helpers in
 * extension form.
 */
@file:JvmName("ViewUtilsKt")

package app.support

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager2.widget.ViewPager2

import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import app.analytics.AppSettings
import app.gateway.local.AppConfig

import java.util.Locale

fun Activity.loadImage(imageUrl: String?, imageView: ImageView) {
    // Loading is skipped for a null or empty URL, while the system reports low memory, and for a
    // finishing or destroyed activity. White shows while loading and on error, and skipMemoryCache
    // keeps the bitmap out of Glide's memory cache.
    if (imageUrl.isNullOrEmpty().not() && !isLowMemory() && !this.isFinishing && !this.isDestroyed) {
        Glide.with(this).load(imageUrl).apply(
            RequestOptions().placeholder(android.R.color.white).error(android.R.color.white)
                .skipMemoryCache(true)
                .centerCrop()
        ).into(imageView)
    }
}


/**
 * Uses the same guard as loadImage, but sets no placeholder or error colour and crops the image to
 * a circle.
 */
fun loadCircleImage(activity: Activity, imageUrl: String?, imageView: ImageView) {
    if (imageUrl.isNullOrEmpty().not() && !activity.isLowMemory() &&
        !activity.isFinishing && !activity.isDestroyed
    ) {
        Glide.with(activity)
            .load(imageUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(imageView)
    }
}

fun Context.logoutToLanding() {
    // The stored config is cleared before the Activity check, so it is cleared even when the
    // receiver is not an Activity and no screen is opened.
    val appConfig = AppConfig.getInstance()
    appConfig.clear()


    if (this is Activity) {

        Intent(this, LandingActivity::class.java).also {
            // NEW_TASK together with CLEAR_TASK starts the landing screen as the root of a fresh
            // task, removing every earlier screen from the back stack.
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.putExtra("unauthorized", true)
            it.putExtra("deleted", false)
            it.putExtra("fromLogout", true)
            this.startActivity(it)
            // The transition override follows startActivity so that it applies to this switch, and
            // finish then removes the current screen.
            this.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out)
            this.finish()
        }
    }
}

//This will navigate to previous pager item
fun ViewPager2.goToPreviousPage(smoothScroll: Boolean = true): Boolean {
    val currentPosition = this.currentItem
    // At position 0 the pager stays put and the method returns false. For example, at position 3
    // it moves to 2 and returns true.
    return if (currentPosition - 1 >= 0) {
        this.setCurrentItem(currentPosition - 1, smoothScroll)
        true
    } else {
        false
    }
}

fun logNonFatal(throwable: Throwable) {
    val remoteConfig = AppSettings.getInstance().getRemoteConfig()
    // The exception is recorded only when the remote config enables crash logging; otherwise it is
    // dropped.
    if (remoteConfig.isEnableFirebaseCrashLog()) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}

/**
 * This method is to bind given labels accordingly
 */
fun bindLabels(
    context: Context?, labelLeft: TextView, genericDisplayNameLeft: String?,
    labelRight: TextView, genericDisplayNameRight: String?, quantity: Int,
) {
    // A null or empty left name hides the left label with GONE, so it takes no space in the
    // layout.
    if (genericDisplayNameLeft.isNullOrEmpty()) {
        labelLeft.visibility = View.GONE
    } else {
        labelLeft.text = genericDisplayNameLeft
        labelLeft.visibility = View.VISIBLE
    }
    if (genericDisplayNameRight.isNullOrEmpty()) {
        // Without a right name, the right label falls back to the plural resource chosen by
        // quantity, so the right label is shown in both branches.
        labelRight.text = context!!.resources.getQuantityText(R.plurals.order_magic_bag, quantity)
        labelRight.visibility = View.VISIBLE
    } else {
        labelRight.text = genericDisplayNameRight
        labelRight.visibility = View.VISIBLE
    }
}

fun Context.isOutsideUsAndCanada(): Boolean {
    val countryCode = this.getNetworkCountryCode()
    // The comparison ignores case, so "US" and "us" both match. Any other code returns true.
    return !countryCode.equals("us", true) && !countryCode.equals("ca", true)
}

/**
 * This method is used to hide all the view contained in given list
 */
fun hideAll(views: List<View>) = views.forEach { it.visibility = View.GONE }

/**
 * This method is used to make the invisible for all the view contained in given list
 */
fun makeAllInvisible(views: List<View>) = views.forEach { it.visibility = View.INVISIBLE }

/**
 * This method is used to show all the view contained in given list
 */
fun showAll(views: List<View>) = views.forEach { it.visibility = View.VISIBLE }

/**
 * This method is used to return the total sum of measure height for list of given view
 */
fun sumMeasuredHeights(views: List<View>): Int =
    views.fold(0) { acc, view -> acc + view.measuredHeight }

/**
 * This method is used to add the given value to the bottom margin of the given view
 */
fun addBottomMargin(v: View, margin: Int) {
    // The cast throws ClassCastException when the view's layout params are not margin params. The
    // margin is changed in place on the existing params object.
    val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.bottomMargin += margin
}

/**
 * This method is used to add the given value to the top margin of the given view
 */
fun addTopMargin(v: View, margin: Int) {
    // Works like addBottomMargin, but on the top margin, with the same cast requirement.
    val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin += margin
}

fun ImageView.cancelImageLoad() {
    if (context is Activity) {
        // Clearing is skipped while the activity is finishing or destroyed, so no Glide request is
        // made for a departing activity.
        if ((context as Activity).isFinishing || (context as Activity).isDestroyed)
            return
    }
    // Cancels any pending Glide load for this view and releases the resource it shows.
    Glide.with(this).clear(this)
}

fun Window.setStatusBarColor(activity: Activity, color: Int) {
    // Runs only on API 23 and above; earlier versions leave the status bar untouched. Light
    // appearance switches the status bar icons to dark, and color is a colour resource id resolved
    // through the activity.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        WindowInsetsControllerCompat(this, this.decorView).isAppearanceLightStatusBars = true
        this.statusBarColor = ContextCompat.getColor(activity, color)
    }
}

fun findCountryForLocale(context: Context, countries: ArrayList<Country>): Country? {
    val countryCode = context.getNetworkCountryCode()
    // Returns the first country whose iso matches the network code, ignoring case, or null when
    // none matches.
    return countries.find { it.iso.equals(countryCode, true) }
}

fun PopupWindow.dimPopupBackground() {
    // The popup must already be showing, so that its root view is attached as a window and carries
    // WindowManager.LayoutParams. FLAG_DIM_BEHIND with dimAmount 0.5 darkens everything behind the
    // popup by half.
    val popupView = this.contentView.rootView
    val windowManager =
        this.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val layoutParams = popupView.layoutParams as WindowManager.LayoutParams
    layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
    layoutParams.dimAmount = 0.5f
    windowManager.updateViewLayout(popupView, layoutParams)
}

fun Int.dpToPx(): Int {
    // Uses the system display density rather than an app context, and truncates the result. For
    // example, 10 dp at density 2.75 gives 27.5, which is returned as 27.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun Context.findActivity(): Activity? {
    // Walks the ContextWrapper chain through baseContext until an Activity is found. It returns
    // null at the first context that is neither an Activity nor a wrapper.
    var context: Context? = this
    while (true) {
        if (context is Activity) return context
        if (context is ContextWrapper) {
            context = context.baseContext
        } else return null
    }
}

fun Context.getNetworkCountryCode(): String {
    val telephonyManager =
        this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val countryCode = telephonyManager.networkCountryIso
    // networkCountryIso comes from the registered network. When it has no value, the country of
    // the default Locale is used, which may differ in case, so callers compare ignoring case.
    return if (countryCode != "") countryCode else Locale.getDefault().country
}

fun getItemDisplayName(context: Context?, item: Item): String {
    val itemName = item.information.name
    return context?.let {
        // Falls back to the default item name when the name is missing or equals the store name. A
        // null context yields an empty string.
        if (itemName.isNullOrEmpty() || item.store.storeName == itemName) {
            it.getString(R.string.item_view_default_item_name)
        } else {
            itemName
        }
    } ?: ""

}

fun getItemStateText(context: Context, item: Item, ignoreLastChange: Boolean = true): String =
    when (item.itemState) {
        ItemState.SOLD_OUT -> {
            // The generic sold-out label is used when there is no sold-out time or when
            // formatLocalTime returns "-". Otherwise the today wording is used, and any time that
            // is not today gets the yesterday wording.
            if (item.soldOutAt.isNullOrEmpty()
                || TimeUtil.formatLocalTime(context, item.soldOutAt) == "-"
            ) {
                context.getString(R.string.store_item_label_sold_out)
            } else if (TimeUtil.isToday(item.soldOutAt)) {
                context.getString(
                    R.string.store_item_sold_out_time_today,
                    TimeUtil.formatLocalTime(context, item.soldOutAt)
                )
            } else {
                context.getString(
                    R.string.store_item_sold_out_time_yesterday,
                    TimeUtil.formatLocalTime(context, item.soldOutAt)
                )
            }
        }
        ItemState.AVAILABLE, ItemState.FEW_LEFT -> {
            // The ending-soon text replaces the count only when ignoreLastChange is false and
            // isLastChange holds. With the default true, the count is always shown.
            if (ignoreLastChange.not() && item.isLastChange()) {
                context.getString(R.string.store_item_sales_ending_soon)
            } else {
                // Counts above 5 collapse to "5+". For example, 7 gives "5+" and 5 gives "5".
                val itemCountStr =
                    if (item.itemsAvailable > 5) "5+" else item.itemsAvailable.toString()
                context.getString(
                    R.string.store_item_items_left_format,
                    itemCountStr
                )
            }

        }
        ItemState.SALES_ENDED -> context.getString(R.string.item_state_sales_ended_badge)
        ItemState.INACTIVE_TODAY -> context.getString(R.string.item_state_inactive_today_badge)
    }

fun getItemStatusDrawable(context: Context, item: Item, ignoreLastChange: Boolean = true, ignoreNew : Boolean = true): Drawable? {
    // Priority runs new (white), then last-change (red), then the state colour. Both checks are
    // off by default, so the defaults give green for AVAILABLE and yellow for FEW_LEFT.
    val status = when (item.itemState) {
        ItemState.SOLD_OUT,
        ItemState.SALES_ENDED,
        ItemState.INACTIVE_TODAY -> R.drawable.item_view_status_gray
        ItemState.AVAILABLE ->  {
            if(ignoreNew.not() && item.itemIsNew){
                R.drawable.item_view_status_white
            }else{
                if (ignoreLastChange.not() && item.isLastChange()) {
                    R.drawable.item_view_status_red
                } else {
                    R.drawable.item_view_status_green
                }
            }
        }
        ItemState.FEW_LEFT -> {
            if(ignoreNew.not() && item.itemIsNew){
                R.drawable.item_view_status_white
            }else{
                if (ignoreLastChange.not() && item.isLastChange()) {
                    R.drawable.item_view_status_red
                } else {
                    R.drawable.item_view_status_yellow
                }
            }
        }
    }
    return context.getDrawable(status)
}

fun hasStock(item: Item): Boolean {
    return when (item.itemState) {
        // Closed states never have stock, whatever their count. Every other state needs at least
        // one available item.
        ItemState.SOLD_OUT,
        ItemState.SALES_ENDED,
        ItemState.INACTIVE_TODAY,
        -> false
        else -> item.itemsAvailable > 0
    }
}

fun getStockIconDrawable(context: Context, item: Item): Drawable? {
    // Counts 1 to 4 give yellow and 5 or more give green. For example, 3 is yellow and 6 is green.
    val icon =
        if (!hasStock(item) || item.itemsAvailable == 0) {
            R.drawable.browse_map_stock_icon_grey
        } else {
            when (item.itemsAvailable) {
                in 1..4 -> R.drawable.browse_map_stock_icon_yellow
                else -> R.drawable.browse_map_stock_icon_green
            }
        }
    return context.getDrawable(icon)
}

fun getStockLabel(context: Context, item: Item): String {
    // Shows the exact count for 1 to 4 and "5+" from 5 upward. So 5 reads "5+" here, while
    // getItemStateText shows "5".
    return if (hasStock(item) && item.itemsAvailable != 0) {
        when (item.itemsAvailable) {
            in 1..4 -> item.itemsAvailable.toString()
            else -> "5+"
        }
    } else {
        "-"
    }
}

/**
 * This utility method is used to show a toast for the given throwable on the main thread
 */
fun showErrorToast(context: Context, throwable: Throwable) {
    // Posting to the main looper lets callers on background threads use this. throwable.message
    // may be null and is passed on unchanged.
    Handler(Looper.getMainLooper()).post {
        showToastWithGravity(
            context,
            throwable.message,
            Gravity.BOTTOM
        )
    }
}

fun hideKeyboard(activity: Activity) {
    // Without a focused view there is no window token to pass, so nothing is hidden.
    if (activity.currentFocus != null) {
        val inputManager: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
    }
}

/** Hides the soft keyboard that [view] (a text field) brought up. */
fun hideKeyboard(view: View) {
    val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network returns false. The result reflects connectivity to a network, not
    // whether a server can be reached.
    return connectivityManager.activeNetworkInfo?.isConnected ?: false
}

fun Activity.isLowMemory(): Boolean {
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    // getMemoryInfo fills the object passed to it. lowMemory is the system's own low-memory flag,
    // not a check made by this code.
    activityManager.getMemoryInfo(memoryInfo)
    return memoryInfo.lowMemory
}

fun isAccessibilityTouchEnabled(context: Context): Boolean {
    val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Returns true only when accessibility is on and touch exploration is active, as when a screen
    // reader drives touch input.
    return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
}

/** Java's name for isEmptyOrNull. */
fun isNullOrEmpty(text: String?): Boolean = isEmptyOrNull(text)

fun isEmptyOrNull(text: String?): Boolean {
    // Gives the same result as Kotlin's String?.isNullOrEmpty and is callable from Java as a plain
    // static method.
    return text == null || text.length == 0
}

val String?.isInvalidPhoneNumber: Boolean
    get() {
        // Null counts as invalid, and a NumberParseException also counts as invalid instead of
        // propagating to the caller.
        if (this == null) return true
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val isValid = try {
            // Only numbers carrying their own country code can be parsed with the unknown region
            phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(this, "ZZ"))
        } catch (e: NumberParseException) {
            false
        }
        return !isValid
    }

val String?.isInvalidEmail
    /**
     * The JvmName lets Java call isInvalidEmail instead of getInvalidEmail. Null or empty text
     * counts as invalid; any other text must fully match the platform email pattern.
     */
    @JvmName("isInvalidEmail")
    get() = this == null || TextUtils.isEmpty(this) || !Patterns.EMAIL_ADDRESS.matcher(this)
        .matches()

// The same helpers in the call forms the screens use.

val Context.isNetworkConnected: Boolean
    /**
     * This getter would compile to the same static signature as isNetworkConnected(Context), so
     * the distinct JVM name avoids the clash.
     */
    @JvmName("isContextNetworkConnected") get() = isNetworkConnected(this)

/**
 * The extension would compile to the same JVM signature as showErrorToast(Context, Throwable),
 * hence the different name.
 */
@JvmName("showErrorToastOn")
fun Context.showErrorToast(throwable: Throwable) = showErrorToast(this, throwable)

/**
 * The extension Window.setStatusBarColor already compiles to setStatusBarColor(Window, Activity,
 * Int), so this form needs another JVM name.
 */
@JvmName("setStatusBarColorOf")
fun setStatusBarColor(window: Window, activity: Activity, color: Int) = window.setStatusBarColor(activity, color)
