package app.image.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * An internal class for loading drawables from resources.
 */
public final class DrawableResourceLoader {

  /**
   * The field is volatile, so once one thread finds the themed loader's classes missing, every
   * thread skips that loader.
   */
  public static volatile boolean appcompatAvailable = true;

  /**
   * Loads a drawable through the themed loader first. If that loader's classes are missing, it is
   * skipped from then on; if it fails with an {@link IllegalStateException} for a context of another
   * package, the drawable is read through that context instead; otherwise the framework
   * {@link Resources} are used.
   *
   * @param context         The caller's own context.
   * @param originalContext The context whose resources hold the drawable.
   * @param resId           The id of the drawable to load.
   * @param theme           The theme to use to load the drawable, or {@code null} for the context's theme.
   * @return The drawable.
   */
  public static Drawable loadDrawable(Context context, Context originalContext,
                                      int resId, Resources.Theme theme) {
    try {
      if (appcompatAvailable) {
        return AppCompatResources.getDrawable(
            theme != null ? new ContextThemeWrapper(originalContext, theme) : originalContext, resId);
      }
    } catch (NoClassDefFoundError e) {
      // Missing classes are recorded, and the framework path below is used. The themed loader is
      // not tried again for the rest of the process.
      appcompatAvailable = false;
    } catch (IllegalStateException e) {
      // For a context of the caller's own package the failure is rethrown. Only another package's
      // context falls back to reading through that context.
      if (context.getPackageName().equals(originalContext.getPackageName())) {
        throw e;
      }
      return ContextCompat.getDrawable(originalContext, resId);
    } catch (Resources.NotFoundException e) {
      // fall through
    }

    // load it through the framework resources, with the context's theme if none was given
    Resources.Theme resolvedTheme = theme == null ? originalContext.getTheme() : theme;
    Resources resources = originalContext.getResources();
    // If the resource is missing here too, Resources.NotFoundException reaches the caller.
    return ResourcesCompat.getDrawable(resources, resId, resolvedTheme);
  }
}
