/*
 * Once the intro video is prepared, this listener stretches the texture view along one axis so it
 * matches the video's aspect ratio, then starts playback.
 */
package app.landing;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final LandingFragment fragment;

    public VideoPreparedListener(LandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Scale the video so that it fills the view without distortion.
        float videoRatio = (float) player.getVideoWidth() / player.getVideoHeight();
        float viewWidth = fragment.binding.introVideoTextureView.getWidth();
        // Example: a 1920x1080 video in a 1080x1920 view gives 1.778 / 0.5625 = 3.16, so X is
        // scaled by 3.16; a scale below 1 has its inverse applied to Y instead.
        float scale = videoRatio / (viewWidth / fragment.binding.introVideoTextureView.getHeight());
        if (scale >= 1.0F) {
            fragment.binding.introVideoTextureView.setScaleX(scale);
        } else {
            fragment.binding.introVideoTextureView.setScaleY(1.0F / scale);
        }
        player.start();
    }
}
