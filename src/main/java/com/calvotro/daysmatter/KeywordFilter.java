/*
 * Tests a string for any keyword from a list that KeyListLoader loads once, on first use.
 */
package com.calvotro.daysmatter;

import java.util.ArrayList;

public class KeywordFilter {

    public static ArrayList<String> keywords;

    /**
     * The match is a case-sensitive substring test. An empty list, including one left by a failed
     * load, always gives false and is never reloaded, and test must be non-null whenever the list
     * has entries.
     */
    public static boolean containsKeyword(String test) {
        if (keywords == null) {
            try {
                keywords = KeyListLoader.loadKeywords();
            } catch (Exception ignore) {
                keywords = new ArrayList<>();
            }
        }

        if (keywords == null) {
            return false;
        }

        for (final String keyword: keywords) {
            if (test.contains(keyword)) {
                return true;
            }
        }

        return false;
    }
}
