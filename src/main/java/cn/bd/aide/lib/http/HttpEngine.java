package cn.bd.aide.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.bd.aide.lib.http.exception.NetworkDisconnectedException;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends requests over HttpURLConnection, so the JVM's proxy settings apply. The body comes back
 * as received: no decompression.
 */
public class HttpEngine {

	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;

	private static HttpEngine instance;

	private HttpEngine() {
	}

	public static synchronized HttpEngine getInstance() {
		if (instance == null) {
			instance = new HttpEngine();
		}
		return instance;
	}

	public HttpResult post(Context context, String url, RequestParams params, Class<? extends HttpResult> resultClass) throws IOException {
		return execute(context, "POST", url, params, resultClass);
	}

	public HttpResult get(Context context, String url, RequestParams params, Class<? extends HttpResult> resultClass) throws IOException {
		return execute(context, "GET", url, params, resultClass);
	}

	private HttpResult execute(Context context, String method, String url, RequestParams params, Class<? extends HttpResult> resultClass) throws IOException {
		checkNetwork(context);

		HttpResult result;
		try {
			result = resultClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IOException("cannot create " + resultClass.getName(), e);
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			if (params != null) {
				for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}

			if ("POST".equals(method)) {
				connection.setDoOutput(true);
				HttpEntity entity = params != null ? params.getEntity() : null;
				OutputStream out = connection.getOutputStream();
				try {
					if (entity != null) {
						entity.writeTo(out);
					}
				} finally {
					out.close();
				}
			}

			result.setStatusCode(connection.getResponseCode());
			InputStream in = result.getStatusCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			result.setData(readAll(in));
		} finally {
			connection.disconnect();
		}
		return result;
	}

	private static void checkNetwork(Context context) throws NetworkDisconnectedException {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			throw new NetworkDisconnectedException("network disconnected");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
