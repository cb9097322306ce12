package checkers.util;

public class Stopwatch {
    public static final Stopwatch shared = new Stopwatch();
    private long start = System.currentTimeMillis();

    /** 0 means now. */
    public void reset(long startMillis) {
        start = startMillis == 0 ? System.currentTimeMillis() : startMillis;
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
