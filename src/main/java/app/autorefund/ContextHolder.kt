/*
 * Holds a Context and fetches the LocalDatabase instance when built.
 */
package app.autorefund

import android.content.Context
import com.app.tgtg.gateway.local.LocalDatabase

class ContextHolder(val context: Context) {

    init {
        LocalDatabase.getInstance(context)
    }
}
