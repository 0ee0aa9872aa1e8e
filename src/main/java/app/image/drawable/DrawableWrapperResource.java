package app.image.drawable;

import android.graphics.drawable.Drawable;

/**
 * A resource that wraps a single {@link Drawable}.
 */
public final class DrawableWrapperResource extends DrawableResource<Drawable> {
  public DrawableWrapperResource(Drawable drawable) {
    super(drawable);
  }

  @Override public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  /**
   * For example, a 100 x 50 drawable gives 20000. A zero or negative product is raised to 1.
   */
  @Override public int getSize() {
    // estimated as width * height * 4, at least 1
    return Math.max(
        1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  /**
   * The drawable is not released here.
   */
  @Override public void recycle() {
    // Do nothing.
  }
}
