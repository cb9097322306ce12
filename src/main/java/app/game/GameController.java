/*
 * Drives a checkers game on an Android board view. It builds a board, a local player and an
 * opponent (computer search, remote session or a second local player), registers itself as the
 * game's end, move, undo and state listener, and reacts to taps and engine callbacks. Taps go
 * through onSquareTapped, which keeps a chosen origin in pendingFrom and hands a legal pair to the
 * game, forwarding it to a remote or online session when one is active. Engine callbacks refresh
 * the gadget, counter, cells, animations, sounds and highlights. startGame or loadGame must run
 * first, since both set board and game.
 */
package app.game;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.board.engine.BaseBoard;
import app.board.engine.ComputerPlayer;
import app.board.engine.GameState;
import app.board.engine.GameStateListener;
import app.board.engine.Move;
import app.board.engine.MoveMadeListener;
import app.board.engine.MoveUndoneListener;
import app.board.engine.Player;
import app.board.engine.gadget.PieceCount;
import checkers.game.CheckersBoard;
import checkers.game.CheckersGame;
import checkers.game.SearchPlayer;
import app.board.model.Color;
import app.board.model.GameEndListener;
import app.board.model.GameResult;
import app.board.model.GameStatus;
import app.board.model.MoveType;
import app.board.model.Position;
import app.board.ui.BoardGameController;
import app.board.ui.BoardTouchHandler;
import checkers.core.online.ui.BaseAbstractActivity;
import app.board.ui.GameOverMessage;
import app.board.ui.GameScreen;
import app.board.ui.NewGameDialog;
import app.board.ui.RemotePlayer;
import app.board.ui.Terms;
import app.board.ui.online.OnlineSession;
import app.common.DelayedPopupMessage;
import app.common.GameCallbacks;
import app.ui.SquareState;
import app.common.SoundPlayer;
import app.common.Sounds;
import app.common.board.BoardView;
import app.common.board.MoveAnimation;
import app.common.game.BoardTapListener;
import app.common.game.SavedGameProvider;
import app.common.game.Settings;
import app.util.Localizer;
import app.util.StringUtil;

import elmelio.checkers.makhos.R;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;

