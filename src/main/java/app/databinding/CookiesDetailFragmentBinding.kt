/*
 * Holds the views of the cookies_detail_dialog_fragment layout, found by id: a container for
 * details, a title and a close control. No variables and no observed data exist, so each binding
 * callback does nothing and no rebind is ever pending.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R

/** Data binding of layout cookies_detail_dialog_fragment (no variables). */
class CookiesDetailFragmentBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val detailsContainer: LinearLayout = root.findViewById(R.id.detailsContainer)
    val titleText: TextView = root.findViewById(R.id.titleText)
    /**
     * Typed as a plain View, so any kind of view with this id can act as the close control.
     * Without a cast, only click handling and visibility are reachable.
     */
    val closeButton: View = root.findViewById(R.id.closeButton)

    init {
        setRootTag(root)
    }

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CookiesDetailFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.cookies_detail_dialog_fragment, parent, attachToParent)
    }
}
