/*
 * Wraps a request object and, through method a, sends it over a binder transaction, reporting
 * failure through a notifier built from the completion source. One constructor accepts an
 * IsReadyToPayRequest directly; another validates a params object and an array of byte arrays
 * before storing the result of mo.y_2.c. The mRequest field is shared by all members, and
 * orCreateState may replace its contents.
 */
package app.support

import android.os.Parcel
import android.os.RemoteException
import android.util.Log

import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.IsReadyToPayRequest

/**
 * The client used to check if the user is ready to pay.
 */
internal class IsReadyToPayClient : uc.m {

    private var mRequest: Any? = null

    internal constructor()

    /**
     * The outer array length must equal params.c_4 and every inner array length must equal
     * params.a; for example, with c_4 = 2 and a = 32, two 32-byte arrays pass and a third array is
     * rejected.
     */
    internal constructor(params: mo.l_2?, publicKey: Array<ByteArray>?) {
        val checkedParams = params ?: throw NullPointerException("params == null")
        if (mo.y_2.g(publicKey)) {
            throw NullPointerException("publicKey byte array == null")
        } else if (publicKey!!.size != checkedParams.c_4) {
            throw IllegalArgumentException("wrong publicKey size")
        } else {
            for (i in publicKey.indices) {
                if (publicKey[i].size != checkedParams.a) {
                    throw IllegalArgumentException("wrong publicKey format")
                }
            }
        }
        mRequest = mo.y_2.c(publicKey)
    }

    internal constructor(request: IsReadyToPayRequest?) {
        mRequest = request
    }

    override fun a(api: Any?, completionSource: Any?) {
        val request = mRequest as IsReadyToPayRequest?
        val client = api as sd.b_2
        val taskCompletionSource = completionSource as ee.h_2?
        val isReadyToPayClientNotifier = sd.o_2(taskCompletionSource)
        // The parcel is written in a fixed order (interface token, request, extra arguments,
        // notifier binder), and the receiving side reads the fields back in that same order.
        try {
            val service = client.u() as sd.k_2
            val extraArgs = client.D()
            val _data = Parcel.obtain()
            _data.writeInterfaceToken(service.b)
            sd.d_2.b(_data, request)
            sd.d_2.b(_data, extraArgs)
            _data.writeStrongBinder(isReadyToPayClientNotifier)
            try {
                // Transaction code 14 is sent with flag 1, which is IBinder.FLAG_ONEWAY, so there
                // is no reply parcel and the result comes back through the notifier binder.
                service.a.transact(14, _data, null, 1)
            } finally {
                _data.recycle()
            }
        } catch (e: RemoteException) {
            Log.e("WalletClientImpl", "RemoteException during isReadyToPay", e)
            // The failure goes to the same notifier target that a successful call would use.
            uc.p_2.a(Status.h, false, isReadyToPayClientNotifier.a)
        }
    }

    /**
     * Keeps the stored mk.a while its b flag is false; otherwise it stores and returns a new mk.a.
     */
    val orCreateState: mk.a
        get() {
            val current = mRequest as mk.a?
            if (current != null && !current.b) {
                return current
            }
            mRequest = mk.a()
            return mRequest as mk.a
        }

}
