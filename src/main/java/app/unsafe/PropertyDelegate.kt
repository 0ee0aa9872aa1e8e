/*
 * Supplies the getValue and setValue operators that Kotlin's by delegation calls on reads and
 * writes.
 */
package app.unsafe

import kotlin.reflect.KProperty

// A delegate for properties
interface PropertyDelegate<in R, T> {
    operator fun setValue(
        thisRef: R,
        property: KProperty<*>,
        value: T
    )
    operator fun getValue(
        thisRef: R,
        property: KProperty<*>
    ): T
}
