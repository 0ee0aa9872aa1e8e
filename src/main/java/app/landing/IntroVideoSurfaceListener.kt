/*
 * Plays the landing intro video on the fragment's TextureView. When the surface becomes available,
 * any earlier player on the fragment is released, and a new looping, crop-scaled player is created
 * on that surface and stored in the fragment's mediaPlayer. When the surface is destroyed, both
 * the player and the texture are released.
 */
package app.landing

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.app.tgtg.R

class IntroVideoSurfaceListener(val fragment: LandingFragment) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        try {
            fragment.releasePlayer()
            // MediaPlayer.create returns null when it cannot create the player, so the
            // configuration block below is then skipped and no video plays.
            fragment.mediaPlayer = MediaPlayer.create(fragment.requireActivity(), R.raw.signup_video)
            fragment.mediaPlayer?.apply {
                // The player keeps its own reference to the surface, so ours is released at once
                // (LandingFragment.onResume swaps in a new listener, which would lose it).
                Surface(surface).let { setSurface(it); it.release() }
                isLooping = true
                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                setOnPreparedListener(VideoPreparedListener(fragment))
            }
        } catch (e: Exception) {
            // Any failure while creating or configuring the player is only printed, so the landing
            // screen keeps working without the video.
            System.err.println("Error playing intro video: ${e.message}")
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        fragment.releasePlayer()
        surface.release()
        // Returning false tells TextureView that this listener handles releasing the texture,
        // which the call just above does.
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
