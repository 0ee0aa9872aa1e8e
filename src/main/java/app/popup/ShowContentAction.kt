/*
 * Action that asks the rating sheet to show its content reasons, passing the string "content".
 */
package app.popup

class ShowContentAction(val self: RatingBottomSheet) : Function0<Unit> {

    override fun invoke() {
        self.showReasons(self.contentReasons, "content")
    }

}
