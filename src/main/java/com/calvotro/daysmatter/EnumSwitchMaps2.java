package com.calvotro.daysmatter;

/** Holder for enum switch maps; also used as the marker type of a synthetic constructor parameter. */
public final class EnumSwitchMaps2 {}
