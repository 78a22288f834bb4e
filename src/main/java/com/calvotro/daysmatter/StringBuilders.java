package com.calvotro.daysmatter;

/**
 * String building helpers that the compiler's string concatenation left behind in the code.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
}
