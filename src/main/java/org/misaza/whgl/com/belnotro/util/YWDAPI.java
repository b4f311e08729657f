/*
 * Builds and sends asynchronous HTTP calls through one shared OkHttp client and hands results back
 * as parsed JSON through a RequestCallback. A caller gets a Request from one of the static
 * factories, then chains parameters, files, a tag and a callback onto it, and finally calls
 * execute. For all but DownLoad, execute adds the app key and both access tokens. It then puts the
 * parameters in the query string, a form body or a multipart body, depending on the method, and
 * enqueues the call. DownLoad saves the response body to a local calendar page and never reports
 * success to the callback.
 */
package org.misaza.whgl.com.belnotro.util;

import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Call;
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
import java.util.concurrent.TimeUnit;

public class YWDAPI {

	private static final String API_URL = "https://api.example";
	public static final String Rili_URL = briviza.http.YWDAPI.server("https://calendar.example/content/calendar/index.html");
	private static final String API_APPKEY = YWDApplication.getAPPKEY();
	private static String AccessToken;

	/**
	 * Every Request shares this client, and execute sets its three timeouts to 10 seconds before
	 * each call, so the setting is client-wide.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	File file = new File("/sdcard/1.doc");
	/**
	 * Read on each call, not cached, so execute sends whichever token the application holds at
	 * that moment.
	 */
	public static String getSysAccessToken(){
		return YWDApplication.getWhgl_access_token();
	}
	public static String getAccessToken(){
		return YWDApplication.getAccess_token();
	}
	private static boolean isnetwork;
	private static boolean OffLineDate;
	public static void setIsnetwork(boolean isnetwork) {
		YWDAPI.isnetwork = isnetwork;
	}
	public static void setOffLineDate(boolean offLineDate) {
		YWDAPI.OffLineDate = offLineDate;
	}
	/**
	 * Chooses how execute builds the call: Get puts the parameters in the query string, Post puts
	 * them in a form body, Upload sends a multipart body with files, and DownLoad writes the body
	 * to a file.
	 */
	public enum Method {
		Post, Get, Upload, OffLineGet, DownLoad
	}

	// 回调接口
	public interface RequestCallback {
		/**
		 * Both methods run on OkHttp's background thread, not the UI thread, so implementations
		 * must post any view work to the main thread.
		 */
		void OnSuccess(JsonObject data, Request request);
		/**
		 * statusCcode is 0 for a transport error, the HTTP status for a non-200 reply, and 200
		 * when the body reports an error or cannot be parsed.
		 */
		void onFailure(String message, int statusCcode, Request request);
	}

	/**
	 * get请求
	 * */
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
	 * 上传文件类
	 * */
	public static class UploadFile {
		public byte[] data;
		public String name;

		/**
		 * Picks the part type from the file name suffix, case-sensitively, with image/png as the
		 * fallback: "clip.mp4" gives video/mp4, while "photo.JPG" gives image/png.
		 */
		public MediaType getMediaType() {
			MediaType mediaType = MediaType.parse("image/png");
			if (name.endsWith(".jpg")) {
				mediaType = MediaType.parse("image/jpeg");
			} else if (name.endsWith(".gif")) {
				mediaType = MediaType.parse("image/gif");
			} else if (name.endsWith(".mp4")) {
				mediaType = MediaType.parse("video/mp4");
				Log.e("TAG", "getMediaType: 这边执行");
			} else if (name.endsWith(".mp3")) {
				mediaType = MediaType.parse("audio/mp3");
			} else if (name.endsWith(".m4a")) {
				mediaType = MediaType.parse("audio/mp4a-latm");
			} else if (name.endsWith(".amr")) {
				mediaType = MediaType.parse("audio/amr");
			}
			return mediaType;
		}

		/**
		 * Reads the whole file into memory in 100-byte chunks and stops when read returns -1; the
		 * stream is closed even if a read fails.
		 */
		public UploadFile(File file) throws IOException {
			name = file.getName();
			Log.e("TAG", "UploadFile: name=" + name);
			FileInputStream is = new FileInputStream(file);
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[100];
				int len;
				while ((len = is.read(b, 0, 100)) > 0)
					bos.write(b, 0, len);
				data = bos.toByteArray();
			} finally {
				is.close();
			}
		}

		public UploadFile(byte[] data, String fileName) {
			this.data = data;
			this.name = fileName;
		}

