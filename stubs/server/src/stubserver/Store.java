// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The server's data: the seed file, read once ("{server}" becomes this server's URL, and a time
 * written "+3d" or "-2d" becomes that many days from now, in epoch seconds), then changed by the
 * calls. Nothing is written back to disk.
 */
public class Store {
    final JsonObject db;
    final String base;
    final Map<String, String> tokens = new HashMap<>();      // access_token -> userid
    final Map<String, String> sysTokens = new HashMap<>();   // sys_accesstoken -> staff id
    final Map<String, String> smsCodes = new HashMap<>();    // phone -> code
    final Map<String, Long> smsSent = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();     // /image/<name> -> bytes
    private int seq = 1000;
    private static Store last;

    Store(String seedFile, String base) throws IOException {
        this.base = base;
        last = this;
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        db = new JsonParser().parse(text.replace("{server}", base)).getAsJsonObject();
        relativeTimes(db, System.currentTimeMillis() / 1000);
        for (Entry<String, JsonElement> e : db.getAsJsonObject("tokens").entrySet()) tokens.put(e.getKey(), e.getValue().getAsString());
        for (Entry<String, JsonElement> e : db.getAsJsonObject("sys_tokens").entrySet()) sysTokens.put(e.getKey(), e.getValue().getAsString());
    }

    private static void relativeTimes(JsonElement el, long now) {
        if (el.isJsonArray()) {
            for (JsonElement c : el.getAsJsonArray()) relativeTimes(c, now);
        } else if (el.isJsonObject()) {
            for (Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().matches("[+-]\\d+(\\.\\d+)?d")) {
                    String s = v.getAsString();
                    e.setValue(new JsonPrimitive(now / 3600 * 3600 + (long) (Double.parseDouble(s.substring(0, s.length() - 1)) * 86400)));
                } else {
                    relativeTimes(v, now);
                }
            }
        }
    }

    /** The SMS code the last started server sent to the phone (tests read it in-process). */
    public static String smsCode(String phone) {
        synchronized (last) {
            return last.smsCodes.get(phone);
        }
    }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The item of a list whose key has the value (compared as text), or null. */
    JsonObject find(String name, String key, Object id) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(id))) return o;
        }
        return null;
    }

    int nextId(String name, String key) {
        int max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key)) max = Math.max(max, o.get(key).getAsInt());
        }
        return max + 1;
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    String keep(byte[] data, String fileName) {
        String name = "u" + (++seq) + (fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png");
        uploads.put(name, data);
        return base + "/image/" + name;
    }

    String token() {
        return Long.toHexString(Double.doubleToLongBits(Math.random())) + (++seq);
    }
}
