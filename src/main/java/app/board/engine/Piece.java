/*
 * A piece's colour and whether it is a king (queen); this is the only mutable content a Square
 * holds.
 */
package app.board.engine;

import app.board.model.Color;

public class Piece {
    public Color color;
    public boolean queen;

    public Piece(Color color) {
        this.color = color;
    }
}
