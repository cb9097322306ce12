/*
 * Collects string resource ids in order and shows them as rows of a list dialog.
 */
package checkers.common.menu;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A list dialog of string-id items; the chosen item is reported by its id. */
public class MenuBuilder {
    private final Context context;
    private final List<Integer> items = new ArrayList<>();

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public void addItem(int stringId) {
        items.add(stringId);
    }

    public void show(final MenuListener listener) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = context.getText(items.get(i));
        }
        // which is the row position, and items.get(which) maps it back to the id added at that
        // position. Adding the same id twice gives two rows with the same command.
        new AlertDialog.Builder(context)
                .setItems(texts, (dialog, which) -> listener.onItemSelected(which, items.get(which)))
                .show();
    }
}
