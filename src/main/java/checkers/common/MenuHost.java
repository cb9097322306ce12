/*
 * Something that can open the game menu on request.
 */
package checkers.common;

public interface MenuHost {
    void showMenu();
}
