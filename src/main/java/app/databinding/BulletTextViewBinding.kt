/*
 * Binds the bulletText view to a title held by the binding. setTitle stores the text and schedules
 * a rebind, and executeBindings later copies the stored text into the view.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R

/** Data binding of layout bullet_text_view; its variable title is the bullet's text. */
class BulletTextViewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val bulletText: TextView = root.findViewById(R.id.bulletText)
    private var title: String? = null
    /**
     * Starts true so the first binding pass writes the title, and a null title shows as empty
     * text.
     */
    private var dirty = true

    init {
        setRootTag(root)
    }

    fun setTitle(title: String?) {
        this.title = title
        invalidateAll()
    }

    override fun executeBindings() {
        dirty = false
        bulletText.text = title
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty

    /**
     * The title is set only through setTitle. This returns false for every variable id, so setting
     * it by id has no effect.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BulletTextViewBinding =
            DataBindingUtil.inflate(inflater, R.layout.bullet_text_view, parent, attachToParent)
    }
}
