/*
 * Holds the 8x8 grid of squares in two views: a row-major array and a flat list in the same order.
 * It converts that grid to and from the 64-character text form. piece and code handle one
 * character each in that conversion, and the move history reuses them for captured pieces.
 */
package app.board.engine;

import java.util.ArrayList;
import java.util.List;

import app.board.model.Color;
import app.board.model.Position;
import app.board.model.SquareColor;

/** An 8x8 board. Text form: 64 chars row-major from y=0; '_' empty, 'b'/'w' men, 'B'/'W' kings. */
public class BaseBoard {
    /**
     * Indexed [y][x]. Each Square object is shared with squareList, so a piece set through either
     * view shows in both.
     */
    public Square[][] squares = new Square[8][8];
    /**
     * Row-major, so index i is x = i % 8, y = i / 8. serialize and the text constructor both walk
     * this list.
     */
    public List<Square> squareList = new ArrayList<>();
    public int moveNumber;
    public int drawReason;

    public BaseBoard() {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                squares[y][x] = new Square(x, y);
                squareList.add(squares[y][x]);
            }
        }
    }

    public BaseBoard(String data) {
        this();
        if (data == null || data.length() != 64) {
            throw new IllegalArgumentException("Board text must have 64 chars");
        }
        for (int i = 0; i < 64; i++) {
            char c = data.charAt(i);
            // Only '_' may stand on a white square. A piece letter is allowed only where x + y is
            // odd: index 1 (x 1, y 0) can hold one, index 0 cannot.
            if (c != '_' && ("bwBW".indexOf(c) < 0 || squareList.get(i).squareColor != SquareColor.Black)) {
                throw new IllegalArgumentException("Bad board char '" + c + "' at " + i);
            }
            squareList.get(i).piece = piece(c);
        }
    }

    static Piece piece(char c) {
        if (c == '_') {
            return null;
        }
        Piece p = new Piece(c == 'w' || c == 'W' ? Color.WHITE : Color.BLACK);
        // Upper-case letters sort before 'a', so 'B' and 'W' become kings.
        p.queen = c < 'a';
        return p;
    }

    static char code(Piece p) {
        // The index is colour plus 2 for a king: a white king gives 1 + 2 = 3, which is 'W'. This
        // inverts piece.
        return p == null ? '_' : "bwBW".charAt((p.color == Color.WHITE ? 1 : 0) + (p.queen ? 2 : 0));
    }

    public Square getSquare(Position p) {
        // There is no range check, so an off-board position throws ArrayIndexOutOfBoundsException;
        // contains tests the range.
        return squares[p.y][p.x];
    }

    public boolean contains(Position p) {
        return p.x >= 0 && p.x < 8 && p.y >= 0 && p.y < 8;
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder(64);
        for (Square s : squareList) {
            sb.append(code(s.piece));
        }
        return sb.toString();
    }
}
