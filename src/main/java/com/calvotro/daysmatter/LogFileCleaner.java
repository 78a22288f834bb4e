/*
 * Uploads one log from a directory and deletes older ones, under the cleaner's own lock. Names are
 * sorted as strings, which puts yyyyMMdd.log names in date order. The newest name that is not
 * today's is read through AppHelper.readFileLines and wrapped in a JSON object with type "id" and
 * the content under "error". That JSON is passed to logReporter, which must be a LogUploader or
 * the cast throws.
 */
package com.calvotro.daysmatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogFileCleaner {
    public File logDirectory = null;
    public LogSink logReporter = null;

    public LogFileCleaner(String logPath, LogSink reporter) {
        this.logDirectory = new File(logPath);
        this.logReporter = reporter;
    }

    public static void cleanOldLogs(LogFileCleaner owner) throws JSONException {
        synchronized (owner) {
            if (owner.logDirectory != null && owner.logDirectory.exists() && owner.logDirectory.isDirectory()) {
                int logCount = owner.logDirectory.list().length;
                if (logCount != 0) {
                    ArrayList<String> logArray = new ArrayList<>();
                    for (String name : owner.logDirectory.list()) {
                        logArray.add(name);
                    }
                    Collections.sort(logArray);
                    String latestLog = logArray.get(logArray.size() - 1);
                    Date nameFormat = Calendar.getInstance().getTime();
                    // today's log is still being written, so report the one before it
                    if (latestLog.equals(new SimpleDateFormat("yyyyMMdd").format(nameFormat) + ".log")) {
                        if (logArray.size() < 2) {
                            return;
                        }
                        latestLog = logArray.get(logArray.size() - 2);
                        // Example with three files where the last is today's: logCount drops to 2
                        // and the middle file is reported. On success, indices 0 and 1 are
                        // deleted; on failure, only index 0 is. Today's file always stays.
                        logCount--;
                    }
                    String LogContent = AppHelper.readFileLines(owner.logDirectory.getAbsolutePath(), latestLog);
                    String uid = "";
                    try {
                        JSONObject uidJson = new JSONObject();
                        uidJson.put("type", "id");
                        uidJson.put("error", LogContent);
                        uid = uidJson.toString();
                    } catch (Exception e) {
                    }
                    // keep the reported log if the upload failed
                    if (!((LogUploader) owner.logReporter).upload(uid)) {
                        logCount--;
                    }
                    // Deletion takes the first logCount sorted names. So when the newest file is
                    // not today's and the upload succeeds, every file, including the reported one,
                    // is removed.
                    for (int idx = 0; idx < logCount; idx++) {
                        String name2 = logArray.get(idx);
                        final File file = new File(owner.logDirectory, name2);
                        file.delete();
                    }
                }
            }
        }
    }
}
