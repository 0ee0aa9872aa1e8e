/*
 * Dismisses the picker's popup when invoked; throws if popup is null.
 */
package app.popup

class DismissPopupAction(val picker: ServerPicker) : () -> Unit {
    override fun invoke() {
        picker.popup!!.dismiss()
    }
}
