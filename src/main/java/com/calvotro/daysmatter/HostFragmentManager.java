/*
 * Subclass of FragmentManager that adds no fields or methods of its own.
 */
package com.calvotro.daysmatter;


import androidx.fragment.app.FragmentManager;
public class HostFragmentManager extends FragmentManager {
}
