package com.jallevio.dimtransition.transition;

import java.util.Locale;

/**
 * Easing curves for the transition trajectory.
 */
public final class Easing {

    /**
     * Easing-curve selectors, resolved by name in {@link #apply}.
     */
    public enum Type {
        LINEAR,
        EASE_IN_OUT_CUBIC,
        EASE_OUT_QUINT,
        EASE_IN_OUT_SINE;
    }

    private Easing() {}

    /** Linear: t ↦ t, clamped to [0, 1]. */
    public static double linear(double t) {
        return clamp01(t);
    }

    /** Ease-in-out cubic: slow start, fast middle, slow end. */
    public static double easeInOutCubic(double t) {
        // Inputs outside [0, 1] are clamped first, so they return the curve's endpoints.
        t = clamp01(t);
        if (t < 0.5) {
            // First half: 4t³. At t = 0.5 this gives 0.5, meeting the second half.
            return 4.0 * t * t * t;
        }
        // Second half mirrors the first. Example: t = 0.75 gives u = -0.5 and 1 - 0.125/2 =
        // 0.9375, which equals 1 minus the value at t = 0.25.
        double u = 2.0 * t - 2.0;
        return 1.0 + u * u * u / 2.0;
    }

    /**
     * Ease-out quintic: fast start, smooth slow settle.
     */
    public static double easeOutQuint(double t) {
        t = clamp01(t);
        double u = 1.0 - t;
        // Example: t = 0.5 gives 1 - 0.5⁵ = 0.96875.
        return 1.0 - u * u * u * u * u;
    }

    /** Ease-in-out sine: gentle S-curve. */
    public static double easeInOutSine(double t) {
        t = clamp01(t);
        // Example: t = 0.5 gives 0.5 × (1 - cos(π/2)) = 0.5.
        return 0.5 * (1.0 - Math.cos(Math.PI * t));
    }

    /**
     * Applies the curve named by a config string to {@code t}. Unknown / null names fall back
     * to the provided default. Comparison is case-insensitive.
     */
    public static double apply(String configName, double t, Type fallback) {
        Type type;
        try {
            // Surrounding whitespace and letter case are ignored. An unknown name makes valueOf
            // throw IllegalArgumentException, which is caught below. The fallback must be
            // non-null, because a switch on a null enum throws NullPointerException.
            type = configName == null ? fallback : Type.valueOf(configName.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            type = fallback;
        }
        // The switch expression must cover every Type constant. Adding a constant without a case
        // here fails to compile.
        return switch (type) {
            case LINEAR -> linear(t);
            case EASE_IN_OUT_CUBIC -> easeInOutCubic(t);
            case EASE_OUT_QUINT -> easeOutQuint(t);
            case EASE_IN_OUT_SINE -> easeInOutSine(t);
        };
    }

    private static double clamp01(double v) {
        return v < 0.0 ? 0.0 : (v > 1.0 ? 1.0 : v);
    }
}
