// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** One call as the clients send it: query, form or multipart fields, and uploaded files. */
public class Req {
    String method;
    String path;
    String belong = "";
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    int n(String key, int def) {
        try {
            return Integer.parseInt(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean has(String key) {
        return !s(key).isEmpty();
    }
}
