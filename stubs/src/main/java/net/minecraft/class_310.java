/* Stand-in for Minecraft's MinecraftClient (intermediary class_310): the game client. It runs 20 ticks a
 * second and draws frames into an image; the world and the server are local state read from a JSON file. */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.UserApiService;
import com.mojang.authlib.yggdrasil.ProfileResult;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.StandInLauncher;

public class class_310 {
    private static class_310 instance;

    /** runDirectory */
    public final File field_1697;
    /** options */
    public final class_315 field_1690;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** inGameHud */
    public final class_329 field_1705;
    /** gameRenderer */
    public final class_757 field_1773 = new class_757();
    /** keyboard */
    public final class_309 field_1774;
    /** mouse */
    public final class_312 field_1729;
    /** world, player, currentScreen, crosshairTarget */
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_239 field_1765;

    private final class_1041 window;
    private class_320 session;
    private UserApiService userApiService = UserApiService.OFFLINE;
    private class_7853 profileKeys;
    private CompletableFuture<ProfileResult> gameProfileFuture;
    private final class_1060 textureManager = new class_1060();
    private final class_3283 resourcePackManager = new class_3283();
    final class_1144 soundManager = new class_1144();
    private final class_9779 tickCounter = new class_9779();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    private class_642 currentServerEntry;
    /** The world file this run plays. */
    final class_638.WorldFile worldFile;
    private boolean running = true;
    private int fps, framesThisSecond;
    private long fpsSecond;
    public long ticks;
    private BufferedImage lastFrame;
    private class_332 lastContext;

    private class_310(Path world, Path runDir) throws Exception {
        instance = this;
        field_1697 = runDir.toFile();
        worldFile = class_638.WorldFile.read(world);
        field_1690 = new class_315(new File(field_1697, "options.txt"));
        window = new class_1041(this);
        field_1774 = new class_309(this);
        field_1729 = new class_312(this);
        field_1705 = new class_329(this);
        GameProfile me = worldFile.profile();
        session = new class_320(me.name(), me.id(), "0", java.util.Optional.empty(), java.util.Optional.empty());
        gameProfileFuture = CompletableFuture.completedFuture(new ProfileResult(me));
        profileKeys = class_7853.method_46532(userApiService, session, runDir);
        StandInLauncher.initClientEntrypoints();
        if (worldFile.startInWorld()) worldFile.join(this, worldFile.server());
        else method_1507(new class_442());
    }

    /** Starts the client without its loop: the caller ticks and draws (tests). */
    public static class_310 start(Path world, Path runDir) throws Exception {
        Files.createDirectories(runDir);
        return new class_310(world, runDir);
    }

