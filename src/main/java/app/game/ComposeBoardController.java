/*
 * Edits a checkers position for composing a game, keeping a BaseBoard model and a
 * MakhosChBoardView in step. Each square touch is applied according to the inherited edit mode.
 * createView must run first: it builds the view, registers this object as the view's touch
 * listener, and loads either the last composed position from preferences or the start layout.
 * Touches change the model and the view together and then notify changeListener. resetPosition and
 * createSavedGame replace or read that same model.
 */
package app.game;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.board.engine.BaseBoard;
import app.board.engine.Piece;
import app.board.engine.Square;
import app.board.model.Color;
import app.board.model.Position;
import app.board.model.SquareColor;
import app.ui.SquareState;
import app.ui.board.BoardEditor;
import app.ui.board.BoardHost;
import app.ui.board.SquareTouchListener;
import app.util.StringUtil;
import elmelio.checkers.makhos.MakhosChBoardView;
import elmelio.checkers.makhos.R;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

public class ComposeBoardController extends BoardEditor implements SquareTouchListener {

    /**
     * Board model being edited, indexed as squares[row y][column x]. It must match boardView's
     * pieces, because touch handling checks the view for pieces but changes the model.
     */
    public BaseBoard position = null;
    public MakhosChBoardView boardView = null;
    /**
     * This is the source square for Move and Copy; while it is null, the next touch tries to make
     * a selection.
     */
    public Position selectedSquare = null; // selected square during compose

    public ComposeBoardController(BoardHost host) {
        this.host = host;
    }

    @Override
    public SavedBoardGame createSavedGame() {
        SavedBoardGame game = new SavedBoardGame();
        game.BeginWhites = true;
        game.BoardData = position.serialize();
        return game;
    }

