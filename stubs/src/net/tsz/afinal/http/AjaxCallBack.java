// Stand-in for the afinal library's AjaxCallBack: the hooks FinalHttp calls on the main thread around a request.
package net.tsz.afinal.http;

/**
 * This stub has no progress switch, unlike afinal's progress(boolean, int).
 */
public abstract class AjaxCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** While the answer is read: its length (-1 when unknown) and the bytes read so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
