/*
 * Unit tests of the Makhos rules on CheckersGame. Positions are built from AppStart.board piece
 * lists, and each game is started before its possibleMoves are read. The tests cover men's
 * forward-only steps and captures, long-range king captures that land right behind the taken
 * piece, compulsory and continued captures, promotion ending the turn, loss by having no move, a
 * draw on the third repetition, and undo across a serialized history.
 */
package checkers.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.board.engine.GameState;
import app.board.engine.Move;
import app.board.engine.Player;
import app.board.model.Color;
import app.board.model.GameResult;
import app.board.model.GameStatus;
import app.board.model.Position;
import elmelio.checkers.makhos.AppStart;

public class RulesTest {
    private final List<GameResult> results = new ArrayList<>();

    /** A game on the given pieces (as AppStart.board reads them). */
    private CheckersGame game(String pieces, boolean whiteToMove) {
        CheckersGame g = new CheckersGame(new CheckersBoard(AppStart.board(pieces)), new Player(), new Player());
        // The move and undo listeners do nothing; endListener records each result in results so
        // the tests can read the outcome.
        g.moveListener = (m, h, p) -> { };
        g.undoListener = (m, h, p) -> { };
        g.endListener = results::add;
        g.start(Color.WHITE, whiteToMove, 0);
        return g;
    }

    private static String moves(CheckersGame g) {
        StringBuilder s = new StringBuilder();
        for (Move m : g.possibleMoves) {
            // Moves print as from-to pairs in possibleMoves order, separated by spaces, for
            // example "c3-b4 c3-d4".
            s.append(m.from).append('-').append(m.to).append(' ');
        }
        return s.toString().trim();
    }

    private static void move(CheckersGame g, String from, String to) {
        g.move(Position.parse(from), Position.parse(to));
    }

    @Test
    public void menStepAndCaptureForwardOnly() {
        CheckersGame start = new CheckersGame(new CheckersBoard(true), new Player(), new Player());
        start.start(Color.WHITE);
        assertEquals(7, start.possibleMoves.size());
        // the black man behind c3 cannot be taken backward, so c3 only steps
        assertEquals("c3-b4 c3-d4", moves(game("wc3 bd2", true)));
    }

    @Test
    public void kingTakesFromAfarAndLandsRightBehind() {
        CheckersGame g = game("Wa1 be5 bh8", true);
        // From a1 the king passes b2, c3 and d4, jumps e5 and must stop on f6, right behind it; g7
        // is not offered even though it is empty.
        assertEquals("a1-f6", moves(g));
        move(g, "a1", "f6");
        assertNull(g.boardState.getSquare(Position.parse("e5")).piece);
        // two pieces in a row block a king
        assertFalse(moves(game("Wa1 bd4 be5 bh8", true)).contains("a1-f6"));
    }

    @Test
    public void captureIsCompulsoryAndTheSamePieceJumpsOn() {
        CheckersGame g = game("wa3 wg1 bb4 bd6 bh8", true);
        // The capture over b4 is the only move listed; g1's quiet steps are left out because
        // capturing is compulsory.
        assertEquals("a3-c5", moves(g));
        move(g, "a3", "c5");
        // After the jump the same man can still take d6, so white keeps the turn.
        assertEquals(Color.WHITE, g.activePlayer.color);
        assertEquals("c5-e7", moves(g));
        move(g, "c5", "e7");
        assertEquals(Color.BLACK, g.activePlayer.color);
    }

    @Test
    public void promotionEndsTheTurn() {
        CheckersGame g = game("wb6 bc7 be7 bh8", true);
        // b6 takes c7 and lands on d8, where it is crowned; the turn passes even though the new
        // king could take e7.
        move(g, "b6", "d8");
        assertTrue(g.boardState.getSquare(Position.parse("d8")).piece.queen);
        assertEquals(Color.BLACK, g.activePlayer.color);
    }

    @Test
    public void theSideWithNoMoveLoses() {
        CheckersGame g = game("wc3 bd4", true);
        // c3 takes d4 and lands on e5, leaving black with no pieces and so no move.
        move(g, "c3", "e5");
        assertEquals(GameStatus.Ended, g.status);
        assertEquals(GameResult.WhiteWon, results.get(0));
        // once the result is reported, the loser is to move
        assertEquals(Color.BLACK, g.activePlayer.color);
    }

    @Test
    public void thirdRepetitionIsADraw() {
        CheckersGame g = game("Wa1 Bh6", true);
        // Each round returns both kings to their squares, so together with the start the position
        // occurs three times.
        for (int i = 0; i < 2; i++) {
            move(g, "a1", "b2");
            move(g, "h6", "g5");
            move(g, "b2", "a1");
            move(g, "g5", "h6");
        }
        assertEquals(GameResult.Draw, results.get(0));
        assertEquals(3, g.boardState.drawReason);
    }

    @Test
    public void undoRestoresARestoredHistory() {
        CheckersGame g = game("wa3 wg1 bb4 bd6 bh8", true);
        String before = g.boardState.serialize();
        move(g, "a3", "c5");
        move(g, "c5", "e7");
        // The history is serialized and parsed first, so undo must work from a restored history,
        // not only a live one.
        g.history = GameState.parse(g.history.serialize());
        g.undoMove();
        // A single undo takes back the whole two-jump capture, bringing back the start board and
        // white's turn.
        assertEquals(before, g.boardState.serialize());
        assertEquals(Color.WHITE, g.activePlayer.color);
    }
}
