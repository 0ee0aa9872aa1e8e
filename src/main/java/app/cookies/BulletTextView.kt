/*
 * A ConstraintLayout that inflates its bound layout into itself when built, then passes a title,
 * given as text or a string resource, to that binding.
 */
package app.cookies

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BulletTextViewBinding

class BulletTextView(context: Context) : ConstraintLayout(context) {
    lateinit var binding: BulletTextViewBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = BulletTextViewBinding.inflate(layoutInflater, this, true)
    }

    fun setTitle(title: String?) {
        binding.setTitle(title)
    }

    /**
     * The resource is resolved through the view's context before the text reaches the binding.
     */
    fun setTitle(@StringRes id: Int) {
        binding.setTitle(context.getString(id))
    }
}
