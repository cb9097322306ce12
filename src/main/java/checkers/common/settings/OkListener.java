/*
 * Writes every value through one Editor and a single commit, so readers see the dialog's changes
 * together. Boxes hidden in the dialog, and a hidden difficulty bar, keep their stored values. The
 * caller's onClose runs only after the commit and the dismissal, so it reads the new settings.
 */
package checkers.common.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.common.game.Settings;
import checkers.common.ViewIds;
import checkers.util.Callback;

/** Stores every shown box and the difficulty, closes the dialog, then runs onClose. */
public class OkListener implements View.OnClickListener {
    // Box id and preference key; the undo box stores its negation.
    private static final int[] IDS = {ViewIds.playSoundsBox, ViewIds.showBoardFrameBox, ViewIds.quickMovesBox,
            ViewIds.highlightCellsBox, ViewIds.markLastMoveBox, ViewIds.enableUndoBox};
    /**
     * Must stay in step with IDS, because index i of each array belongs together. Inserting a box
     * means inserting its key at the same index.
     */
    private static final String[] KEYS = {"PlaySounds", "ShowBoardFrame", "QuickMovesKey",
            "HighlightCells", "UseMarkLastMove", "DisableUndoMove"};

    private final Settings settings;
    private final SettingsDialog dialog;
    private final Activity activity;
    private final Callback onClose;

    public OkListener(Settings settings, SettingsDialog dialog, Activity activity, Callback onClose) {
        this.settings = settings;
        this.dialog = dialog;
        this.activity = activity;
        this.onClose = onClose;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = settings.preferences.edit();
        for (int i = 0; i < IDS.length; i++) {
            // Every id must exist in the dialog; a missing view leaves box null and the visibility
            // check throws.
            CheckBox box = dialog.findViewById(IDS[i]);
            if (box.getVisibility() == View.VISIBLE) {
                // The inequality flips only the undo box: a checked enableUndoBox gives true !=
                // true = false, so DisableUndoMove is stored as false. Every other box is stored
                // as it is checked.
                editor.putBoolean(KEYS[i], box.isChecked() != (IDS[i] == ViewIds.enableUndoBox));
            }
        }
        SeekBar bar = dialog.findViewById(ViewIds.difficultySeekBar);
        if (bar.getVisibility() == View.VISIBLE) {
            // Stored as a level rather than raw progress: progress 0 with minDifficulty 1 stores
            // 1.
            editor.putInt("Difficulty", bar.getProgress() + settings.minDifficulty);
        }
        editor.commit();
        dialog.dismiss();
        // Skipped while the activity is finishing, and also when no callback was given.
        if (onClose != null && !activity.isFinishing()) {
            onClose.onComplete(null);
        }
    }
}
