/*
 * Callback asking for a board redraw, passing whoever triggered it.
 */
package app.util;

public interface RefreshListener {
    void refreshBoard(Object sender);
}
