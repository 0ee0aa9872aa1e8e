/*
 * Lets a resource pipeline accept an already-built Drawable as its source: handles accepts it, and
 * decode wraps it unchanged in a DrawableWrapperResource, ignoring the requested width and height.
 */
package app.image.drawable;

import android.graphics.drawable.Drawable;

import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * A decoder that wraps a {@link Drawable} source in a resource as it is.
 */
public class DrawableDecoder implements ResourceDecoder<Object, Drawable> {
  @Override public boolean handles(Object source, Options options) throws IOException {
    Drawable drawable = (Drawable) source;
    return true;
  }

  @Override public Resource<Drawable> decode(Object source, int width, int height, Options options)
      throws IOException {
    Drawable drawable = (Drawable) source;
    // A null source yields a null resource rather than reaching the wrapper's non-null check.
    return drawable != null ? new DrawableWrapperResource(drawable) : null;
  }
}
