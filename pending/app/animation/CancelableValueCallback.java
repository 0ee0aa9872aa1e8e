package app.animation;

import ee.g_2;

import java.util.concurrent.ScheduledFuture;

/**
 * Which constructor was used fixes the type of holder. getValue only works after the first
 * constructor, and e only after the second; otherwise the cast throws.
 */
public class CancelableValueCallback implements ee.c_2 {
  public Object key;
  public Object value;
  public final Object holder;

  /**
   * Creates a callback that returns the given value regardless of frame information.
   */
  public CancelableValueCallback(Object value) {
    // Receives the latest start and end values on each getValue call.
    holder = new ValuePair<>();
    this.value  = null;
    this.value = value;
  }

  /**
   * Creates a callback that, on completion, removes the pending entry for the key
   * and cancels the scheduled task.
   */
  public CancelableValueCallback(
          com.google.android.gms.cloudmessaging.a holder,
          String key,
          ScheduledFuture<?> value
  ) {
    this.holder = holder;
    this.key = key;
    this.value = value;
  }

  public Object getValue(
          float linearKeyframeProgress,
          float endLinearKeyframeProgress,
          Object startValue,
          Object endValue,
          float linearCurrentKeyframeProgress,
          float interpolatedKeyframeProgress,
          float overallProgress
  ) {
    // Records the frame's start and end values but always returns the fixed value.
    ValuePair pair = (ValuePair) holder;
    pair.first = startValue;
    pair.second = endValue;
    return value;
  }

  @Override
  public void e(g_2 notification) {
    com.google.android.gms.cloudmessaging.a pair = (com.google.android.gms.cloudmessaging.a) holder;
    String key = (String) this.key;
    ScheduledFuture<?> value = (ScheduledFuture<?>) this.value;
    synchronized (pair.a) {
      pair.a.remove(key);
    }
    // Passing false lets a task that is already running finish without interruption.
    value.cancel(false);
  }

}
