/*
 * Holds four interpolator names in a fixed order in one shared static array.
 */
package com.calvotro.daysmatter;

public class AnimationNames
{
    public static String[] interpolatorNames = new String[] {"standard", "accelerate", "decelerate", "linear"};
}
