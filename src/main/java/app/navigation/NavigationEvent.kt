package app.navigation

/** Something a view model asks its screen to do: open another screen or show a sheet. */
abstract class NavigationEvent