		/**
		 * Reads to the end of the stream but leaves it open, so the caller still owns it and must
		 * close it.
		 */
		public UploadFile(InputStream is, String fileName) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = is.read(b)) != -1)
				bos.write(b, 0, len);
			this.data = bos.toByteArray();
			this.name = fileName;
		}
	}

	/**
	 * 请求类
	 * */
	public static class Request {
		private Method method = Method.Get;// 默认为get
		private String tag = "";// 标识动作

		private HashMap<String, UploadFile> files = new HashMap<>();
		/**
		 * Keyed by name, so a repeated name keeps only its last value; execute later writes
		 * appkey, sys_accesstoken and access_token here, overriding any caller values under those
		 * names.
		 */
		private HashMap<String, String> params = new HashMap<>();

		public String getTag() {
			return tag;
		}

		public Request setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Request setMethod(Method method) {
			this.method = method;
			return this;
		}

		public Method getMethod() {
			return method;
		}

		private String path;

		public Request setPath(String path) {
			this.path = path;
			return this;
		}

		public String getPath() {
			return path;
		}

		public Request addParam(String name, String value) {
			params.put(name, value);
			return this;
		}

		public Request addParam(String name, int value) {
			params.put(name, String.valueOf(value));
			return this;
		}

		/**
		 * Reads the file at once, so an unreadable file fails here with IOException, before
		 * execute is ever reached.
		 */
		public Request addFile(String key, File file) throws IOException {
			files.put(key, new UploadFile(file));
			return this;
		}

		public Request addFile(String key, byte[] data, String fileName)
				throws IOException {
			files.put(key, new UploadFile(data, fileName));
			return this;
		}

		public Request addFile(String key, InputStream is, String fileName)
				throws IOException {
			files.put(key, new UploadFile(is, fileName));
			return this;
		}

		private RequestCallback callback;

		public Request setCallback(RequestCallback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * 执行
		 */
		public void execute() {
			// path must be non-empty, since substring(0, 1) throws on an empty string; a single
			// leading slash is dropped, so "/api/x" becomes "api/x".
			if (path.substring(0, 1).equals("/")) {
				path = path.substring(1);
			}
			final Request current = this;

				// Downloads skip the added credentials and the JSON handling; path goes straight
				// through briviza.http.YWDAPI.server, and the method returns once the call is
				// enqueued.
				if (method == Method.DownLoad) {
					com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
							.url(briviza.http.YWDAPI.server(path)).build();
					client.setConnectTimeout(10, TimeUnit.SECONDS);
					client.setReadTimeout(10, TimeUnit.SECONDS);
					client.setWriteTimeout(10, TimeUnit.SECONDS);
					client.newCall(request).enqueue(
							new com.squareup.okhttp.Callback() {

						@Override
						public void onFailure(
								com.squareup.okhttp.Request arg0,
								IOException e) {
							if (callback != null) {
								callback.onFailure(e.getMessage(), 0, current);
							}
						}

						@Override
						public void onResponse(Response response)
								throws IOException {
							// On success the body text is written to Configs.getFiles() plus
							// content/calendar/index.html; a failed status or an IOException never
							// reaches the callback.
							if (response.isSuccessful()) {
								try {
									System.out.println(response.code());
									String result = response.body().string();
									System.out.println(result);
									String log = "doGetAsync|"
											+ response.code() + "|" + result;
									Utils.string2File(
											result,
											Configs.getFiles()
													+ "content/calendar/index.html");
								} catch (IOException e) {
								}
							}
						}
					});
					return;
				}

				params.put("appkey", API_APPKEY);
				params.put("sys_accesstoken", getSysAccessToken());
				params.put("access_token", getAccessToken());

				// 创建请求的URL地址
				Uri.Builder uriBuilder = Uri.parse(briviza.http.YWDAPI.server(API_URL)).buildUpon()
						.appendEncodedPath(path);

				// The URL is API_URL passed through briviza.http.YWDAPI.server, with path appended
				// as already-encoded segments; only Get carries params in the query, so Post and
				// Upload URLs have none.
				if (method == Method.Get) {
					for (String key : params.keySet()) {
						uriBuilder.appendQueryParameter(key, params.get(key)
								.toString());
					}
				}

				com.squareup.okhttp.Request.Builder requestBuilder = new com.squareup.okhttp.Request.Builder()
						.url(uriBuilder.toString());
				// The full URL carries access tokens for GET requests, so only the path is logged
				Log.e("TAG", "execute:    " + path);

				if (method == Method.Post) {
					FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();

					for (String key : params.keySet()) {
						bodyBuilder.add(key, params.get(key).toString());
					}
					requestBuilder.post(bodyBuilder.build());
				}
				if (method == Method.Upload) {
					MultipartBuilder multipartBuilder = new MultipartBuilder()
							.type(MultipartBuilder.FORM);

					for (String key : params.keySet()) {
						multipartBuilder.addFormDataPart(key, params.get(key)
								.toString());
					}

					for (String key : files.keySet()) {
						UploadFile file = files.get(key);

						multipartBuilder.addFormDataPart(key, file.name,
								RequestBody.create(file.getMediaType(),
										file.data));
					}
					requestBuilder.post(multipartBuilder.build());
				}

				com.squareup.okhttp.Request request = requestBuilder.build();
				client.setConnectTimeout(10, TimeUnit.SECONDS);
				client.setReadTimeout(10, TimeUnit.SECONDS);
				client.setWriteTimeout(10, TimeUnit.SECONDS);
				Call call = client.newCall(request);

				call.enqueue(new com.squareup.okhttp.Callback() {

					@Override
					public void onFailure(com.squareup.okhttp.Request arg0,
							IOException e) {
						if (callback != null) {
							callback.onFailure(e.getMessage(), 0, current);
						}
					}

					@Override
					public void onResponse(Response response)
							throws IOException {
						if (callback != null) {
							// Any status other than 200 fails with the status as both message and
							// code, so a 404 gives onFailure("404", 404, current); the body is
							// closed because it is never read.
							if (response.code() != 200) {
								response.body().close();
								callback.onFailure(String.valueOf(response
										.code()), response.code(), current);
							} else {
								try {
									JsonObject json = (JsonObject) new JsonParser()
											.parse(response.body().string());
									// 把字符串转换成json对象，判断是否为error
									if (json.get("error").getAsBoolean()) {
										// A body like {"error":true,"code":"E1"} fails with
										// message E1 and code 200, while {"error":false,...}
										// passes the whole object to OnSuccess.
										callback.onFailure(json.get("code")
												.getAsString(), 200, current);
									} else {//正常解析json对象
										callback.OnSuccess(json, current);

									}
								} catch (Exception e) {
									// Invalid JSON, a body that is not an object, or a missing
									// error field all end here with the fixed message error and
									// code 200.
									callback.onFailure("error", 200, current);
								}
							}
						}
					}
				});
		}
	}
}
