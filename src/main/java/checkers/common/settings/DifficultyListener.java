/*
 * A seek-bar listener that only relabels. Every progress change, whether from the user or from
 * code, rewrites the label, and the touch start and stop events do nothing.
 */
package checkers.common.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import app.common.game.Settings;
import checkers.common.TermStrings;

/** Shows the bar's level as "level N" while it moves; OkListener stores it. */
public class DifficultyListener implements SeekBar.OnSeekBarChangeListener {
    private final TextView label;
    private final Settings settings;

    public DifficultyListener(TextView label, Settings settings) {
        this.label = label;
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress 0 shows "level 1". This matches the stored Difficulty only while
        // Settings.minDifficulty is 1, and toLowerCase uses the default locale.
        label.setText(settings.getText(TermStrings.term_stats_level).toLowerCase() + " " + (progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
