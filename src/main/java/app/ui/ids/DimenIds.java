/*
 * Holds two int constants that callers copy in when they compile.
 */
package app.ui.ids;

/**
 * Resource ids.
 */
public final class DimenIds {

  public static final int dimen_first = 2131427330;
  public static final int dimen_second = 2131427346;
}
