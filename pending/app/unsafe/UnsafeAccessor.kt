/*
 * Keeps one value that serves both as the backing value of a delegated Kotlin property and, when
 * it holds a sun.misc.Unsafe, as the receiver for raw field and array memory access. setValue
 * swaps the value and then passes the old and new values to onValueChanged, while getValue just
 * returns the current one. Each concrete accessor casts value to Unsafe on every call, so it fails
 * whenever value holds something else. Subclasses supply bundle restoring, the change callback and
 * the remaining typed get and put operations.
 */
package app.unsafe

import android.os.Bundle

import app.state.StateHolder

import java.lang.reflect.Field

import kotlin.reflect.KProperty

import sun.misc.Unsafe

abstract class UnsafeAccessor(initialValue: Any?) : PropertyDelegate<Any?, Any?> {
    // Holds either the delegated property value or the Unsafe instance used by the accessors below
    var value: Any? = initialValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Captured before the write so onValueChanged receives the previous value rather than the
        // new one twice.
        val oldValue = this.value
        this.value = value
        onValueChanged(property, oldValue, value)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = value

    abstract fun restoreFromBundle(props: StateHolder, bundle: Bundle)
    abstract fun onValueChanged(property: KProperty<*>, oldVal: Any?, newVal: Any?)

    fun fieldOffset(field: Field) = (value as Unsafe).objectFieldOffset(field)
    /**
     * Together with arrayIndexScale2, element i sits at base plus i times scale; for example, base
     * 16 and scale 4 put index 3 at offset 28.
     */
    fun arrayBaseOffset2(clazz: Class<*>?) = (value as Unsafe).arrayBaseOffset(clazz)
    fun arrayIndexScale2(clazz: Class<*>?) = (value as Unsafe).arrayIndexScale(clazz)
    fun getInt2(obj: Any?, offset: Long) = (value as Unsafe).getInt(obj, offset)
    fun putInt2(obj: Any?, offset: Long, x: Int) { (value as Unsafe).putInt(obj, offset, x) }
    abstract fun getBoolean(activity: Any?, offset: Long): kotlin.Boolean
    abstract fun putByte(obj: kotlin.Any?, offset: Long, x: kotlin.Byte)
    abstract fun getFloat(obj: kotlin.Any?, offset: Long): kotlin.Float
    abstract fun getDouble(obj: kotlin.Any?, offset: Long): kotlin.Double
    fun getLong2(obj: kotlin.Any?, offset: Long): kotlin.Long {
        return (value as Unsafe).getLong(obj, offset)
    }
    abstract fun putBoolean(obj: kotlin.Any?, offset: Long, x: kotlin.Boolean)
    abstract fun putFloat(obj: kotlin.Any?, offset: Long, x: kotlin.Float)
    fun putLong3(obj: kotlin.Any?, offset: Long, x: kotlin.Long) {
        (value as Unsafe).putLong(obj, offset, x)
    }
    abstract fun putDouble(obj: kotlin.Any?, offset: Long, x: kotlin.Double)
    fun getObject2(obj: kotlin.Any?, offset: Long): kotlin.Any? {
        return (value as Unsafe).getObject(obj, offset)
    }
    fun putObject2(obj: kotlin.Any?, offset: Long, x: kotlin.Any?) {
        (value as Unsafe).putObject(obj, offset, x)
    }
}
