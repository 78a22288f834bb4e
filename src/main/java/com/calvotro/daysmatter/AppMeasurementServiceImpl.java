/*
 * Holds three helper tasks built with this instance as their owner, and lazily creates a
 * main-looper handler. Upload requests pass straight to the session tracker's scheduler, whose
 * result is returned unchanged.
 */
package com.calvotro.daysmatter;

import android.os.Handler;
import android.os.Looper;

public final class AppMeasurementServiceImpl extends InitializableTask {
	public Handler mainHandler;
	public final UploadController eventTask = new UploadController(this);
	public final SessionTracker conditionalPropertyTask = new SessionTracker(this);
	public final InactivityTimer2 uploadTask = new InactivityTimer2(this);

	@Override
	public final boolean isReady() {
		return false;
	}

	public final boolean queueUpload(boolean evenWithoutBundles, boolean upload, long delay) {
		return this.conditionalPropertyTask.scheduleUpload(evenWithoutBundles, upload, delay);
	}

	public final void ensureHandler() {
		// The worker-thread check keeps the null test and the lazy creation on a single thread.
		assertOnWorkerThread();
		if (this.mainHandler == null) {
			this.mainHandler = new LooperHandler(Looper.getMainLooper());
		}
	}

	public AppMeasurementServiceImpl(AppContext appContext) {
		super(appContext);
	}
}
