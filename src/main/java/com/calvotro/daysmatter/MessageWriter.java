/*
 * Writes typed protobuf-style fields to an OutputSink, converting each Java value to the form the
 * sink's write method takes. Construction links the sink back to this writer. Group writing relies
 * on that link, so nested messages go through the same writer and sink.
 */
package com.calvotro.daysmatter;

import java.io.IOException;
import java.nio.charset.Charset;

public final class MessageWriter implements ProtoReader {
    public final OutputSink output;

    public MessageWriter(OutputSink output) {
        Charset charset = Internal.CHARSET;
        this.output = output;
        this.output.writer = this;
    }

    public final void writeDouble(int fieldNumber, double value) throws IOException {
        // Raw bit conversion keeps NaN payloads intact, and the value goes out as a fixed 64-bit
        // field. Floats below use the 32-bit form the same way.
        this.output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeFloat(int fieldNumber, float value) throws IOException {
        this.output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeInt64(int fieldNumber, long value) throws IOException {
        this.output.writeUInt64(fieldNumber, value);
    }

    public final void writeInt32(int fieldNumber, int value) throws IOException {
        // Widening sign-extends, so -1 is written exactly as writeInt64(fieldNumber, -1L) would
        // write it.
        this.output.writeUInt64(fieldNumber, (long) value);
    }

    public final void writeBytesOrMessage(int fieldNumber, Object value) throws IOException {
        if (value instanceof ByteStrings) {
            this.output.writeBytes(fieldNumber, (ByteStrings) value);
            return;
        }
        // Anything that is not ByteStrings is cast to MessageLite, and other types throw
        // ClassCastException.
        this.output.writeMessage(fieldNumber, (MessageLite) value);
    }

    public final void writeGroup(int fieldNumber, Object value, Schema schema) throws IOException {
        this.output.writeMessageWithSchema(fieldNumber, (MessageLite) value, schema);
    }

    public final void writeGroupField(int fieldNumber, Object value, Schema schema) throws IOException {
        OutputSink output = this.output;
        MessageLite message = (MessageLite) value;
        // A group is framed by a start-group (3) and an end-group (4) tag.
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.writer);
        output.writeTag(fieldNumber, 4);
    }

}
