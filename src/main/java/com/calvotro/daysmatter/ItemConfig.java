package com.calvotro.daysmatter;

/** The rows' settings a ListEventListener hands to its list (written from SettingItemListener). */
public class ItemConfig {
}
