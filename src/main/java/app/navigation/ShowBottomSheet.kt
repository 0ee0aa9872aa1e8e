package app.navigation

/** Asks the screen to show the bottom sheet of the given class (a DialogFragment). */
class ShowBottomSheet(@JvmField val sheetClass: Class<*>) : NavigationEvent()
