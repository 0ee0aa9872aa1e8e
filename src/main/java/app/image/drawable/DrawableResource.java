/*
 * Holds one non-null Drawable for a resource cache. initialize prepares its bitmap before the
 * first draw, and get gives each caller a drawable built from the shared constant state where one
 * exists.
 */
package app.image.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Base class for resources that wrap {@link Drawable}s.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  public final T drawable;
  public DrawableResource(T drawable) {
    this.drawable = Objects.requireNonNull(drawable, "Argument must not be null");
  }
  @Override public void initialize() {
    // Only bitmap and GIF drawables are prepared, the GIF through its first frame; for any other
    // type initialize does nothing.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
  @Override @SuppressWarnings("unchecked")
  public T get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    // Without constant state the one wrapped instance itself is returned, so every caller then
    // shares and can change the same object.
    return constantState == null ? drawable : (T) constantState.newDrawable();
  }
}
