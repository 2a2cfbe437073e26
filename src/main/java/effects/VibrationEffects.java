package effects;

import android.os.VibrationEffect;

/**
 * The game's vibrations, one for each kind of event. VibrationEffect needs API 26, so callers check
 * the version first.
 */
public final class VibrationEffects {

    /**
     * One short buzz of 20 ms at the device's default strength.
     */
    public static VibrationEffect moveEffect() {
        return VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect gameEndEffect() {
        // Timings alternate off and on: start at once, buzz 120 ms, pause 80 ms, buzz 120 ms. A
        // repeat index of -1 plays it once.
        return VibrationEffect.createWaveform(new long[] {0, 120, 80, 120}, -1);
    }

    public static VibrationEffect newGameEffect() {
        return VibrationEffect.createOneShot(60, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect toggleEffect() {
        return VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
