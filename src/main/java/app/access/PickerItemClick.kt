package app.access

/** Click on a row of the picker list: hands the row's item to the dialog. */
class PickerItemClick(private val dialog: ItemPickerDialog) : (Any?) -> Unit {
    override fun invoke(item: Any?) = dialog.onItemClicked(item)
}
