/* Stand-in for Minecraft's GameOptions (intermediary class_315): the options the mod reads and writes,
 * and the key bindings. write() saves them to options.txt in the run folder as key:value lines, a choice
 * by its label. */
package net.minecraft;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_315 {
    private final File file;
    private final List<class_7172<?>> all = new ArrayList<>();
    /** hudHidden (F1) */
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;

    /** forward, left, back, right, jump, sneak, sprint, attack, use, player list, chat, command, perspective */
    public final class_304 field_1894 = new class_304("key.forward", 87), field_1913 = new class_304("key.left", 65),
            field_1881 = new class_304("key.back", 83), field_1849 = new class_304("key.right", 68),
            field_1903 = new class_304("key.jump", 32), field_1832 = new class_304("key.sneak", 340),
            field_1867 = new class_304("key.sprint", 341), field_1886 = new class_304("key.attack", class_309.MOUSE),
            field_1904 = new class_304("key.use", class_309.MOUSE + 1), field_1907 = new class_304("key.playerlist", 258),
            field_1890 = new class_304("key.chat", 84), field_1845 = new class_304("key.command", 47),
            field_1824 = new class_304("key.togglePerspective", 294);
    /**
     * Mouse buttons are codes from class_309.MOUSE up here, where the game marks them with a
     * separate input type. These bindings are never written to options.txt or read from it, unlike
     * the game, which stores each one as a key_ line.
     */
    final class_304[] keys = {field_1894, field_1913, field_1881, field_1849, field_1903, field_1832, field_1867,
            field_1886, field_1904, field_1907, field_1890, field_1845, field_1824};

    private <T> class_7172<T> opt(String key, T value, Predicate<T> valid) { class_7172<T> o = new class_7172<>(key, value, valid); all.add(o); return o; }
    private class_7172<Boolean> bool(String key, boolean v) { return opt(key, v, x -> true); }
    private class_7172<Integer> ints(String key, int v, int min, int max) { return opt(key, v, x -> x >= min && x <= max); }
    private class_7172<Double> dbl(String key, double v, double min, double max) { return opt(key, v, x -> x >= min && x <= max); }
    private <E extends Enum<E>> class_7172<E> enm(String key, E v) { return opt(key, v, x -> true); }

    /**
     * Only these options exist, so only they are read and written. The game's options.txt holds
     * many more keys, and lines for those are ignored here.
     */
    private final class_7172<Integer> fov = ints("fov", 70, 30, 110), viewDistance = ints("renderDistance", 12, 2, 32),
            simulationDistance = ints("simulationDistance", 12, 5, 32), maxFps = ints("maxFps", 120, 10, 260),
            mipmapLevels = ints("mipmapLevels", 4, 0, 4), biomeBlendRadius = ints("biomeBlendRadius", 2, 0, 7),
            menuBlur = ints("menuBackgroundBlurriness", 5, 0, 10);
    private final class_7172<Double> gamma = dbl("gamma", 0.5, 0, 1), fovEffectScale = dbl("fovEffectScale", 1, 0, 1),
            distortionEffectScale = dbl("screenEffectScale", 1, 0, 1), damageTilt = dbl("damageTiltStrength", 1, 0, 1),
            darknessEffectScale = dbl("darknessEffectScale", 1, 0, 1), entityDistanceScaling = dbl("entityDistanceScaling", 1, 0.5, 5),
            chatScale = dbl("chatScale", 1, 0, 1), chatWidth = dbl("chatWidth", 1, 0, 1), textBackgroundOpacity = dbl("textBackgroundOpacity", 0.5, 0, 1);
    private final class_7172<Boolean> entityShadows = bool("entityShadows", true), vsync = bool("enableVsync", true),
            bobView = bool("bobView", true), rawMouseInput = bool("rawMouseInput", true), autoJump = bool("autoJump", false),
            ao = bool("ao", true), fullscreen = bool("fullscreen", false);
    private final class_7172<class_5365> graphicsMode = enm("graphicsMode", class_5365.field_25428), graphicsPreset = enm("graphicsPreset", class_5365.field_25428);
    private final class_7172<class_4063> clouds = enm("renderClouds", class_4063.field_18164);
    private final class_7172<class_4066> particles = enm("particles", class_4066.field_18197);
    private final class_7172<class_4061> attackIndicator = enm("attackIndicator", class_4061.field_18152);
    private final class_7172<class_6597> chunkBuilder = enm("prioritizeChunkUpdates", class_6597.field_34789);

    class_315(File file) {
        this.file = file;
        try {
            // A value that fails to parse throws out of this loop into the catch, so every line
            // after it keeps its default. The game logs a bad value and skips only that option.
            if (file.exists()) for (String line : Files.readAllLines(file.toPath())) {
                int i = line.indexOf(':');
                if (i > 0) load(line.substring(0, i), line.substring(i + 1));
            }
        } catch (Exception e) { System.out.println("[game] could not read options.txt: " + e); }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load(String key, String v) {
        for (class_7172 o : all) {
            if (!o.key.equals(key)) continue;
            Object cur = o.method_41753();
            if (cur instanceof Boolean) o.method_41748(Boolean.parseBoolean(v));
            else if (cur instanceof Integer) o.method_41748(Integer.parseInt(v));
            else if (cur instanceof Double) o.method_41748(Double.parseDouble(v));
            else for (Object c : cur.getClass().getEnumConstants()) if (c.toString().equals(v)) o.method_41748(c);
        }
    }

    /** write: saves options.txt. */
    public void method_1640() {
        StringBuilder sb = new StringBuilder();
        for (class_7172<?> o : all) {
            // Enum choices are written by toString and matched by toString in load, where the game
            // writes its own ids. Enum lines taken from the game's options.txt therefore keep
            // their defaults here.
            sb.append(o.key).append(':').append(o.method_41753()).append('\n');
        }
        try { Files.writeString(file.toPath(), sb); } catch (Exception e) { System.out.println("[game] could not write options.txt: " + e); }
    }

    /** getFov */
    public class_7172<Integer> method_41808() { return fov; }
    /** getViewDistance, getSimulationDistance, getMaxFps */
    public class_7172<Integer> method_42503() { return viewDistance; }
    public class_7172<Integer> method_42510() { return simulationDistance; }
    public class_7172<Integer> method_42524() { return maxFps; }
    /** getMipmapLevels, getBiomeBlendRadius */
    public class_7172<Integer> method_42563() { return mipmapLevels; }
    public class_7172<Integer> method_41805() { return biomeBlendRadius; }
    /** getMenuBackgroundBlurriness */
    public class_7172<Integer> method_60792() { return menuBlur; }
    /** getGamma */
    public class_7172<Double> method_42473() { return gamma; }
    /** getFovEffectScale, getDistortionEffectScale, getDamageTiltStrength, getDarknessEffectScale */
    public class_7172<Double> method_42454() { return fovEffectScale; }
    public class_7172<Double> method_42453() { return distortionEffectScale; }
    public class_7172<Double> method_48974() { return damageTilt; }
    public class_7172<Double> method_42472() { return darknessEffectScale; }
    /** getEntityDistanceScaling */
    public class_7172<Double> method_42517() { return entityDistanceScaling; }
    /** getChatScale, getChatWidth, getTextBackgroundOpacity */
    public class_7172<Double> method_42554() { return chatScale; }
    public class_7172<Double> method_42556() { return chatWidth; }
    public class_7172<Double> method_42550() { return textBackgroundOpacity; }
    /** getEntityShadows, getEnableVsync, getBobView, getRawMouseInput, getAutoJump, getAo, getFullscreen */
    public class_7172<Boolean> method_42435() { return entityShadows; }
    public class_7172<Boolean> method_42433() { return vsync; }
    public class_7172<Boolean> method_42448() { return bobView; }
    public class_7172<Boolean> method_41807() { return rawMouseInput; }
    public class_7172<Boolean> method_42423() { return autoJump; }
    public class_7172<Boolean> method_41792() { return ao; }
    public class_7172<Boolean> method_42447() { return fullscreen; }
    /** getGraphicsMode, and the graphics preset */
    public class_7172<class_5365> method_42534() { return graphicsMode; }
    public class_7172<class_5365> method_75329() { return graphicsPreset; }
    /** getCloudRenderMode, getParticles, getAttackIndicator, getChunkBuilderMode */
    public class_7172<class_4063> method_42528() { return clouds; }
    public class_7172<class_4066> method_42475() { return particles; }
    public class_7172<class_4061> method_42565() { return attackIndicator; }
    public class_7172<class_6597> method_41798() { return chunkBuilder; }
    /** getPerspective, setPerspective */
    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 p) { perspective = p; }
}
