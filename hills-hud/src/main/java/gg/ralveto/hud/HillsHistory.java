package gg.ralveto.hud;

/**
 * Sampled history behind the performance graphs. FPS and ping change every
 * frame, but a graph should move at a readable pace, so this samples at most
 * once per {@link #SAMPLE_MS}.
 */
public final class HillsHistory {

    private HillsHistory() {}

    private static final int SIZE = 48;
    private static final long SAMPLE_MS = 160L;
    private static final float[] FPS = new float[SIZE];
    private static final float[] PING = new float[SIZE];
    private static int fpsCount, pingCount;
    private static long lastSample;

    public static void tick(int fps, int ping) {
        long now = System.currentTimeMillis();
        // lastSample starts at 0, so the first call always records a sample.
        if (now - lastSample < SAMPLE_MS) return;
        lastSample = now;
        push(FPS, fps);
        push(PING, ping);
        if (fpsCount < SIZE) fpsCount++;
        if (pingCount < SIZE) pingCount++;
    }

    private static void push(float[] buf, float v) {
        // Shifts everything one slot left, dropping the oldest. The newest value always sits at
        // SIZE - 1.
        System.arraycopy(buf, 1, buf, 0, SIZE - 1);
        buf[SIZE - 1] = v;
    }

    /**
     * The series normalised to 0..1 against its own recent maximum, floored at
     * {@code floor} so a quiet graph doesn't stretch into noise.
     */
    public static float[] normalised(String type, float floor) {
        // Any type other than "ping" reads the FPS series.
        float[] src = type.equals("ping") ? PING : FPS;
        int n = type.equals("ping") ? pingCount : fpsCount;
        float max = floor;
        // Only the last n slots hold samples, and the unfilled front stays 0. Example: with floor
        // 60 and a peak of 144, a value of 72 maps to 0.5.
        for (int i = SIZE - n; i < SIZE; i++) if (src[i] > max) max = src[i];
        float[] out = new float[SIZE];
        for (int i = 0; i < SIZE; i++) {
            // Guards against dividing by zero when the floor is 0 and no sample is positive.
            out[i] = max <= 0 ? 0 : src[i] / max;
        }
        return out;
    }

    public static int count(String type) {
        return type.equals("ping") ? pingCount : fpsCount;
    }

    public static int size() {
        return SIZE;
    }
}
