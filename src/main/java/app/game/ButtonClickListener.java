/*
 * Routes click events from the game screen's buttons to the matching handler on the activity. It
 * chooses the handler by the clicked view's resource ID and passes the view along. IDs with no
 * case are ignored.
 */
package app.game;

import android.view.View;

import elmelio.checkers.makhos.MakhosChAppActivity;
import elmelio.checkers.makhos.R;

public class ButtonClickListener implements View.OnClickListener {
    public final MakhosChAppActivity activity;

    public ButtonClickListener(MakhosChAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The switch is on the view's ID, so one listener instance can serve every button below.
        switch (v.getId()) {
            case R.id.btnProposeDraw:
                activity.btnProposeDraw_Click(v);
                break;
            case R.id.btnSurrender:
                activity.btnSurrender_Click(v);
                break;
            case R.id.btnRematch:
                activity.btnRematch_Click(v);
                break;
            case R.id.btnChat:
                activity.btnChat_Click(v);
                break;
            // The new-game button goes to btnPlay_Click, not to a handler named after the button.
            case R.id.btnNewGame:
                activity.btnPlay_Click(v);
                break;
            case R.id.btnMenu:
                activity.btnMenu_Click(v);
                break;
            case R.id.btnUndo:
                activity.btnUndo_Click(v);
                break;
            case R.id.btnSettings:
                activity.btnSettings_Click(v);
                break;
            case R.id.btnDisconnect:
                activity.btnDisconnect_Click(v);
                break;
        }
    }
}
