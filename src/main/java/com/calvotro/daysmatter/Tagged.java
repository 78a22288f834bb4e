package com.calvotro.daysmatter;

/**
 * Marker interface.
 */
public interface Tagged {}
