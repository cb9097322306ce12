/*
 * Integer clamp. When min exceeds max the result is min, so clamp(5, 8, 3) = 8.
 */
package app.util;

public final class MathUtil {
    private MathUtil() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
