/*
 * Two helpers: an array from EnumValues.values(3), and appending an int then a char to a builder
 * while returning its full text.
 */
package app.lottie;

import app.enums.EnumValues;

public final class MiscUtils {
  public static int[] createDefaultArray() {
    return EnumValues.values(3);
  }

  public static String appendIntAndChar(StringBuilder b, int append1, char append2) {
    b.append(append1);
    b.append(append2);
    return b.toString();
  }
}
