/*
 * Shows Minecraft rich presence in Discord by writing to Discord's local IPC socket. start reads
 * the game version and launches a daemon worker running loop. capture, called from elsewhere,
 * updates serverLine, which loop reads on each pass. loop connects once with a handshake frame and
 * then sends SET_ACTIVITY frames every two seconds when a send is due. Each frame is an 8-byte
 * little-endian header (opcode, length) followed by UTF-8 JSON, and one reply frame is read after
 * each send. The pipe, connected and lastSent fields are shared by the worker and stop, through
 * closePipe.
 */
package gg.ralveto.hud;

import com.google.gson.Gson;

import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Native Discord Rich Presence — talks the Discord IPC protocol directly over the local
 * named pipe (Windows) or Unix domain socket. Shows "Minecraft <version>" and the server the player is on.
 */
public class HillsDiscord {

    private static final Gson GSON = new Gson();

    /**
     * Written by start and stop on the caller's thread and read by the worker, so it is volatile.
     */
    private static volatile boolean running = false;
    private static Thread worker;
    /**
     * Written by capture on the game thread and read by the worker thread.
     */
    private static volatile String serverLine = "In the main menu";
    private static String mcVersion = "";
    /**
     * Seconds since the epoch at class load, sent as the activity start time.
     */
    private static long startEpoch = System.currentTimeMillis() / 1000L;

    /**
     * Non-null only between a successful connect and the next closePipe.
     */
    private static java.nio.channels.ByteChannel pipe;
    private static boolean connected = false;
    private static String lastSent = null;
    private static long lastSendMs = 0;

    public static void start() {
        // The guard stops a second call from starting a second worker.
        if (running) return;
        running = true;
        try {
            // Optional.get throws if no container is found; the catch leaves the version empty, so
            // details reads just "Minecraft".
            mcVersion = FabricLoader.getInstance().getModContainer("minecraft").get()
                    .getMetadata().getVersion().getFriendlyString();
        } catch (Throwable t) {
            mcVersion = "";
        }
        worker = new Thread(HillsSafe.thread("discord/loop", HillsDiscord::loop), "Hills-Discord-RPC");
        worker.setDaemon(true);
        worker.start();
    }

    public static void stop() {
        // The worker sees the cleared flag after its current sleep. closePipe runs at once, so an
        // in-flight send fails into loop's catch.
        running = false;
        closePipe();
    }

    /** Keeps the "which server" line current. */
    public static void capture(class_310 mc) {
        try {
            // No player means no world is loaded, so the menu text is shown.
            if (mc == null || mc.field_1724 == null) { serverLine = "In the main menu"; return; }
            String s = HillsHud.serverText(mc);
            // A serverText of "Singleplayer" becomes "Playing Singleplayer"; any other value s
            // becomes "On s".
            serverLine = "Singleplayer".equals(s) ? "Playing Singleplayer" : "On " + s;
        } catch (Throwable ignored) {}
    }

    /** Discord application id. */
    public static final String APP_ID = "YOUR_DISCORD_APP_ID";

    private static String appId() {
        return APP_ID;
    }

    private static boolean enabled() {
        return HillsHud.config != null && HillsHud.config.discordRpc;
    }

    private static void loop() {
        while (running) {
            try {
                if (!enabled()) {
                    // Clearing before closing makes Discord drop the status instead of leaving the
                    // last one up. The enabled check repeats every two seconds.
                    if (connected) { clearActivity(); closePipe(); }
                    Thread.sleep(2000);
                    continue;
                }
                if (!connected) {
                    // A failed scan of all ten slots waits five seconds before trying again.
                    if (!connect(appId())) { Thread.sleep(5000); continue; }
                }
                String payload = buildActivityJson();
                long now = System.currentTimeMillis();
                if (!payload.equals(lastSent) || now - lastSendMs > 15000) {
                    sendFrame(1, payload);
                    readFrame();
                    lastSent = payload;
                    lastSendMs = now;
                }
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt ends the worker for good.
                return;
            } catch (Throwable t) {
                // Any I/O or JSON failure drops the connection. The next pass reconnects after a
                // five-second pause.
                closePipe();
                try { Thread.sleep(5000); } catch (InterruptedException e) { return; }
            }
        }
    }

