package discover

/**
 * A row of the discover feed. layoutFile is the layout that shows the row and serves as the
 * adapter's view type; 0 means the default item-bucket row.
 */
abstract class DiscoverRow {
    open val layoutFile: Int
        get() = 0
}
