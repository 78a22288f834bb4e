/*
 * Writes one line per call to a file named by the static fields, which must be set before anything
 * is written. logThrowable turns a stack trace into a single entry for writeLogs. Both methods are
 * static synchronized, so writes from different threads take turns on the class lock.
 */
package com.calvotro.daysmatter;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class CrashLogger {
    public static String logDirectory = "";
    public static String logFileName = "";
    public static String logHeader = "";

    public static synchronized void logThrowable(Throwable throwable) {
        String tempStr;
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            tempStr = sw.toString();
        } else {
            // A null throwable still writes a line, holding the header and an empty entry.
            tempStr = "";
        }
        ArrayList<String> logs = new ArrayList<>();
        logs.add(tempStr);
        writeLogs(logs);
    }

    public static synchronized void writeLogs(List<String> logs) {
        if (!AppHelper.isBlank(logFileName) && !AppHelper.isBlank(logHeader)) {
            // The line is the header followed by ", " and each entry, so header H with entries a
            // and b gives "H, a, b" plus a newline.
            StringBuffer sb = new StringBuffer();
            sb.append(logHeader);
            for (String string : logs) {
                sb.append(", " + string);
            }
            sb.append("\n");
            try {
                File fPath = new File(logDirectory);
                if (!fPath.exists()) {
                    fPath.mkdirs();
                }
                File file = new File(logDirectory, logFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Example: a 51000-byte file and a 300-character line total 51300, which is over
                // the 51200 limit, so the file is truncated and holds only the new line. Note that
                // sb.length() counts characters, not bytes.
                long fl = file.length();
                // append while the file stays within 50 KB, otherwise start it over
                FileWriter fw = (((long) sb.length()) + fl) <= 51200 ? new FileWriter(file, true) : new FileWriter(file);
                try {
                    fw.write(sb.toString());
                    fw.flush();
                } finally {
                    fw.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
