// Stand-in for Minecraft's Mth (rpgmythos stubs): small maths helpers.
package net.minecraft.util;

public final class Mth {

    private Mth() {}

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Exact Math.atan2 here; vanilla's Mth.atan2 is a table-based approximation, so results can
     * differ slightly.
     */
    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** The angle in degrees brought into [-180, 180). */
    public static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) wrapped -= 360.0;
        if (wrapped < -180.0) wrapped += 360.0;
        return wrapped;
    }
}