    @Override
    public void resetPosition(Context context) {
        try {
            String startPosition = "_b_b_b_bb_b_b_b_____________B______W_____________w_w_w_ww_w_w_w_";

            // Reset toggles between two layouts: any position other than the start layout,
            // including a null model, goes back to it, while a board already at the start layout
            // is replaced by the sparser layout.
            if (position == null || !position.serialize().equals(startPosition)) {
                position = new BaseBoard(startPosition);
            } else {
                position = new BaseBoard("______________b_____________B______W_____________w______________");
            }

            // Clearing the view before setting the new model keeps pieces from the old position
            // from staying drawn.
            boardView.clearBoard();
            boardView.setBoard(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isComposable() {
        return true;
    }

    @Override
    public void onSquareTouched(int x, int y) {
        try {
            Position p = new Position(x, y);

            // Every touch first clears highlighting; the branches below re-mark whichever square
            // ends up selected.
            boardView.clearSelection();

            if (mode == BoardEditor.EditMode.ChangeFigure) {
                // Check if there's a checker
                if (boardView.hasPiece(x, y)) {
                    position.squares[p.y][p.x].piece.queen = !position.squares[p.y][p.x].piece.queen; // change figure
                    // The view's piece is removed and re-added so it is redrawn with the toggled
                    // queen flag.
                    boardView.removePiece(x, y, false);
                    boardView.addPiece(position.squares[p.y][p.x].piece, p, false);
                }
            } else if (mode == EditMode.Remove) {
                // Check if there's a checker
                if (boardView.hasPiece(x, y)) {
                    Color color = position.squares[p.y][p.x].piece.color;

                    // The count of this color's pieces keeps removal from emptying a side. For
                    // example, a color with one piece counts 1, fails the check, and keeps that
                    // piece.
                    int totalPiecesForColor = 0;
                    for (Square square : position.squareList) {
                        if (square.piece != null && square.piece.color == color) {
                            totalPiecesForColor++;
                        }
                    }

                    if (totalPiecesForColor > 1) {

                        // Selection is dropped because it could point at the square being emptied.
                        selectedSquare = null;
                        boardView.removePiece(x, y, true);
                        position.squares[p.y][p.x].piece = null;
                    }
                }
            } else {
                if (selectedSquare == null) {
                    // Only a piece on a black square can be selected; any other first touch leaves
                    // nothing selected.
                    if (!(boardView.hasPiece(x, y) && position.squares[p.y][p.x].squareColor == SquareColor.Black)) {
                        selectedSquare = null;
                    } else {
                        boardView.setSquareState(p, SquareState.Selected);
                        selectedSquare = p;
                    }
                } else {
                    // Once a source is selected, only Move and Copy act on the second touch; other
                    // modes ignore it.
                    if (mode == EditMode.Move) {
                        if (position.squares[p.y][p.x].squareColor == SquareColor.Black) {
                            if (!boardView.hasPiece(x, y)) { // If there is no piece, move the selected piece.
                                boardView.movePiece(selectedSquare, p);

                                Piece selectedPiece = position.getSquare(selectedSquare).piece; // remember the piece
                                position.getSquare(selectedSquare).piece = null; // remove the piece

                                position.squares[p.y][p.x].setPiece(selectedPiece);
                            }

                            // The touched black square becomes the new selection whether or not it
                            // was empty, so touching another piece selects it instead of moving
                            // onto it.
                            boardView.setSquareState(p, SquareState.Selected);
                            selectedSquare = p;
                        }
                    } else if (mode == EditMode.Copy) {
                        if (position.squares[p.y][p.x].squareColor == SquareColor.Black) {
                            if (!boardView.hasPiece(x, y)) { // if the square is empty, copy the selected piece there

                                Piece selectedPiece = position.getSquare(selectedSquare).piece; // remember the piece

                                // Copies are capped at 12 pieces per color. With 11 pieces the
                                // copy makes 12; with 12, the message below is shown and nothing
                                // is added.
                                int totalPiecesForColor = 0;
                                for (Square square : position.squareList) {
                                    if (square.piece != null && square.piece.color == selectedPiece.color) {
                                        totalPiecesForColor++;
                                    }
                                }

                                if (totalPiecesForColor < 12) {
                                    // A new Piece copies the color and queen flag, so the two
                                    // squares do not share one object.
                                    Piece newPiece = new Piece(selectedPiece.color);
                                    newPiece.queen = selectedPiece.queen;
                                    position.squares[p.y][p.x].setPiece(newPiece);
                                    boardView.addPiece(newPiece, p, true);
                                } else {
                                    // The message is shown only when a listener is set. The cast
                                    // to the compose activity's callback type is what gives access
                                    // to its context; a failed cast would throw and be swallowed
                                    // by the catch.
                                    if (this.compositionListener != null) {
                                        ComposeBoardActivity.CompositionCallback callback =
                                                (ComposeBoardActivity.CompositionCallback) this.compositionListener;
                                        String message = callback.host.context.getString(R.string.term_message_composition_to_many);
                                        Toast.makeText(callback.context, message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            boardView.setSquareState(p, SquareState.Selected);
                            selectedSquare = p;
                        }
                    }
                }
            }

            // Listeners are told after every touch, even one that changed nothing.
            if (changeListener != null) {
                changeListener.refreshBoard(null);
            }
        } catch (Exception e) {
            // NOP
        }
    }

    @Override
    public View createView(Context context) {
        boardView = new MakhosChBoardView(context);
        // Play mode is switched off and touches are routed to onSquareTouched through this
        // listener.
        boardView.setPlayMode(false);

        boardView.touchListener = this;

        try {

            // A missing or empty saved value falls back to the start layout; otherwise the last
            // composed position is restored.
            if (StringUtil.isEmpty(host.preferences.getString("ComposedGameLastPosition", ""))) {
                position = new BaseBoard("_b_b_b_bb_b_b_b_____________B______W_____________w_w_w_ww_w_w_w_");
            } else {
                position = new BaseBoard(host.preferences.getString("ComposedGameLastPosition", ""));
            }

            boardView.setBoard(position);
        } catch (Exception e) {
            // If parsing fails, the error is only logged and the view is returned without a board
            // set.
            e.printStackTrace();
        }

        return boardView;
    }
}
