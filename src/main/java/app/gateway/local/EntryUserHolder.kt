package app.gateway.local

import com.app.tgtg.model.local.EntryUser

/** The current entry user for the running process; screens save and restore it with their state. */
object EntryUserHolder {
    @JvmField
    var entryUser: EntryUser? = null
}
