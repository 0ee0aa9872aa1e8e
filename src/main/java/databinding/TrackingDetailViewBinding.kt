/*
 * Gives typed access to the tracking-detail layout's back button, description container and title
 * text, looked up by id in the constructor. It has no variables and observes nothing (zero local
 * fields), so each binding callback does nothing and it never reports pending bindings.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R

/** Data binding of layout tracking_detail_view (no variables). */
class TrackingDetailViewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val backButton: View = root.findViewById(R.id.backButton)
    val descriptionContainer: LinearLayout = root.findViewById(R.id.descriptionContainer)
    val titleText: TextView = root.findViewById(R.id.titleText)

    init {
        setRootTag(root)
    }

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}
