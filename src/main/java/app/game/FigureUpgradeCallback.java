/*
 * Runs after a promotion animation finishes. It upgrades the piece on the board view and queues a
 * popup with the upgrade message on that view; with a null piece it does nothing.
 */
package app.game;

import android.view.View;

import app.board.engine.Piece;
import app.common.PopupMessage;
import app.util.Callback;

import elmelio.checkers.makhos.R;

public class FigureUpgradeCallback implements Callback {
    public final GameController controller;
    public final Piece upgradedFigure;

    public FigureUpgradeCallback(GameController controller, Piece upgradedFigure) {
        this.controller = controller;
        this.upgradedFigure = upgradedFigure;
    }

    @Override
    public void invoke(Object callbackParams) {
        if (upgradedFigure != null) {
            controller.boardView.upgradePiece(upgradedFigure);

            View view = controller.boardView;
            String message = controller.settings.getString(R.string.term_toast_figure_upgraded);

            // The popup is skipped if either the view or the localized message is null.
            if (view != null && message != null) {
                view.post(new PopupMessage(view, message));
            }
        }
    }
}
