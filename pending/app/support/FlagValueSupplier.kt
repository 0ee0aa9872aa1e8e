package app.support

import pd.na_2

import yd.p0_2
import yd.q0_2
import yd.s0_2

class FlagValueSupplier : y7.a, p0_2<Any?> {

    /**
     * Reads na_2.b.v().w() on every call; INSTANCE and SUPPLIER are separate objects returning the
     * same source.
     */
    override fun v(): Any? {
        val flag: q0_2<Long> = s0_2.b_4
        return na_2.b.v().w()
    }

    companion object {
        @JvmField
        val INSTANCE = FlagValueSupplier()

        @JvmField
        val SUPPLIER: p0_2<Any?> = FlagValueSupplier()
    }

}
