/*
 * Named task that cancels one stream: it discards `code` bytes from the buffer, sends a CANCEL
 * reset for streamId, then removes that id from the connection's pending streams under the
 * connection's lock.
 */
package com.calvotro.daysmatter;

import java.io.IOException;

public class StreamCancelTask extends NamedRunnable {

    public final StreamConnection connection;
    public final int streamId;
    public final Buffer writer;
    public final int code;
    public final boolean flag;

    public StreamCancelTask(
        StreamConnection connection,
        String format,
        Object[] args,
        int streamId,
        Buffer writer,
        int code,
        boolean flag) {
        super(format, args);
        this.connection = connection;
        this.streamId = streamId;
        this.writer = writer;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public void execute() {
        // An IOException from skip or resetStream is swallowed and also skips the pendingStreams
        // removal, leaving the id registered.
        try {
            // Drops the pending data, then cancels the stream.
            writer.skip(code);
            connection.frameWriter.resetStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.pendingStreams.remove(streamId);
            }
        } catch (IOException ignored) {
        }
    }
}
