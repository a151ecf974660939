// Stand-in for trinea's RemoveTypeLastUsedTimeFirst (cn.trinea.android.common), written from its
// caller UtilAsyncBitmap: when ImageSDCardCache is full, the entry used longest ago goes first.
package cn.trinea.android.common.service.impl;

import java.util.Map;

public class RemoveTypeLastUsedTimeFirst<T> {

	/** The key with the oldest last-used time, or null when there is none. */
	public T pick(Map<T, Long> lastUsed) {
		T oldest = null;
		long time = Long.MAX_VALUE;
		for (Map.Entry<T, Long> e : lastUsed.entrySet()) {
			if (e.getValue() < time) {
				time = e.getValue();
				oldest = e.getKey();
			}
		}
		return oldest;
	}
}
