/*
 * Builds and sends the app's HTTP calls to a JSON API through one shared OkHttp client. A static
 * factory (Get, Post, Upload or DownLoad) makes a Request, and the caller chains params, files,
 * tag, belong and callback onto it. execute() then turns the Request into an OkHttp call and adds
 * the app key and access token to every non-download request. Replies are parsed as JSON objects
 * and passed to the RequestCallback as success or failure, while a few GET paths are answered from
 * local offline files instead. The network flags and token set through the static setters are
 * shared by all requests, and server() can point every URL at another host through a system
 * property.
 */
package briviza.http;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.belnotro.util.Configs;
import com.belnotro.util.Utils;
import com.belnotro.util.YWDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class YWDAPI {


    private static final String API_URL = "https://culture-portal.example/api";
    /**
     * This and the other public URLs below are resolved once, when the class loads, so setting the
     * ywd.server property afterwards does not move these constants.
     */
    public static final String URL = server("http://culture-portal.example/");

    public static final String API_RILIURL = server("http://culture-portal.example/content/calendar/index.html");


    public static final String API_URL1 = server("http://museum-portal.example/whhm/");

    /**
     * 全景看礼仪地址
     */
    public static final String panorama_url = server("http://culture-portal.example/bwg/panorama/index.html");

    /** The URL moved onto the server of the "ywd.server" system property (e.g. http://127.0.0.1:8080), when set. */
    public static String server(String url) {
        String base = System.getProperty("ywd.server");
        return base == null || base.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", base);
    }


    /**
     * Read once at class load; there is no setter for it, unlike AccessToken.
     */
    private static final String API_APPKEY = YWDApplication.getAPPKEY();
    ;
    /**
     * Starts as the application's token at class load and is replaced through SetAccessToken; each
     * execute() reads whatever value it holds at that moment.
     */
    private static String AccessToken = YWDApplication.getAccess_token();
    /**
     * One client is shared by every request; execute() sets its connect, read and write timeouts
     * to 10 seconds before each call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Both flags start false and are read only for GET path dest: the offline file is used when
     * OffLineDate is true and isnetwork is false.
     */
    private static boolean isnetwork;
    private static boolean OffLineDate;

    public static void setIsnetwork(boolean network) {
        isnetwork = network;
    }

    public static void SetAccessToken(String access_token) {
        YWDAPI.AccessToken = access_token;
    }

    public static void setOffLineDate(boolean offLineDate) {
        OffLineDate = offLineDate;
    }

    /**
     * Get, DownLoad, Post and Upload differ only in the Method they set; the path is relative to
     * API_URL, except for DownLoad, which takes a full URL.
     */
    public static Request Get(String path) {
        Request request = new Request();
        request.setMethod(Method.Get);
        request.setPath(path);
        return request;
    }

    public static Request DownLoad(String path) {
        Request request = new Request();
        request.setMethod(Method.DownLoad);
        request.setPath(path);
        return request;
    }

    public static Request Post(String path) {
        Request request = new Request();
        request.setMethod(Method.Post);
        request.setPath(path);
        return request;
    }

    public static Request Upload(String path) {
        Request request = new Request();
        request.setMethod(Method.Upload);
        request.setPath(path);
        return request;
    }


    /**
     * Built by chaining setters that each return this, then sent with execute(). execute() changes
     * the object: it strips a leading slash from path and adds appkey and access_token to params,
     * so callbacks that receive this Request see those changes.
     */
    public static class Request {
        private Method method = Method.Get;
        private String path;
        private String belong;
        private RequestCallback callback;
        /**
         * Defaults to the empty string, so getTag() returns null only if a caller sets null.
         */
        private String tag = "";

        public String getBelong() {
            return belong;
        }

        /**
         * Selects a sub-API: execute() rewrites /api to /api/zhwh, /api/whhm, /api/bwg or
         * /api/user for those values, while config, any other value or null leave the URL as
         * built.
         */
        public Request setBelong(String belong) {
            this.belong = belong;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public Request setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * files is read only for Upload. params becomes the query string for Get, the form body
         * for Post and the text parts for Upload, and since keys are unique, adding a key twice
         * keeps the last value.
         */
        private HashMap<String, UploadFile> files = new HashMap<String, UploadFile>();
        private HashMap<String, String> params = new HashMap<String, String>();

        public Request setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Method getMethod() {
            return method;
        }

        public Request setPath(String path) {
            this.path = path;
            return this;
        }

        public String getPath() {
            return path;
        }

        public Request addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Request addParam(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * The file is read fully into memory here, so any IOException comes from addFile and not
         * from execute().
         */
        public Request addFile(String key, File file) throws IOException {
            files.put(key, new UploadFile(file));
            return this;
        }

        public Request addFile(String key, byte[] data, String name) throws IOException {
            files.put(key, new UploadFile(data, name));
            return this;
        }

        public Request addFile(String key, InputStream is, String name) throws IOException {
            files.put(key, new UploadFile(is, name));
            return this;
        }

        public Request setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Runs asynchronously, except for the offline GET cases, which call OnSuccess on the
         * calling thread before returning. path must be non-empty, because substring(0, 1) throws
         * on an empty string.
         */
        public void execute() {
            String SplitPath = "";
            if (path.substring(0, 1).equals("/")) {
                SplitPath = path.substring(1);
                path = SplitPath;
            }

            // For DownLoad, path is used as a full URL, and params, appkey and token are not sent.
            if (method == Method.DownLoad) {
                com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                        .url(server(path))
                        .build();
                client.setConnectTimeout(10, TimeUnit.SECONDS);//连接超时时间
                client.setReadTimeout(10, TimeUnit.SECONDS);//读取超时时间
                client.setWriteTimeout(10, TimeUnit.SECONDS);//写入超时时间

                final Request AsyRequest = this;

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage(), 0, AsyRequest);
                        }
                    }

                    @Override
                    public void onResponse(com.squareup.okhttp.Response responses) {
                        // A successful body is saved as content/calendar/index.html under
                        // Configs.getFiles(), and the callback hears only of failures; a
                        // non-success status just closes the body without notifying anyone.
                        if (responses.isSuccessful()) {
                            try {
                                String json = responses.body().string();
                                String msgStr = "doGetAsync|" + responses.code() + "|" + json;

                                Utils.string2File(json, Configs.getFiles() + "content/calendar/index.html");

                            } catch (IOException e) {
                                if (callback != null) {
                                    callback.onFailure(e.getMessage(), 0, AsyRequest);
                                }
                            }
                        } else {
                            try {
                                responses.body().close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            } else {

                // Put into params, so they travel in the query for Get, the form body for Post and
                // the multipart parts for Upload, and they overwrite any caller value under the
                // same key.
                params.put("appkey", API_APPKEY);
                params.put("access_token", AccessToken);
                Uri.Builder builder = Uri.parse(server(API_URL)).buildUpon();

                // appendEncodedPath adds path without escaping, so a path with slashes such as
                // dest/ibeacons stays as separate segments.
                builder.appendEncodedPath(path);
                if (method == Method.Get) {

                    // Offline destination: when OffLineDate is true and isnetwork is false, destid
                    // 12 reads offlinedata/12dest.json under Configs.getFiles(). The file must
                    // parse as a JSON object, or the cast throws.
                    if ((path.equals("dest") & OffLineDate) == true) {
                        if (isnetwork == false) {
                            //获取离线目的地的ID
                            String destid = params.get("destid");
                            String json = Utils.file2String("utf-8", Configs.getFiles() + "offlinedata/" + destid + "dest.json");
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(json);
                            callback.OnSuccess(jsonObject, this);
                            return;
                        }
                    }


                    // home1 is always served from offlinedata/homedest.json, whatever the network
                    // flags say.
                    if (path.equals("home1")) {
                        String json = Utils.file2String("utf-8", Configs.getFiles() + "offlinedata/homedest.json");
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) parser.parse(json);
                        callback.OnSuccess(jsonObject, this);
                        return;
                    }

                    // Query order follows HashMap iteration, which is not the order the params
                    // were added.
                    Iterator<String> keys = params.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        builder.appendQueryParameter(key, params.get(key).toString());
                    }
                }

                String uri = builder.toString();
                if (getBelong() != null) {
                    if (getBelong().equals("zhwh")) {
                        uri = uri.replace("/api", "/api/zhwh");
                    } else if (getBelong().equals("whhm")) {
                        uri = uri.replace("/api", "/api/whhm");
                    } else if (getBelong().equals("bwg")) {
                        uri = uri.replace("/api", "/api/bwg");
                    } else if (getBelong().equals("config")) {
                        uri = uri.replace("/api", "/api");
                    } else if (getBelong().equals("user")) {
                        uri = uri.replace("/api", "/api/user");
                    }
                }

                // log without the query, which carries the appkey and access token
                int queryStart = uri.indexOf('?');
                Logger.e(queryStart < 0 ? uri : uri.substring(0, queryStart));
                com.squareup.okhttp.Request.Builder requestBuilder = new com.squareup.okhttp.Request.Builder().url(uri);

                // Only Post and Upload attach a body. Get and OffLineGet keep the builder's
                // default GET, and OffLineGet sends no query parameters, since only Get appends
                // them.
                if (method == Method.Post) {
                    FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();
                    Iterator<String> keys = params.keySet().iterator();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        bodyBuilder.add(key, params.get(key).toString());
                    }

                    requestBuilder.post(bodyBuilder.build());
                }
                if (method == Method.Upload) {
                    // Text parts come first, then one part per file, carrying its name and a media
                    // type guessed from that name.
                    MultipartBuilder bodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
                    Iterator<String> keys = params.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        bodyBuilder.addFormDataPart(key, params.get(key).toString());
                    }

                    keys = files.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        UploadFile file = files.get(key);
                        bodyBuilder.addFormDataPart(key, file.name, RequestBody.create(file.getMediaType(), file.data));
                    }
                    requestBuilder.post(bodyBuilder.build());
                }


                com.squareup.okhttp.Request request = requestBuilder.build();
                client.setConnectTimeout(10, TimeUnit.SECONDS);//连接超时时间
                client.setReadTimeout(10, TimeUnit.SECONDS);//读取超时时间
                client.setWriteTimeout(10, TimeUnit.SECONDS);//写入超时时间

                final Request AsyRequest = this;

                // OkHttp runs these callbacks on its own worker thread, not the main thread, so
                // RequestCallback code is called off the UI thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                        if (callback != null) {
                            // Prefixing an empty string turns a null exception message into the
                            // text null.
                            callback.onFailure("" + e.getMessage(), 0, AsyRequest);
                        }
                    }

                    @Override
                    public void onResponse(final Response response) throws IOException {
                        // With no callback set, the response is neither read nor closed here.
                        if (callback != null) {
                            // Any status other than 200 is reported with its code as both the
                            // error text and the responseCode.
                            if (response.code() != 200) {
                                response.body().close();
                                callback.onFailure(String.valueOf(response.code()), response.code(), AsyRequest);
                            } else {
                                try {
                                    JsonParser parser = new JsonParser();
                                    JsonObject jsonObject = (JsonObject) parser.parse(response.body().string());
                                    // A 200 reply counts as a failure when its error field is
                                    // true, and the server's code string is then passed on with
                                    // responseCode 200. A missing error field, a non-object body
                                    // or unreadable JSON falls into the catch and reports error
                                    // with 200.
                                    if (jsonObject.get("error").getAsBoolean()) {
                                        String code = jsonObject.get("code").getAsString();
                                        callback.onFailure(code, 200, AsyRequest);
                                    } else {
                                        callback.OnSuccess(jsonObject, AsyRequest);
                                    }
                                } catch (Exception e) {
                                    callback.onFailure("error", 200, AsyRequest);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * responseCode is 0 for transport errors, the HTTP status for non-200 replies, and 200 for
     * replies whose JSON flags an error or cannot be read.
     */
    public interface RequestCallback {
        public void OnSuccess(JsonObject json, Request request);

        public void onFailure(String error, int responseCode, Request request);
    }

    public static class UploadFile {

        public String name;
        public byte[] data;

        /**
         * Chosen from the end of the name, case-sensitively: photo.jpg gives image/jpeg and
         * anim.gif gives image/gif, while every other name, including .jpeg or .JPG, gives
         * image/png.
         */
        public MediaType getMediaType() {
            MediaType mt = MediaType.parse("image/png");
            if (name.endsWith(".jpg")) {
                mt = MediaType.parse("image/jpeg");
            } else if (name.endsWith(".gif")) {
                mt = MediaType.parse("image/gif");
            }
            return mt;
        }

        /**
         * Reads the whole file into memory in 100-byte chunks, and the finally block closes the
         * stream even when a read fails.
         */
        public UploadFile(File file) throws IOException {
            this.name = file.getName();
            InputStream is = new FileInputStream(file);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buff = new byte[100];
                int rc = 0;
                while ((rc = is.read(buff, 0, 100)) > 0) {
                    bos.write(buff, 0, rc);
                }
                this.data = bos.toByteArray();
            } finally {
                is.close();
            }
        }

        /**
         * The array reference is stored, not copied, so changes made to it before execute() show
         * up in the upload.
         */
        public UploadFile(byte[] data, String name) {
            this.data = data;
            this.name = name;
        }

        /**
         * Reads to the end of the stream but does not close it, so the caller still owns is.
         */
        public UploadFile(InputStream is, String name) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buff = new byte[100];
            int rc = 0;
            while ((rc = is.read(buff, 0, 100)) > 0) {
                bos.write(buff, 0, rc);
            }
            this.data = bos.toByteArray();
            this.name = name;
        }
    }

    /**
     * OffLineGet has no branch of its own in execute() and is sent as a plain GET to the built
     * URL.
     */
    public enum Method {Post, Get, Upload, OffLineGet, DownLoad}
}
