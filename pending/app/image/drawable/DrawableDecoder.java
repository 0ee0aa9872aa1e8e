package app.image.drawable;

import android.graphics.drawable.Drawable;

import java.io.IOException;

import decoding.DecodeOptions;
import decoding.SourceDecoder;
import engine.CachedResource;

/**
 * A decoder that wraps a {@link Drawable} source in a resource as it is.
 */
public class DrawableDecoder implements SourceDecoder {
  /**
   * Every source is accepted. The cast only requires a Drawable or null.
   */
  @Override public boolean handles(Object source, DecodeOptions options) throws IOException {
    Drawable drawable = (Drawable) source;
    return true;
  }

  @Override public CachedResource decode(Object source, int width, int height, DecodeOptions options)
      throws IOException {
    Drawable drawable = (Drawable) source;
    // A null source yields a null resource rather than an exception.
    return drawable != null ? new DrawableWrapperResource(drawable) : null;
  }
}
