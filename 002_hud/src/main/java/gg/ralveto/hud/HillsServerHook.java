package gg.ralveto.hud;

public class HillsServerHook {
    /**
     * Has no body; calling it does nothing.
     */
    public static void init() {}
}
