/*
 * A plain holder that pairs a Context with SharedPreferences, both fixed at construction.
 */
package app.ui.board;

import android.content.Context;
import android.content.SharedPreferences;

/** What the position editor needs of the screen that hosts it. */
public class BoardHost {
    public final Context context;
    public final SharedPreferences preferences;

    public BoardHost(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
