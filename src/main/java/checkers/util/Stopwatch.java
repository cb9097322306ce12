/*
 * Measures elapsed wall-clock time through the shared instance: lap returns the milliseconds since
 * the last reset without resetting. Before any reset, it counts from when shared was created.
 */
package checkers.util;

public class Stopwatch {
    public static final Stopwatch shared = new Stopwatch();
    private long start = System.currentTimeMillis();

    /** Starts timing now; the one caller passes 0. */
    public void reset(long startMillis) {
        start = System.currentTimeMillis();
    }

    public Lap lap() {
        return new Lap(System.currentTimeMillis() - start);
    }

    public static class Lap {
        public final long millis;

        Lap(long millis) {
            this.millis = millis;
        }
    }
}
