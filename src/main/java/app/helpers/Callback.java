/*
 * A single no-argument hook that callers invoke to signal completion.
 */
package app.helpers;

public interface Callback {
    void onDone();
}
