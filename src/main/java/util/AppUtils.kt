package util

import android.app.Activity
import android.content.Context
import android.view.View
import app.support.hideKeyboard as hideSoftKeyboard
import app.support.isNetworkConnected
import app.support.logNonFatal
import app.support.logoutToLanding
import java.lang.reflect.Type
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * Shared helpers, callable from Kotlin and Java alike.
 */
object AppUtils {

    /**
     * The serializer for a Java reflection type (as Retrofit hands them over), looked up in
     * module; throws SerializationException when type is not serializable.
     */
    @JvmStatic
    fun serializerFor(module: SerializersModule, type: Type): KSerializer<Any> = module.serializer(type)

    /** Keeps [view]'s content below a top system bar [inset] pixels high. */
    @JvmStatic
    fun applyTopInset(view: View, inset: Int) =
        view.setPadding(view.paddingLeft, inset, view.paddingRight, view.paddingBottom)

    /** Keeps [view]'s content above a bottom system bar [inset] pixels high. */
    @JvmStatic
    fun applyBottomInset(view: View, inset: Int) =
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, inset)

    @JvmStatic
    fun hideKeyboard(activity: Activity) = hideSoftKeyboard(activity)

    @JvmStatic
    fun isOnline(context: Context): Boolean = isNetworkConnected(context)

    /** The session is no longer accepted by the server: the user is signed out to the landing screen. */
    @JvmStatic
    fun handleUnauthorized(context: Context) = context.logoutToLanding()

    @JvmStatic
    fun logError(throwable: Throwable) = logNonFatal(throwable)
}