    private static boolean connect(String id) {
        // Slots discord-ipc-0 through discord-ipc-9 are tried in order. The first one that opens
        // and answers the handshake is kept.
        for (int i = 0; i < 10; i++) {
            try {
                pipe = openPipe(i);
                // No socket at this index, so try the next one.
                if (pipe == null) continue;
                Map<String, Object> hs = new LinkedHashMap<>();
                hs.put("v", 1);
                hs.put("client_id", id);
                // Opcode 0 is the handshake, carrying protocol version 1 and the client id. Its
                // reply is read but not inspected.
                sendFrame(0, GSON.toJson(hs));
                readFrame();
                connected = true;
                // Resetting lastSent makes the first pass after a reconnect always send.
                lastSent = null;
                return true;
            } catch (Throwable t) {
                closePipe();
            }
        }
        return false;
    }

    private static java.nio.channels.ByteChannel openPipe(int i) {
        String os = System.getProperty("os.name", "").toLowerCase();
        try {
            if (os.contains("win")) {
                return new RandomAccessFile("\\\\.\\pipe\\discord-ipc-" + i, "rw").getChannel();
            }
            // The socket directory is looked up in this order: XDG_RUNTIME_DIR, then TMPDIR, then
            // /tmp.
            String base = System.getenv("XDG_RUNTIME_DIR");
            if (base == null) base = System.getenv("TMPDIR");
            if (base == null) base = "/tmp";
            File f = new File(base, "discord-ipc-" + i);
            if (!f.exists()) return null;
            // It is a Unix domain socket there, which is connected to rather than opened as a file.
            return java.nio.channels.SocketChannel.open(java.net.UnixDomainSocketAddress.of(f.toPath()));
        } catch (Throwable t) {
            return null;
        }
    }

    private static String buildActivityJson() {
        Map<String, Object> assets = new LinkedHashMap<>();
        assets.put("large_image", "hills_logo");
        assets.put("large_text", "Hills Client");

        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("details", mcVersion.isEmpty() ? "Minecraft" : "Minecraft " + mcVersion);
        activity.put("state", serverLine);
        activity.put("assets", assets);
        Map<String, Object> ts = new LinkedHashMap<>();
        ts.put("start", startEpoch);
        activity.put("timestamps", ts);

        Map<String, Object> args = new LinkedHashMap<>();
        args.put("pid", pid());
        args.put("activity", activity);

        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("cmd", "SET_ACTIVITY");
        frame.put("args", args);
        frame.put("nonce", String.valueOf(System.nanoTime()));
        return GSON.toJson(frame);
    }

    private static void clearActivity() {
        try {
            Map<String, Object> args = new LinkedHashMap<>();
            args.put("pid", pid());
            args.put("activity", null);
            Map<String, Object> frame = new LinkedHashMap<>();
            frame.put("cmd", "SET_ACTIVITY");
            frame.put("args", args);
            frame.put("nonce", String.valueOf(System.nanoTime()));
            sendFrame(1, GSON.toJson(frame));
            readFrame();
        } catch (Throwable ignored) {}
    }

    private static long pid() {
        try { return ProcessHandle.current().pid(); } catch (Throwable t) { return 0; }
    }

    private static void sendFrame(int op, String json) throws Exception {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        // For example, the payload "{}" gives a 10-byte buffer: int 1 (opcode), int 2 (length),
        // then the two bytes.
        ByteBuffer buf = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(op);
        buf.putInt(data.length);
        buf.put(data);
        pipe.write(ByteBuffer.wrap(buf.array()));
    }

    /** Reads and discards one reply frame — we don't act on Discord's responses. */
    private static void readFrame() throws Exception {
        byte[] header = readN(8);
        ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        h.getInt();
        // The opcode is skipped. The body is read only when its length is from 1 to just under 1
        // MiB; otherwise it stays unread in the pipe.
        int len = h.getInt();
        if (len > 0 && len < 1 << 20) readN(len);
    }

    private static byte[] readN(int n) throws Exception {
        byte[] out = new byte[n];
        int off = 0;
        while (off < n) {
            // A read may return fewer bytes than asked, so this loops until n bytes are filled.
            // End of stream throws, and loop's catch handles it.
            int r = pipe.read(ByteBuffer.wrap(out, off, n - off));
            if (r < 0) throw new EOFException("discord pipe closed");
            off += r;
        }
        return out;
    }

    private static void closePipe() {
        // Resetting these before closing makes the next loop pass reconnect and resend.
        connected = false;
        lastSent = null;
        try { if (pipe != null) pipe.close(); } catch (Throwable ignored) {}
        pipe = null;
    }
}
