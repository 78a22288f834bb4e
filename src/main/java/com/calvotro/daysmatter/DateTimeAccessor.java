package com.calvotro.daysmatter;

/**
 * Read-only access to date fields keyed by DateField, plus generic queries.
 */
public interface DateTimeAccessor {
	boolean isSupported(DateField field);

	FieldRange range(DateField field);

	int get(DateField field);

	long getLong(DateField field);

	<R> R query(DateQuery<R> query);
}
