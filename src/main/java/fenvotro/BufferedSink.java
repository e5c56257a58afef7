/*
 * A Sink that exposes an in-memory Buffer and is also a WritableByteChannel; each write method
 * returns a BufferedSink, so writes of bytes, text and numbers can be chained.
 */
package fenvotro;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer getBuffer();

    @Override
    void flush();

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] byteArray);

    BufferedSink write(byte[] byteArray, int offset, int byteCount);

    BufferedSink writeUtf8(String string);

    BufferedSink writeDecimalLong(long signed);

    BufferedSink writeHexadecimalUnsignedLong(long signed);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeByte(int b);

    BufferedSink emitCompleteSegments();
}
