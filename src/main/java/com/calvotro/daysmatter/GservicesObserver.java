/*
 * Only signals staleness: each change notification sets GservicesCache.contentChanged to true and
 * does nothing else.
 */
package com.calvotro.daysmatter;

import android.database.ContentObserver;

public final class GservicesObserver extends ContentObserver {

	@Override
	public final void onChange(boolean selfChange) {
		GservicesCache.contentChanged.set(true);
	}

	public GservicesObserver() {
		super(null);
	}

}
