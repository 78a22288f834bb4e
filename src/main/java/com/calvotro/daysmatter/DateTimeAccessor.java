/*
 * Getter-only access to date-time fields keyed by DateField, plus supported checks, value ranges
 * and threeten temporal queries.
 */
package com.calvotro.daysmatter;

import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.ValueRange;

public interface DateTimeAccessor {
	boolean isSupported(DateField field);

	ValueRange range(DateField field);

	int get(DateField field);

	long getLong(DateField field);

	<R> R query(TemporalQuery<R> query);
}
