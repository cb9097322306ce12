/*
 * Delays a board refresh by posting it to the main looper, so the listener runs on the main thread
 * after delayMs, wherever it was scheduled from.
 */
package checkers.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.RefreshListener;

public class Scheduler {
    /** Runs listener.refreshBoard(context) on the main thread after delayMs. */
    public static void runLater(Context context, long delayMs, RefreshListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.refreshBoard(context), delayMs);
    }
}
