/*
 * Thin guards that throw IllegalArgumentException, NullPointerException or IllegalStateException
 * with the given message when a condition fails; checkNotNull returns its argument so it can be
 * used inline.
 */
package app.inject;

import java.util.Objects;

public final class Preconditions {

  public static void checkArgument(boolean expression, String errorMessage) {
    if (!expression) {
      throw new IllegalArgumentException(errorMessage);
    }
  }

  public static <T> T checkNotNull(T t) {
    return Objects.requireNonNull(t);
  }

  public static <T> T checkNotNull(T t, String errorMessage) {
    return Objects.requireNonNull(t, errorMessage);
  }

  public static void checkState(boolean expression, String errorMessageTemplate) {
    if (!expression) {
      throw new IllegalStateException(errorMessageTemplate);
    }
  }
}
