/*
 * Mutable global switches, both on by default.
 */
package checkers.common.settings;

/** Settings-dialog options that GameController and the Undo button honour. */
public class Features {
    public static boolean quickMovesEnabled = true;
    public static boolean undoOptionEnabled = true;
}
