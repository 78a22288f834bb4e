/*
 * Clears the owner's service reference and then asks the owner to reconnect, in that order.
 */
package com.calvotro.daysmatter;

public final class ServiceDisconnectTask implements Runnable {

	public final ServiceHolder holder;

	@Override
	public final void run() {
		this.holder.owner.service = null;
		this.holder.owner.reconnect();
	}

	public ServiceDisconnectTask(ServiceHolder holder) {
		this.holder = holder;
	}
}
