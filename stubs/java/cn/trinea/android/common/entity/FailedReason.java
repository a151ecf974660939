// Stand-in for trinea's FailedReason (cn.trinea.android.common), written from its caller
// UtilAsyncBitmap: why ImageSDCardCache could not get an image.
package cn.trinea.android.common.entity;

public class FailedReason {
	private final Throwable cause;

	public FailedReason(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}

	public String toString() {
		return String.valueOf(cause);
	}
}
