/*
 * Forwards a board refresh notice to the activity. It re-lays out the board view, then applies any
 * pending update; exceptions are logged rather than passed on.
 */
package app.game;

import app.util.RefreshListener;
import elmelio.checkers.makhos.MakhosChAppActivity;

public class BoardRefreshCallback implements RefreshListener {
    public final MakhosChAppActivity activity;

    public BoardRefreshCallback(MakhosChAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshBoard(Object sender) {
        try {
            activity.boardView.requestLayout();

            // The layout request comes first, so a pending update is applied only after the view
            // has been re-laid out.
            if (activity.isUpdatePending()) {
                activity.applyPendingUpdate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
