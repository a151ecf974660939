// Stand-in for afinal's AjaxCallBack (net.tsz.afinal), written from its callers: the callbacks
// FinalHttp makes for one request. Every method does nothing unless overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** On the calling thread, before the request is sent. */
	public void onStart() {
	}

	/** On the main thread, with the response body. */
	public void onSuccess(T t) {
	}

	/** On the main thread; errorNo is the HTTP status, or 0 when no response came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
