/*
 * Empty interface with no methods, implemented by DataReportClient.
 */
package com.calvotro.daysmatter;

public interface DataReporter {
}
