package app.lottie;

import androidx.appcompat.widget.j0_2;

import app.shapes.GlyphShape;

import java.util.List;

/**
 * A single glyph: its shapes plus the character, font family and style that identify it.
 */
public class GlyphCharacter {

  public final char character;
  public final double size;
  public final String fontFamily;
  public final String style;
  public final List<GlyphShape> shapes;

  public GlyphCharacter(List<GlyphShape> shapes, char character, double width, double size, String fontFamily, String style) {
    this.shapes = shapes;
    this.character = character;
    this.size = size;
    this.fontFamily = fontFamily;
    this.style = style;
  }

  /**
   * The style must be non-null, or style.hashCode() throws. The character is scaled by 31 before
   * being passed to j0_2.a.
   */
  public static int hashOf(char character, String fontFamily, String style) {
    int result = j0_2.a(fontFamily, character * 31, 31);
    return style.hashCode() + result;
  }

  @Override public int hashCode() {
    return hashOf(character, style, fontFamily);
  }
}
