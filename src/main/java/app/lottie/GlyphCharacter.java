/*
 * Holds one font glyph's shapes together with its character, size, family and style; the hash
 * combines character, family and style.
 */
package app.lottie;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

public class GlyphCharacter {

  public final char character;
  public final double size;
  public final String fontFamily;
  public final String style;
  public final List<ShapeGroup> shapes;

  public GlyphCharacter(List<ShapeGroup> shapes, char character, double width, double size, String fontFamily, String style) {
    this.shapes = shapes;
    this.character = character;
    this.size = size;
    this.fontFamily = fontFamily;
    this.style = style;
  }

  /**
   * The style must be non-null, or style.hashCode() throws.
   */
  public static int hashOf(char character, String fontFamily, String style) {
    // Example: 'A' (65) gives 65*31 = 2015, plus the family hash, all times 31, then plus the
    // style hash; int overflow wraps silently.
    int result = (character * 31 + fontFamily.hashCode()) * 31;
    return style.hashCode() + result;
  }

  @Override public int hashCode() {
    return hashOf(character, fontFamily, style);
  }
}
