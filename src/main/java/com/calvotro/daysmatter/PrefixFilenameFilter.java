/*
 * Lets File.list or File.listFiles keep only names that start with the given prefix, compared
 * case-sensitively.
 */
package com.calvotro.daysmatter;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFilenameFilter implements FilenameFilter {

    public final String prefix;

    public PrefixFilenameFilter(UserViewHolder userViewHolder, String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
