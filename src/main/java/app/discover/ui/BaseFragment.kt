package app.discover.ui

import androidx.fragment.app.Fragment
import app.support.Destination

/** Base of the main screen's tab fragments: each tells which bottom tab it is. */
abstract class BaseFragment : Fragment() {
    /** The tab this fragment is; by default what [getDestination] says. */
    open fun destination(): Destination = getDestination()

    open fun getDestination(): Destination = Destination.DEFAULT
}
