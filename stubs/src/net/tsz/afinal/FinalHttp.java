// Stand-in for the afinal library's FinalHttp: form posts over HttpURLConnection on a background thread, answered on the main thread.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import android.os.Handler;
import android.os.Looper;

public class FinalHttp {

	/**
	 * Posts params to url. onStart runs first, then onLoading while the answer is read, then
	 * onSuccess with the body, or onFailure with the HTTP status (0 when no answer came).
	 */
	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callBack.onStart();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
		new Thread() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", params.getContentType());
					OutputStream out = conn.getOutputStream();
					params.writeTo(out);
					out.close();
					code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						fail(handler, callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
						return;
					}
					final long count = conn.getContentLengthLong();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
						// onLoading is posted after every read here, whereas afinal calls it only
						// when the callback has switched progress on, and then at most once per
						// its rate interval.
						final long current = body.size();
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(count, current);
							}
						});
					}
					in.close();
					final String text = body.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (IOException e) {
					fail(handler, callBack, e, code, e.getMessage());
				}
			}
		}.start();
	}

	private static void fail(Handler handler, final AjaxCallBack<String> callBack, final Throwable t,
			final int code, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, code, msg);
			}
		});
	}
}
