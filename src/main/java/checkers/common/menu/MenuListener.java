/*
 * Receives a menu choice as its row index and its string id.
 */
package checkers.common.menu;

public interface MenuListener {
    void onItemSelected(int index, int command);
}
