/*
 * A callback that switches off the online game's timer through the session it was given; it
 * ignores the value it receives.
 */
package checkers.core.online;

import app.board.ui.online.OnlineSession;
import checkers.util.Callback;

/** The "yes" of the turn-off-timer question. */
public class TurnOffTimerListener implements Callback {
    private final OnlineSession host;

    public TurnOffTimerListener(OnlineSession host) {
        this.host = host;
    }

    @Override
    public void onComplete(Object value) {
        host.turnOffTimer();
    }
}
