/*
 * A Runnable that shows its message as a short toast using the view's context, so it can be posted
 * to a view's queue as DelayedPopupMessage does.
 */
package app.common;

import android.view.View;
import android.widget.Toast;

/** Shows a message as a toast from the view's context. */
public class PopupMessage implements Runnable {
    public final View view;
    public final String message;

    public PopupMessage(View view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
