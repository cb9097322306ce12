/*
 * One board cell with fixed coordinates and colour and a replaceable piece.
 */
package app.board.engine;

import app.board.model.SquareColor;

public class Square {
    public final int x;
    public final int y;
    public final SquareColor squareColor;
    public Piece piece;

    public Square(int x, int y) {
        this.x = x;
        this.y = y;
        // x + y odd gives Black, the playing colour: (1, 0) is Black and (0, 0) is White.
        this.squareColor = (x + y) % 2 == 1 ? SquareColor.Black : SquareColor.White;
    }

    public void setPiece(Piece piece) {
        this.piece = piece;
    }
}
