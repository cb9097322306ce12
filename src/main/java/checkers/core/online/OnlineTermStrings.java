/*
 * Gathers the string resource ids for the online turn-off-timer question as plain int constants in
 * one class.
 */
package checkers.core.online;

import elmelio.checkers.makhos.R;

public class OnlineTermStrings {
    public static final int term_menu_turn_off_timer = R.string.term_menu_turn_off_timer;
    public static final int term_message_approve_turn_off_timer = R.string.term_message_approve_turn_off_timer;
    public static final int term_button_yes = R.string.term_button_yes;
    public static final int term_button_cancel = R.string.term_button_cancel;
}
