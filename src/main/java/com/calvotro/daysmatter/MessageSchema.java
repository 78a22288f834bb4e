/*
 * Declares what a schema supplies for a message type T and its builder type B: sizing, building,
 * merging, writing a message and its unknown fields to a ProtoReader, and turning builders into
 * immutable messages. Every method is abstract.
 */
package com.calvotro.daysmatter;

import java.io.IOException;

public abstract class MessageSchema<T, B> {
    abstract public int getSerializedSize(T message);

    abstract public int getUnknownSize(T message);

    abstract public B newBuilder();

    abstract public T mergeFrom(T message, T immutable);

    abstract public void putLong(B builder, int id, long value);

    abstract public void writeTo(T message, ProtoReader writer) throws IOException;
    abstract public void writeUnknownFields(T message, ProtoReader writer) throws IOException;

    abstract public T toImmutable(Object builder);
    abstract public void makeImmutable(Object message);
    abstract public void setField(Object builder, T message);

}
