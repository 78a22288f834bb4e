/*
 * Orders files by last-modified time, latest first.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator<T> implements Comparator<File> {
    public static final FileModifiedComparator instance = new FileModifiedComparator();

    @Override
    public int compare(File o1, File o2) {
        Intrinsics.checkNotNullParameter(o1, "lhs");
        Intrinsics.checkNotNullParameter(o2, "rhs");

        // Newest file first.
        long diff = o1.lastModified() - o2.lastModified();
        // Returning only the sign avoids casting the long difference to int, which could flip sign
        // on large gaps. For example, times 2000 and 1000 give -1, placing the first file ahead.
        return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
    }
}
