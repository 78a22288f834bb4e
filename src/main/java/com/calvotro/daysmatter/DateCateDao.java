package com.calvotro.daysmatter;

/**
 * The category DAO as the legacy DateCateModel's static operations hold it: no fields or methods
 * (those operations no longer reach the table; dao.DateCateDao and DataBaseHelper do).
 */
public class DateCateDao {
}
