package app.image.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import engine.CachedResource;
import engine.Preparable;
import gif.AnimatedDrawable;

/**
 * Base class for resources that wrap {@link Drawable}s.
 */
public abstract class DrawableResource<T extends Drawable> implements CachedResource, Preparable {
  public final T drawable;
  public DrawableResource(T drawable) {
    // A null drawable is rejected at construction, so drawable is never null afterwards.
    this.drawable = Objects.requireNonNull(drawable, "Argument must not be null");
  }
  @Override public void prepareToDraw2() {
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof AnimatedDrawable) {
      ((AnimatedDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
  @Override public Object get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    // With a constant state, each call yields a fresh instance, so callers can change bounds or
    // alpha independently. Without one, the shared instance is returned.
    return constantState == null ? drawable : constantState.newDrawable();
  }
}
