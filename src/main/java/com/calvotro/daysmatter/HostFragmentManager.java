package com.calvotro.daysmatter;

/**
 * Adds nothing to FragmentManager and serves only as a separate subtype.
 */
public class HostFragmentManager extends FragmentManager {
}