    /** The start: ticks at 20 a second and draws frames until the window closes. */
    public static void standInMain(String[] args) throws Exception {
        class_310 mc = start(Path.of(args.length > 0 ? args[0] : "stubs/world.json"), StandInLauncher.runDir());
        // Applies the mixins of classes not loaded yet too, so the log names every mixin at start.
        org.spongepowered.asm.mixin.MixinEnvironment.getCurrentEnvironment().audit();
        System.out.println("[game] started" + (mc.window.method_4490() != 0 ? " in a window" : " headless"));
        long nextTick = System.nanoTime();
        while (mc.running) {
            mc.window.pollEvents();
            long now = System.nanoTime();
            for (int n = 0; now >= nextTick && n < 10; n++) { mc.tick(); nextTick += 50_000_000L; }
            mc.render();
            Thread.sleep(15);
        }
        System.exit(0);
    }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** One game tick. */
    public void tick() {
        ticks++;
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
        field_1774.tick();
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null) field_1687.tick(this);
        worldFile.tick(this);
        for (ClientTickEvents.EndTick l : ClientTickEvents.END_CLIENT_TICK.handlers()) l.onEndTick(this);
    }

    /** execute: runs the task on the client thread at the next tick. */
    public void execute(Runnable r) { tasks.add(r); }

    /** Draws one frame and returns it. */
    public BufferedImage render() {
        long now = System.nanoTime() / 1_000_000_000L;
        if (now != fpsSecond) { fps = framesThisSecond; framesThisSecond = 0; fpsSecond = now; window.showFps(); }
        framesThisSecond++;
        BufferedImage frame = new BufferedImage(window.width, window.height, BufferedImage.TYPE_INT_ARGB);
        class_332 ctx = new class_332(frame, window.scale);
        int mx = (int) field_1729.guiX(), my = (int) field_1729.guiY();
        if (field_1687 != null) {
            field_1773.renderWorld(this, ctx);
            field_1705.method_1753(ctx, tickCounter);
        }
        if (field_1755 != null) {
            field_1755.method_25394(ctx, mx, my, 0f);
            ctx.drawTooltip(field_1772);
        }
        ctx.dispose();
        lastFrame = frame;
        lastContext = ctx;
        return frame;
    }

    /** The last frame drawn, and the texts drawn into it. */
    public BufferedImage lastFrame() { return lastFrame; }
    public class_332 lastContext() { return lastContext; }

    /** Writes the last frame to screenshots/<n>.png in the run folder (F2). */
    public File screenshot() throws Exception {
        File dir = new File(field_1697, "screenshots");
        dir.mkdirs();
        int n = 0;
        File f;
        while ((f = new File(dir, n + ".png")).exists()) n++;
        ImageIO.write(lastFrame != null ? lastFrame : render(), "png", f);
        System.out.println("[game] saved screenshot " + f);
        return f;
    }

    public void stop() { running = false; }

    /** setScreen: with no world, closing a screen shows the title screen. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(window.method_4486(), window.method_4502());
        field_1729.setLocked(screen == null);
    }

    /** openGameMenu(pauseOnly) */
    public void method_20539(boolean pauseOnly) {
        if (field_1755 == null) method_1507(new class_433(!pauseOnly));
    }

    /** getWindow */
    public class_1041 method_22683() { return window; }
    /** getCurrentFps */
    public int method_47599() { return fps; }
    /** getNetworkHandler */
    public class_634 method_1562() { return networkHandler; }
    /** getCurrentServerEntry */
    public class_642 method_1558() { return currentServerEntry; }
    /** isInSingleplayer */
    public boolean method_1542() { return field_1687 != null && currentServerEntry == null; }
    /** getCameraEntity */
    public class_1297 method_1560() { return field_1724; }
    /** getRenderTickCounter */
    public class_9779 method_61966() { return tickCounter; }
    /** getTextureManager */
    public class_1060 method_1531() { return textureManager; }
    /** getResourcePackManager */
    public class_3283 method_1520() { return resourcePackManager; }
    /** getSession */
    public class_320 method_1548() { return session; }
    public class_1144 getSoundManager() { return soundManager; }

    /** Joins a world: the one the world file describes, on this server (null for singleplayer). */
    void joinWorld(class_638 world, class_746 player, class_634 handler, class_642 server) {
        field_1687 = world; field_1724 = player; networkHandler = handler; currentServerEntry = server;
        field_1705.method_1743().clear();
        method_1507(null);
    }

    /** Leaves the world; then shows the given screen. */
    private void leave(class_437 next) {
        field_1687 = null; field_1724 = null; networkHandler = null; field_1765 = null;
        currentServerEntry = null;
        method_1507(next);
    }

    /** disconnect(reason): the player quits; back to the multiplayer or title screen. */
    public void method_73360(class_2561 reason) {
        boolean remote = currentServerEntry != null;
        System.out.println("[game] disconnected: " + reason.getString());
        leave(remote ? new class_500(new class_442()) : new class_442());
    }

    /** disconnect(screen, transferring) */
    public void method_76795(class_437 next, boolean transferring) { leave(next); }

    /** The server ends the connection: the disconnected screen. */
    public void kick(class_2561 reason) {
        System.out.println("[server] kicked: " + reason.getString());
        leave(new class_419(new class_500(new class_442()), class_2561.method_43470("Connection Lost"), reason));
    }
}
