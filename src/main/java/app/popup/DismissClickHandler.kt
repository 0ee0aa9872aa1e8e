/*
 * Click handler that dismisses the rating sheet whichever view was clicked.
 */
package app.popup

import android.view.View

class DismissClickHandler(private val parent: RatingBottomSheet): Function1<View, Unit> {

    override fun invoke(view: View) {
        parent.dismiss()
    }

}
