/*
 * Limits a float to a closed range and rejects a NaN bound, or a min above max, with
 * IllegalArgumentException; for example, value 5 with range 0..3 gives 3.
 */
package pl.cydavan.fibo;

// Clamps a value to the range [min, max].
public final class comm$$ExternalSyntheticBackport0 {
    public static float clamp(float value, float min, float max) {
        if (Float.isNaN(min)) {
            throw new IllegalArgumentException("min is NaN");
        }
        if (Float.isNaN(max)) {
            throw new IllegalArgumentException("max is NaN");
        }
        if (Float.compare(min, max) > 0) {
            throw new IllegalArgumentException(min + " > " + max);
        }
        // A NaN value comes back as NaN, because Math.max and Math.min return NaN when either
        // argument is NaN.
        return Math.min(max, Math.max(value, min));
    }
}
