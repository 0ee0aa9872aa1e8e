package trivia

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The Instagram story share of the trivia screen, run as a coroutine body (UiTaskRunnable kind
 * 8 launches it on the IO dispatcher). It completes at once.
 */
class TriviaShareJob(
    private val viewModel: ShareableTriviaViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.shareToInstagramStory()
        return Unit
    }
}
