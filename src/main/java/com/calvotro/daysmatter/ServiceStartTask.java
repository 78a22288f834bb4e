/*
 * Runnable that passes a fixed service component name, built from the owner runtime's app context,
 * to the owner's disconnect handler.
 */
package com.calvotro.daysmatter;

import android.content.ComponentName;

public final class ServiceStartTask implements Runnable {

	public final ServiceHolder holder;

	@Override
	public final void run() {
		AppMeasurementImpl.handleServiceDisconnected(this.holder.owner,
				new ComponentName(this.holder.owner.runtime.appContext,
				"com.google.android.gms.measurement.AppMeasurementService"));
	}

	public ServiceStartTask(ServiceHolder holder) {
		this.holder = holder;
	}
}
