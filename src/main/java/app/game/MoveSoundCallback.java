/*
 * Called by the move animation. A capture plays one of two sounds, chosen by whether the captured
 * piece is a queen, at volume 0.5, and removes the captured piece from the view. Other moves play
 * a color-specific wooden sound at 2. Errors are printed, not rethrown.
 */
package app.game;

import app.board.engine.Move;
import app.board.model.Color;
import app.board.model.MoveType;
import app.common.Sounds;
import app.util.Callback;

public class MoveSoundCallback implements Callback {
    public final GameController controller;
    public final Move move;

    public MoveSoundCallback(GameController controller, Move move) {
        this.controller = controller;
        this.move = move;
    }

    @Override
    public void invoke(Object callbackParams) {
        try {
            if (move.type == MoveType.BeatMove) {
                controller.soundPlayer.play(move.captured.queen ? controller.soundPlayer.getSound(Sounds.sound_slice) : controller.soundPlayer.getSound(Sounds.sound_break), 0.5f);

                controller.boardView.capturePiece(move.capturedAt.x, move.capturedAt.y, true);
            } else {
                controller.soundPlayer.play(move.color == Color.WHITE ? controller.soundPlayer.getSound(Sounds.sound_wooden_figure) : controller.soundPlayer.getSound(Sounds.sound_wooden_figure_2), 2f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
