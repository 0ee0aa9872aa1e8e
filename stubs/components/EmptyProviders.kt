// Stand-in for Firebase Components' empty provider (Firebase, not served): gives null.
package components

import app.providers.ValueProvider

object EmptyProviders {
    @JvmField
    val EMPTY: ValueProvider<Any?> = ValueProvider { null }
}
