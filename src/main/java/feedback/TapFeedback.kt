package feedback

import android.content.Context
import android.media.AudioManager

/** The click sound played when the user confirms something important (e.g. submits a rating). */
class TapFeedback(context: Context) {
    private val audio = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    /** How often [play] ran. */
    var playCount = 0
        private set

    fun play() {
        playCount++
        audio?.playSoundEffect(AudioManager.FX_KEY_CLICK)
    }

    companion object {
        /** Shared by the screens that use it; created on first use. */
        var instance: TapFeedback? = null
    }
}
