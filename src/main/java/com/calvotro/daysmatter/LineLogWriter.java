/*
 * Writer that splits the characters written to it into lines. Characters collect in a buffer, and
 * each newline, flush or close empties the buffer.
 */
package com.calvotro.daysmatter;

import java.io.Writer;

public final class LineLogWriter extends Writer {
    public StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    public LineLogWriter(String tag) {
        this.tag = tag;
    }

    public final void flushLine() {
        if (buffer.length() > 0) {
            buffer.toString();
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] chars, int off, int len) {
        int pos = 0;

        // Only chars[off] through chars[off + len - 1] are read, and newline characters are never
        // stored in the buffer.
        for (int end = len; pos < end; ++pos) {
            char ch = chars[off + pos];
            if (ch == '\n') {
                flushLine();
            } else {
                buffer.append(ch);
            }
        }

    }
}
