/*
 * A single-method hook for reporting that some work has finished, with an optional value.
 */
package checkers.util;

public interface Callback {
    void onComplete(Object value);
}
