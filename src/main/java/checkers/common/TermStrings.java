/*
 * Aliases a string resource id, which DifficultyListener uses for its label.
 */
package checkers.common;

import elmelio.checkers.makhos.R;

public class TermStrings {
    public static final int term_stats_level = R.string.term_stats_level;
}
