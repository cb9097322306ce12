/*
 * Single-method callback. MoveAnimation's callbacks are invoked with null.
 */
package app.util;

public interface Callback {
    void invoke(Object callbackParams);
}
