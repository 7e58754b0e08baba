package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the xUtils HTTP library, which no registry serves: downloads a URL to a file on a
 * worker thread and reports to the callback on the main thread.
 */
public class HttpUtils {

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * autoResume asks the server for the rest of a file already begun; autoRename renames the file
	 * to the name the server gives in Content-Disposition.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					long have = autoResume && file.exists() ? file.length() : 0;
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int code = conn.getResponseCode();
					if (code != 200 && code != 206) {
						throw new HttpException(code + " " + conn.getResponseMessage());
					}
					boolean append = code == 206;
					final long total = conn.getContentLength() + (append ? have : 0);
					long current = append ? have : 0;
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file, append);
					byte[] buf = new byte[8192];
					int n;
					while (!handler.isCancelled() && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						current += n;
						final long now = current;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, now, false);
							}
						});
					}
					out.close();
					in.close();
					if (handler.isCancelled()) {
						return;
					}
					String disposition = conn.getHeaderField("Content-Disposition");
					if (autoRename && disposition != null && disposition.contains("filename=")) {
						File renamed = new File(file.getParentFile(),
								disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim());
						if (file.renameTo(renamed)) {
							file = renamed;
						}
					}
					final ResponseInfo<File> info = new ResponseInfo<File>(file);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					if (handler.isCancelled()) {
						return;
					}
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, e.getMessage());
						}
					});
				}
			}
		}).start();
		return handler;
	}
}
