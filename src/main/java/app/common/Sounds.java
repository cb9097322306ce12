/*
 * Index constants and the matching raw resources for SoundPlayer. Each resource's position in RAW
 * must equal its constant, as RAW[6] is sound_win, or getSound returns the wrong sound.
 */
package app.common;

import elmelio.checkers.makhos.R;

/** Sound indices for SoundPlayer.getSound, and the raw resource of each. */
public final class Sounds {
    public static final int sound_draw = 0;
    public static final int sound_drop = 1;
    public static final int sound_slice = 2;
    public static final int sound_break = 3;
    public static final int sound_wooden_figure = 4;
    public static final int sound_wooden_figure_2 = 5;
    public static final int sound_win = 6;
    public static final int sound_lose = 7;

    static final int[] RAW = {R.raw.sound_draw, R.raw.sound_drop, R.raw.sound_slice, R.raw.sound_break,
            R.raw.sound_wooden_figure, R.raw.sound_wooden_figure_2, R.raw.sound_win, R.raw.sound_lose};

    /**
     * Private, so the class is never instantiated.
     */
    private Sounds() {
    }
}
