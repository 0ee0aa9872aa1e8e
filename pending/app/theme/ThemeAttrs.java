/*
 * Two small adapters: get reads the current value from the shared flag source's delegate, and map
 * unwraps the value of the ResultEntry that an async operation produced.
 */
package app.theme;

import app.flags.FlagValue;
import app.flags.FlagValues;
import app.flags.ValueSupplier;
import app.flagsource.FlagSource;
import app.results.ResultEntry;
import app.tasks.AsyncOperation;
import app.tasks.ResultMapper;

public final class ThemeAttrs implements ResultMapper, ValueSupplier {

  // android:name, android:id, android:tag
  public static final int[] STATE_ATTRS = new int[]{
      16842755,
      16842960,
      16842961
  };

  // android:name, android:tag
  public static final int[] STATE_ATTRS_SHORT = new int[]{
      16842755,
      16842961
  };

  public static final int NONE = 0;

  /**
   * Separate instances are exposed under the two interface types; the class keeps no instance
   * state.
   */
  public static final ResultMapper defaultInstance = new ThemeAttrs();
  public static final ValueSupplier secondInstance = new ThemeAttrs();

  @Override
  public Object get () {
    FlagValue<Long> longFlag = FlagValues.LONG_FLAG;
    return FlagSource.INSTANCE.delegate.current().getValue();
  }

  @Override
  public Object map (AsyncOperation operation) {
    // The outcome must be a ResultEntry, or the cast throws.
    return ((ResultEntry) operation.getOutcome()).getValue();
  }
}
