/*
 * Callback to redraw the screen's buttons; refreshStatus calls it when it is set.
 */
package app.common;

public interface GameCallbacks {
    void refreshButtons();
}
