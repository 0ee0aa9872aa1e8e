// Stand-in for a merged group of small callbacks placed in the Adyen card package (not served). Kind 14
// runs a PendingCallback's callback.
package com.adyen.checkout.card

import tasks.PendingCallback

class e_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            14 -> (target as PendingCallback).callback.run()
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
