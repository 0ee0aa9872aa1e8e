/*
 * Callback that advances the owning rating bottom sheet to its next state.
 */
package app.popup

class ReloadAction(private val owner: RatingBottomSheet) : () -> Unit {
    override fun invoke() {
        owner.advanceState()
    }
}
