/*
 * Unchecked error whose message names the missing language code, the keys tried and the tags that
 * were found.
 */
package com.calvotro.daysmatter;

import java.util.Arrays;

public class MissingStringException extends RuntimeException {
    public MissingStringException(String userLanguageCode, String[] keys, String[] haveTags) {
        super("Could not find '" + userLanguageCode + "'. Looked for: " + Arrays.toString(keys) + ", but only found: " + Arrays.toString(haveTags) + ".");
    }
}
