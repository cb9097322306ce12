package app.common;

import android.view.View;
import android.widget.Toast;

/** Shows a popup message after a delay; a long toast when durationMs is over 2 s. */
public class DelayedPopupMessage implements Runnable {
    public final int delayMs;
    public final int durationMs;
    public final View view;
    public final String message;

    public DelayedPopupMessage(int delayMs, View view, String message, int durationMs) {
        this.delayMs = delayMs;
        this.view = view;
        this.message = message;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        PopupMessage popup = new PopupMessage(view, message);
        popup.length = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        view.postDelayed(popup, delayMs);
    }
}
