// Stand-in for the Discord desktop client's IPC (the discord-ipc-N socket the mod's HillsDiscord opens).
// It speaks the server side over stdin/stdout; stubs/discord.sh serves it at the IPC socket through socat.
// Frames are: little-endian int32 opcode, int32 length, UTF-8 JSON. It answers the handshake (op 0) with
// a READY dispatch, each command (op 1) with a reply carrying the same nonce, and logs each activity
// it receives to the log file named as argument, else to stderr.
package standin.discord;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

public class DiscordStandIn {
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws IOException {
        PrintStream log = args.length > 0
                ? new PrintStream(new FileOutputStream(args[0], true), true, StandardCharsets.UTF_8) : System.err;
        DataInputStream in = new DataInputStream(new BufferedInputStream(System.in));
        OutputStream out = System.out;
        while (true) {
            byte[] header = new byte[8];
            try {
                in.readFully(header);
            } catch (EOFException e) {
                log.println("[discord] client disconnected");
                return;
            }
            ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int op = h.getInt();
            byte[] body = new byte[h.getInt()];
            in.readFully(body);
            JsonObject msg = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject reply = new JsonObject();
            if (op == 0) {
                log.println("[discord] handshake client_id=" + text(msg, "client_id") + " v=" + text(msg, "v"));
                JsonObject user = new JsonObject();
                // The READY user is fixed and any client_id is accepted, whereas the Discord
                // client refuses an unknown client id.
                user.addProperty("id", "0");
                user.addProperty("username", "standin");
                JsonObject data = new JsonObject();
                data.add("v", msg.get("v"));
                data.add("user", user);
                reply.addProperty("cmd", "DISPATCH");
                reply.add("data", data);
                reply.addProperty("evt", "READY");
                reply.add("nonce", null);
            } else {
                String cmd = text(msg, "cmd");
                JsonObject a = msg.getAsJsonObject("args");
                JsonElement act = a == null ? null : a.get("activity");
                log.println("[discord] " + ("SET_ACTIVITY".equals(cmd) ? describe(act) : "command " + cmd));
                reply.addProperty("cmd", cmd);
                reply.add("data", act);
                reply.add("evt", null);
                reply.add("nonce", msg.get("nonce"));
            }
            byte[] data = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(1).putInt(data.length).put(data);
            out.write(frame.array());
            out.flush();
        }
    }

    private static String describe(JsonElement act) {
        if (act == null || !act.isJsonObject()) return "activity cleared";
        JsonObject a = act.getAsJsonObject();
        JsonObject ts = a.getAsJsonObject("timestamps");
        String start = text(ts, "start");
        if (!start.equals("-")) start += " (" + Instant.ofEpochSecond(Long.parseLong(start)) + ")";
        return "activity: details=\"" + text(a, "details") + "\" state=\"" + text(a, "state")
                + "\" start=" + start + " large_image=" + text(a.getAsJsonObject("assets"), "large_image");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "-" : e.getAsString();
    }
}
