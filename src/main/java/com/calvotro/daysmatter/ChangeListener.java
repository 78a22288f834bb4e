package com.calvotro.daysmatter;

/**
 * T is bounded by ModelMarker, so only model types can be listened to.
 */
public interface ChangeListener<T extends ModelMarker> {
	/**
	 * Callback receiving a changed model and its change set.
	 *
	 * @param value the model listened to.
	 * @param changes {@link ChangeSet} summarizing the changes on {@code value}.
	 */
	void onChange (T value, ChangeSet changes);
}
