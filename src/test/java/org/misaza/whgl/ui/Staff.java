/*
 * Sends HTTP requests to TestServer's API with OkHttp and parses each response body as one JSON
 * object. The staff access token is added to every request as sys_accesstoken, in the query for
 * GET and as a form field for POST. Tests use it to create materials and check server state
 * without going through any screen.
 */
package org.misaza.whgl.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import cn.belnotro.wenhua.shenghuo.TestServer;

/** Reads and writes the stand-in server's staff data directly, as staff 1 (seed-sys-token-1). */
final class Staff {
    /**
     * One client is shared by every call. Calls run with execute(), so each one blocks until the
     * response arrives.
     */
    private static final OkHttpClient http = new OkHttpClient();

    private Staff() {
    }

    static JsonObject get(String pathAndQuery) throws Exception {
        // The token is joined with "&" when a query is already there and with "?" when not. For
        // example "/api/whhm/hm/stuffs?count=1000" becomes
        // "...?count=1000&sys_accesstoken=seed-sys-token-1".
        String url = TestServer.url() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "sys_accesstoken=seed-sys-token-1";
        return new JsonParser().parse(http.newCall(new Request.Builder().url(url).build()).execute().body().string()).getAsJsonObject();
    }

    /**
     * kv holds keys and values in turn, and each pair becomes one field of a multipart form.
     */
    static JsonObject post(String path, String... kv) throws Exception {
        MultipartBuilder b = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("sys_accesstoken", "seed-sys-token-1");
        for (int i = 0; i < kv.length; i += 2) {
            // For the key "image" its value is ignored and a three-byte part named s.png with type
            // image/png is attached. A key with no value after it throws
            // ArrayIndexOutOfBoundsException, unless that key is "image".
            if (kv[i].equals("image")) b.addFormDataPart("image", "s.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
            else b.addFormDataPart(kv[i], kv[i + 1]);
        }
        String body = http.newCall(new Request.Builder().url(TestServer.url() + path).post(b.build()).build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** A new material; its stuffid. */
    static String addStuff(String name) throws Exception {
        // Created with an empty description, no tags and the small image, so the screens show
        // their placeholders for it.
        return post("/api/whhm/hm/stuff/add", "name", name, "description", "", "tagids", "", "image", "").getAsJsonObject("stuff").get("stuffid").getAsString();
    }
}
