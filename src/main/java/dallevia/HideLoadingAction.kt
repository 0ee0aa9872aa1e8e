/*
 * Callback that hides the email activity's loading view by setting it to GONE, which also removes
 * it from the layout.
 */
package dallevia

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.access.EmailAccessActivity
import com.app.tgtg.customview.TGTGLoadingView

class HideLoadingAction(private val loadingActivity: EmailAccessActivity): () -> Unit {
    override fun invoke () {
        loadingActivity.findViewById<TGTGLoadingView>(R.id.loading).visibility = View.GONE
    }
}
