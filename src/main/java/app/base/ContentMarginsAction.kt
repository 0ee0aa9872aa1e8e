package app.base

import android.view.View
import io.reactivex.functions.Consumer

/** Pads the activity's content so that it sits between the top and bottom system bars. */
class ContentMarginsAction(val activity: BaseActivity, val content: View) : Consumer<BaseActivity.Offset> {
    override fun accept(offset: BaseActivity.Offset) {
        activity.margins = offset
        content.setPadding(content.paddingLeft, content.paddingTop + offset.dx,
            content.paddingRight, content.paddingBottom + offset.dy)
    }
}
