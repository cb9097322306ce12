/*
 * Loads every Sounds resource into one SoundPool at construction and plays them on request while
 * the sound setting is on. ids runs parallel to Sounds.RAW, so a Sounds index maps to the pool's
 * id. play takes that pool id, not the index.
 */
package app.common;

import android.content.Context;
import android.media.SoundPool;

import app.common.game.Settings;

/** Plays the short game sounds while the sound setting is on. */
public class SoundPlayer {
    private final Settings settings;
    /**
     * At most four sounds play at once.
     */
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
    private final int[] ids = new int[Sounds.RAW.length];

    public SoundPlayer(Context context, Settings settings) {
        this.settings = settings;
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pool.load(context, Sounds.RAW[i], 1);
        }
    }

    /** The playable id of a Sounds constant. */
    public int getSound(int sound) {
        return ids[sound];
    }

    public int getWinSound() {
        return ids[Sounds.sound_win];
    }

    public int getLoseSound() {
        return ids[Sounds.sound_lose];
    }

    public void play(int sound, float volume) {
        if (settings.isSoundOn()) {
            // Volumes above 1 are capped, so 1.5 plays at 1.
            float v = Math.min(1f, volume);
            // Same volume on left and right, priority 1, no loop, normal rate.
            pool.play(sound, v, v, 1, 0, 1f);
        }
    }
}
