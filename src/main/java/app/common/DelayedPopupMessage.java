/*
 * A Runnable that, when run, schedules a PopupMessage on the view's queue after delayMs, so
 * nothing shows until run is called.
 */
package app.common;

import android.view.View;

/** Shows a popup message after a delay. */
public class DelayedPopupMessage implements Runnable {
    public final int delayMs;
    public final View view;
    public final String message;

    public DelayedPopupMessage(int delayMs, View view, String message, int durationMs) {
        this.delayMs = delayMs;
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        view.postDelayed(new PopupMessage(view, message), delayMs);
    }
}
