package app.base

import android.view.View
import io.reactivex.functions.Consumer

/**
 * Keeps paired views clear of the system bars as the insets change: each source view moves by
 * the change of the top inset, its target by the change of the bottom one.
 */
class ZipTransitionActionPair(val sourceViews: Array<View>, val targetViews: Array<View>) :
    Consumer<BaseActivity.Offset> {
    override fun accept(offset: BaseActivity.Offset) {
        sourceViews.zip(targetViews).forEach { (source, target) ->
            source.translationY += offset.dx
            target.translationY -= offset.dy
        }
    }
}