public class GameController extends BoardGameController
        implements BoardTapListener,
        MoveMadeListener,
        MoveUndoneListener,
        GameEndListener,
        SavedGameProvider,
        GameStateListener
{
    /**
     * Piece-count display; it may be null, and every update checks for that first.
     */
    public CheckersGadgetView gadgetView;
    /**
     * Written only through a posted MoveCounterUpdater, so it has to be non-null once a game is
     * built.
     */
    public TextView moveCounter = null;
    /**
     * Created with the difficulty setting whenever the opponent is a computer; otherwise it keeps
     * its earlier value or null.
     */
    public SearchPlayer computerSearch = null;

    /**
     * Origin square selected for the next local move; null means the next tap selects instead of
     * moving.
     */
    public Position pendingFrom = null;
    /**
     * Color of the move seen by the previous undoMove call, compared with the next one to decide
     * when last-move marks are cleared.
     */
    public Color lastColor = null;

    /**
     * Stores the collaborators and installs this controller on the board view, both as
     * gameController and behind a new BoardTouchHandler, so taps reach onSquareTapped. No board or
     * game exists until startGame or loadGame runs.
     */
    public GameController(
            BaseAbstractActivity context,
            BoardView boardView,
            CheckersGadgetView gadgetView,
            Settings settings,
            TextView statusText,
            TextView moveCounter,
            GameScreen ui, GameCallbacks callbacks)
    {
        this.soundPlayer = new SoundPlayer(context, settings);

        this.settings = settings;
        this.context = context;
        this.boardView = boardView;
        this.boardView.boardListener = new BoardTouchHandler(this);
        this.gadgetView = gadgetView;
        this.ui = ui;
        this.statusText = statusText;

        this.moveCounter = moveCounter;

        boardView.gameController = this;
        this.callbacks = callbacks;
    }

    /**
     * For a win, playerWon is true only when the local color is the winning color and
     * isHumanTurn() holds. The result is recorded only in remote or single-player games, and the
     * win or lose sound plays only on a human turn.
     */
    @Override
    public void showGameResult(GameResult result) {
        switch (result) {
            case WhiteWon:
                playerWon = localPlayer().color == Color.WHITE && isHumanTurn();

                if (this.settings.isRemoteGame() || this.singlePlayer) {
                    this.ui.recordResult(false, playerWon, 0);
                }

                if (isHumanTurn()) {
                    this.soundPlayer.play(playerWon ? this.soundPlayer.getWinSound() : this.soundPlayer.getLoseSound(), 1.0f);
                }

                this.boardView.post(GameOverMessage.create(this.context, this.ui, this.settings, R.string.term_message_white_won, !playerWon, c.b.b.a.e.q.a_2.c().a()));

                break;

            case BlackWon:

                playerWon = localPlayer().color == Color.BLACK && isHumanTurn();

                if (this.settings.isRemoteGame() || this.singlePlayer) {
                    this.ui.recordResult(false, playerWon, 0);
                }

                if (isHumanTurn()) {
                    this.soundPlayer.play(playerWon ? this.soundPlayer.getWinSound() : this.soundPlayer.getLoseSound(), 1.0f);
                }

                this.boardView.post(GameOverMessage.create(this.context, this.ui, this.settings, R.string.term_message_black_won, !playerWon, c.b.b.a.e.q.a_2.c().a()));

                break;

            case Draw:

                // A draw is recorded as not won, and the draw sound always plays.
                if (this.settings.isRemoteGame() || this.singlePlayer) {
                    this.ui.recordResult(true, false, 0);
                }

                this.soundPlayer.play(this.soundPlayer.getSound(Sounds.sound_draw), 1.0f);

                // A drawReason of 3 selects the repeated-position message; every other reason gets
                // the generic draw message.
                if (this.board.drawReason == 3) {
                    this.boardView.post(GameOverMessage.create(this.context, this.ui, this.settings, R.string.term_message_draw_position_reapeated, false, c.b.b.a.e.q.a_2.c().a()));
                } else {
                    this.boardView.post(GameOverMessage.create(this.context, this.ui, this.settings, R.string.term_message_draw, false, c.b.b.a.e.q.a_2.c().a()));
                }

                break;
        }

        // Whatever the result, the status is refreshed, the screen is told the game is over and
        // the settings are notified, in that order.
        this.refreshStatus();

        if (this.ui != null) {
            this.ui.onGameOver();
        }

        this.settings.onGameFinished();
    }

    @Override
    public void onMoveMade(Move move, GameState history, Player currentPlayer) {
        // Refresh gadget
        PieceCount whiteCheckers = new PieceCount(this.board, Color.WHITE);
        PieceCount blackCheckers = new PieceCount(this.board, Color.BLACK);

        if (this.gadgetView != null) {
            this.gadgetView.updatePieces(whiteCheckers, blackCheckers);
        }

        this.moveCounter.post(new MoveCounterUpdater(this));

        try {
            boardView.updateCell(this.board.getSquare(move.from));

            if (move.type == MoveType.BeatMove) {
                this.boardView.updateCell(this.board.getSquare(move.capturedAt));
            }

            boardView.updateCell(board.getSquare(move.to));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Highlights are reset when currentPlayer is the local player or when the game is not
        // single-player; in single-player mode a computer move leaves them as they are.
        if (currentPlayer == this.localPlayer() || !singlePlayer) {
            highlightSquares(null);
        }
    }

    @Override
    public void undoMove(Move move, GameState history, Player currentPlayer) {
        PieceCount whiteCheckers = new PieceCount(this.board, Color.WHITE);
        PieceCount blackCheckers = new PieceCount(this.board, Color.BLACK);

        if (this.gadgetView != null) {
            this.gadgetView.updatePieces(whiteCheckers, blackCheckers);
        }

        this.moveCounter.post(new MoveCounterUpdater(this));

        // Last-move marks are cleared only when the color differs from the previous call, so
        // consecutive calls for the same color keep them.
        if (move.color != lastColor) {
            this.boardView.clearLastMove();
        }

        lastColor = move.color;

        MoveAnimation moveToBe = new MoveAnimation(move.from, move.to);
        // For a promoting move, the promoted piece is read from the board square at move.to. A
        // non-promoting move gets null here, and FigureUpgradeCallback then does nothing.
        moveToBe.upgradedPiece = move.promotes ? this.board.getSquare(move.to).piece : null;
        moveToBe.moveCallback = new MoveSoundCallback(this, move);
        moveToBe.upgradeCallback = new FigureUpgradeCallback(this, moveToBe.upgradedPiece);

        this.boardView.animateMove(moveToBe);

        // Announcement and hint highlighting run only when the local player is active or it is not
        // a human turn.
        if (this.game.activePlayer == this.localPlayer() || !isHumanTurn()) {
            if (settings.announceMoves()) {
                String white = Localizer.instance.get(Terms.term_piece_white);
                String black = Localizer.instance.get(Terms.term_piece_black);
                String pieces = Localizer.instance.get(Terms.term_piece_white).toLowerCase();
                String last = Localizer.instance.get(Terms.term_last_move);

                // A simple move reads the color term, the origin and then the destination. A
                // capture inserts the lowercased piece term between origin and destination.
                String announcement = (move.color == Color.WHITE ? white + ", " : black + ", ") + move.from.toString();
                announcement = (move.type == MoveType.BeatMove ? announcement + ", " + pieces : announcement) + ", " + move.to.toString();

                View view = this.boardView;

                if (view != null && announcement != null) {
                    view.post(new DelayedPopupMessage(1000, view, announcement, 2000));
                }

                announcement = last + ": " + announcement;
            }

            // All possible moves starting from one square
            boolean differentOrigins = false;
            Position same = null;

            for (Move next : game.possibleMoves) {
                if (same == null) {
                    same = next.from;
                } else if (!same.sameAs(next.from)) {
                    differentOrigins = true;
                    break;
                }
            }

            // With one shared origin and hints on, that origin becomes pendingFrom, so the next
            // tap on a destination moves at once. An empty move list leaves same null and only
            // clears the hints.
            if (same != null && !differentOrigins && this.settings.showPossibleMoves()) {
                pendingFrom = game.possibleMoves.get(0).from;
                highlightSquares(pendingFrom);
            } else {
                highlightSquares(null);
            }
        }
    }

    @Override
    public void loadGame(SavedBoardGame savedGame) throws Exception {
        this.settings.setLoaded(true);

        Color myColor = savedGame.MyColorIsWhite ? Color.WHITE : Color.BLACK;

        boardView.setFlipped(!savedGame.MyColorIsWhite && savedGame.IsSinglePlayer);

        this.board = new BaseBoard(savedGame.BoardData);
        this.singlePlayer = savedGame.IsSinglePlayer;

        this.player = new Player();
        Player opponent;

        if (this.singlePlayer) {
            this.computerSearch = new SearchPlayer(settings.getDifficulty());
            opponent = new ComputerPlayer(computerSearch);
        } else {
            opponent = new Player();
        }

        this.opponent = opponent;

        this.setupPlayers();

        this.game = new CheckersGame(this.board, this.player, this.opponent);
        this.game.endListener = this;
        this.game.moveListener = this;
        this.game.undoListener = this;
        this.game.stateListener = this;

        this.boardView.reset();
        this.boardView.setBoard(this.board);

        // Refresh gadget
        PieceCount whiteCheckers = new PieceCount(this.board, Color.WHITE);
        PieceCount blackCheckers = new PieceCount(this.board, Color.BLACK);

        if (this.gadgetView != null) {
            this.gadgetView.setPieces(whiteCheckers, blackCheckers);
        }

        this.moveCounter.post(new MoveCounterUpdater(this));

        // localBegins is true when the starting color matches the local color. For example,
        // BeginWhites true with MyColorIsWhite true gives true, while BeginWhites true with
        // MyColorIsWhite false gives false.
        boolean localBegins = savedGame.BeginWhites && savedGame.MyColorIsWhite || !savedGame.BeginWhites && !savedGame.MyColorIsWhite;
        this.game.start(myColor, localBegins, 0);

        // The parsed history replaces the one created by start only when parsing returns non-null.
        GameState history = GameState.parse(savedGame.History);

        if (history != null) {
            game.history = history;
        }

        if (localPlayer().hasTurn || !singlePlayer) {
            highlightSquares(null);
        }

        this.refreshStatus();

        Toast.makeText(context, R.string.term_toast_game_loaded_started, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void resumeOrStart(boolean showDialog) throws Exception {
        // With the flag set or no saved board, the new-game dialog is shown; otherwise the saved
        // game is restored.
        if (showDialog || StringUtil.isEmpty(this.settings.getSavedBoard())) {
            // startGame(false) reads the board, color and history back from settings.
            NewGameDialog.show(context, this.settings, this.ui);
        } else {
            startGame(false);
        }
    }

    @Override
    public void scheduleStartCheck() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!StringUtil.isEmpty(GameController.this.settings.getSavedBoard())) {
                            GameController.this.startGame(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SavedBoardGame getSavedGame() {
        return null;
    }

    @Override
    public int getSavedGameId() {
        return 0;
    }

    @Override
    public void onSquareTapped(int x, int y) {
        try {
            if (this.boardView.isControlTap(x, y)) {
                if (((OnlineSession) this.ui).gameRoom.isLocked()) {
                    return;
                }

                refreshBoard();
                return;
            }

            // Without a running game the new-game dialog is shown, and processing of the tap then
            // continues.
            if (this.game == null || this.game.status == GameStatus.Ended || this.game.status == GameStatus.NotStarted) {
                resumeOrStart(true);
            }

            if (localPlayer() == null) {
                return;
            }

            // When it is not the local player's turn on a human turn against a remote opponent, a
            // drop sound and a toast reject the tap.
            if (localPlayer() != null && this.game.activePlayer != localPlayer() && isHumanTurn()) {
                if (hasRemoteOpponent()) {
                    this.soundPlayer.play(this.soundPlayer.getSound(Sounds.sound_drop), 1.0f);

                    Toast.makeText(this.context, R.string.term_toast_not_your_turn, Toast.LENGTH_SHORT).show();

                    return;
                }
            }

            Position position = new Position(x, y);

            if (board == null || !this.board.contains(position)) {
                return;
            }

            // With exactly one legal move, its origin is forced as pendingFrom, so a tap on the
            // destination completes it.
            if (this.game.possibleMoves.size() == 1) {
                this.pendingFrom = this.game.possibleMoves.get(0).from;
            }

            // With quick moves enabled and findQuickMove returning a move for the tapped square,
            // that square becomes the origin and the tap is treated as the move's destination.
            if (settings.preferences.getBoolean("QuickMovesKey", Settings.QUICK_MOVES_DEFAULT) && findQuickMove(position) != null) {
                pendingFrom = position;
                position = findQuickMove(position).to;
            }

            if (pendingFrom == null) {
                if (!this.game.canSelect(position)) {
                    return;
                }

                pendingFrom = position;
            } else {
                // A legal move clears the selection and the active player's pending and turn flags
                // before game.move runs. Both positions' text, joined by a hyphen, is then sent to
                // the remote or online session.
                if (this.game.canMove(pendingFrom, position)) {
                    this.boardView.clearSelection();
                    this.game.activePlayer.pending = false;
                    this.game.activePlayer.hasTurn = false;
                    Position from = pendingFrom;
                    this.game.move(from, position);

                    if (this.settings.isRemoteGame()) {
                        this.ui.sendMove(from + "-" + position);
                    } else if (this.settings.isOnlineGame()) {
                        ((OnlineSession) this.ui).submitMove(from + "-" + position);
                    }

                    return;
                }

                // An illegal destination that is itself selectable becomes the new origin; any
                // other tap leaves pendingFrom unchanged.
                if (!this.game.canSelect(position)) {
                    return;
                }

                pendingFrom = position;
                // The tapped square is restored here, because a quick move may have replaced
                // position with a destination.
                position = new Position(x, y);
            }

            highlightSquares(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the other player is active. Otherwise it clears the marks, resets the
     * active player's pending and turn flags and asks the game to resume that color's turn. Remote
     * and online sessions are then sent "-", and the view is invalidated on the UI thread.
     */
    public void refreshBoard() {
        if (game.activePlayer == otherPlayer()) {
            return;
        }

        boardView.clearHighlights();
        this.boardView.clearSelection();

        this.game.activePlayer.pending = false;
        this.game.activePlayer.hasTurn = false;

        this.game.resumeTurn(this.game.activePlayer.color);

        if (!isHumanTurn()) {
            highlightSquares(null);
        }

        if (this.settings.isRemoteGame()) {
            this.ui.sendMove("-");
            this.ui.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameController.this.boardView.invalidate();
                }
            });
        } else if (this.settings.isOnlineGame()) {
            ((OnlineSession) this.ui).submitMove("-");
            this.ui.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameController.this.boardView.invalidate();
                }
            });
        }
    }

    /**
     * Redraws every hint from scratch and returns early when there is no game. With hints on, a
     * human turn with no selection marks the last history move as Exclusive (UseMarkLastMove
     * defaults to true). Origins of legal moves are marked Possible, except moves from pos, whose
     * origin and destination are marked Selected, and a single legal move is always shown
     * Selected. With hints off, only pos is marked.
     */
    public final void highlightSquares(Position pos) {
        if (game == null) {
            return;
        }

        this.boardView.clearHighlights();
        this.boardView.clearSelection();

        if (this.settings.showPossibleMoves()) {
            boolean markLastMove = this.settings.preferences.getBoolean("UseMarkLastMove", true);

            if (markLastMove && pos == null && isHumanTurn()) {
                GameState gs = game.history;

                if (gs != null && gs.size() > 0) {
                    Move m = gs.getLastMoves(1).get(0);

                    this.boardView.highlight(m.from, SquareState.Exclusive);
                    this.boardView.highlight(m.to, SquareState.Exclusive);
                }
            }

            for (Move m : game.possibleMoves) {
                if (pos != null && m.from.sameAs(pos)) {
                    this.boardView.highlight(pos, SquareState.Selected);
                    this.boardView.highlight(m.to, SquareState.Selected);
                } else {
                    this.boardView.highlight(m.from, SquareState.Possible);
                }
            }

            if (game.possibleMoves.size() == 1) {
                this.boardView.highlight(game.possibleMoves.get(0).from, SquareState.Selected);
                this.boardView.highlight(game.possibleMoves.get(0).to, SquareState.Selected);
            }
        } else if (pos != null) {
            this.boardView.highlight(pos, SquareState.Selected);
        }

        // The status update runs after the hints are drawn.
        game.updateStatus();

        if (!singlePlayer) {
            game.updateStatus();
            game.updateStatus();
        }
    }

    /**
     * A fresh game uses a starting board and takes the color from MyCheckersAreWhites (default
     * white). Otherwise the board, color, single-player flag, starting side and history come from
     * saved settings. A remote or online setting takes precedence over a computer opponent. The
     * view is flipped whenever the local color is black.
     */
    public void startGame(boolean fresh) throws Exception {
        boolean white = fresh ? this.settings.preferences.getBoolean("MyCheckersAreWhites", true) : this.settings.isSavedColorWhite();
        Color myColor = white ? Color.WHITE : Color.BLACK;
        Color beginWith = Color.WHITE;

        if (fresh) {
            this.board = new CheckersBoard(true);
            this.singlePlayer = this.settings.isSinglePlayer();
        } else {
            this.board = new CheckersBoard(this.settings.getSavedBoard());
            this.singlePlayer = this.settings.preferences.getBoolean("SavedGameIsSinglePlayer", true);
        }

        this.boardView.setFlipped(!myColor.equals(beginWith));

        this.player = new Player();
        Player opponent;

        if (this.settings.isRemoteGame() || this.settings.isOnlineGame()) {
            opponent = new RemotePlayer(ui);
        } else if (this.singlePlayer) {
            this.computerSearch = new SearchPlayer(this.settings.getDifficulty());
            opponent = new ComputerPlayer(this.computerSearch);
        } else {
            opponent = new Player();
        }

        this.opponent = opponent;

        setupPlayers();

        this.game = new CheckersGame(this.board, this.player, this.opponent);
        this.game.endListener = this;
        this.game.moveListener = this;
        this.game.undoListener = this;
        this.game.stateListener = this;
        this.boardView.reset();
        this.boardView.setBoard(this.board);

        // Refresh gadget
        PieceCount whiteCheckers = new PieceCount(this.board, Color.WHITE);
        PieceCount blackCheckers = new PieceCount(this.board, Color.BLACK);

        if (this.gadgetView != null) {
            this.gadgetView.setPieces(whiteCheckers, blackCheckers);
        }

        this.moveCounter.post(new MoveCounterUpdater(this));

        if (fresh) {
            this.game.start(myColor);
        } else {
            // Same rule as in loadGame, using SavedGameBeginWhites with a default of true.
            boolean localBegins = this.settings.preferences.getBoolean("SavedGameBeginWhites", true) && this.settings.isSavedColorWhite() || !this.settings.preferences.getBoolean("SavedGameBeginWhites", true) && !this.settings.isSavedColorWhite();

            this.game.start(this.settings.isSavedColorWhite() ? Color.WHITE : Color.BLACK, localBegins, 0);

            // The history key defaults to an empty string, and the parsed result replaces the game
            // history only when it is non-null.
            GameState history = GameState.parse(this.settings.preferences.getString("ExtentedSavedGameHistory", ""));

            if (history != null) {
                game.history = history;
            }
        }

        // Initial hints are drawn when the local player has the turn, or in a game between two
        // local players; remote and online games wait.
        if (localPlayer().hasTurn || !this.singlePlayer && !this.settings.isRemoteGame() && !this.settings.isOnlineGame()) {
            highlightSquares(null);
        }

        this.refreshStatus();

        Toast.makeText(this.context, this.settings.getString(R.string.term_toast_game_started), Toast.LENGTH_SHORT).show();
    }
}
