/*
 * Holds one span of an animation: a start and end value plus the frame range they cover.
 * getStartProgress and getEndProgress turn that frame range into a 0..1 progress range on the
 * composition's timeline. Both compute lazily and cache the result in startProgress and
 * endProgress, and containsProgress tests a given overall progress against that range. A keyframe
 * with no composition, such as one from the single-value constructor, always reports 0 to 1.
 * isHold is true when there is no interpolator.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * A section of an animation between a start and an end value.
 *
 * @param <T> The type of value this keyframe is responsible for animating.
 */
public class Keyframe<T> {
  public final LottieComposition composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;

  public final float startFrame;
  public Float endFrame;

  /**
   * Float.MIN_VALUE means "not computed yet"; the getters fill these in on first call and reuse
   * them afterwards.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  // Marker values for cached values that have not been set yet.
  public float startFloat = -3.9876458E06F;
  public float endFloat = -3.9876458E06F;

  public int startInt = 784923401;
  public int endInt = 784923401;
  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Keyframe holding a single value, without interpolation.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.startFrame = Float.MIN_VALUE;
    // These frame bounds are never read for progress here, because a null composition makes the
    // getters return 0 and 1 directly.
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(float progress) {
    // The range is half-open, so a progress exactly equal to the end belongs to the following
    // keyframe, not this one.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public boolean isHold() {
    return interpolator == null;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Example: composition start frame 0, duration 100 frames, startFrame 25 gives 0.25.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }

    if (endProgress == Float.MIN_VALUE) {
      // A null endFrame means the keyframe runs to the end of the composition.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        float startProgress = getStartProgress();
        float durationFrames = endFrame - startFrame;
        float durationProgress = durationFrames / composition.getDurationFrames();
        // Example: startFrame 25, endFrame 75, duration 100 gives 0.25 + 50/100 = 0.75.
        endProgress = startProgress + durationProgress;
      }
    }
    return endProgress;
  }

  @Override
  public String toString() {
    return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
        + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
  }
}
