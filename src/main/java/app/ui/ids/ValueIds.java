/*
 * Holds one int constant that callers copy in when they compile.
 */
package app.ui.ids;

/**
 * Resource ids.
 */
public final class ValueIds {

  public static final int value_id = 2131755040;
}
