package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.tgtg.R

/** The views of layout bullet_text_view; [setTitle] shows the bullet's text. */
class BulletTextViewBinding(val root: View) {
    val bulletText: TextView = root.findViewById(R.id.bulletText)

    fun setTitle(title: String?) {
        bulletText.text = title
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BulletTextViewBinding {
            val view = inflater.inflate(R.layout.bullet_text_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return BulletTextViewBinding(view)
        }
    }
}
