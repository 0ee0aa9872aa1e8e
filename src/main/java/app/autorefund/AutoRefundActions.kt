/*
 * Callbacks for the refund choice screen: two refund answers and closing.
 */
package app.autorefund

interface AutoRefundActions {

    fun refuseRefund()

    fun originalPayment()

    fun close()
}
